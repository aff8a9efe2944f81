package com.github.mikephil.charting.g;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.bumptech.glide.f.a;
import com.bumptech.glide.f.f;
import com.bumptech.glide.load.a_2;
import com.bumptech.glide.load.b.j;
import com.bumptech.glide.load.d;
import com.bumptech.glide.load.e;
import com.bumptech.glide.load.resource.e.c;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    private static float[] values(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values;
    }

    @Test
    public void viewportKeepsItsOffsetsAndClampsScaleAndTranslation() {
        com.github.mikephil.charting.g.j viewport = new com.github.mikephil.charting.g.j();
        viewport.a(400, 300);
        viewport.a(10, 20, 30, 40);
        assertEquals(new RectF(10, 20, 370, 260), viewport.k());
        viewport.a(500, 400);
        assertEquals(new RectF(10, 20, 470, 360), viewport.k());
        assertEquals(30f, viewport.b(), 0);
        assertEquals(40f, viewport.d(), 0);
        assertEquals(340f, viewport.o(), 0);
        assertEquals(240f, viewport.l().x, 0);

        assertTrue(viewport.b(9.5f, 20));
        assertFalse(viewport.b(8.5f, 20));
        assertTrue(viewport.b(470.9f, 360));
        assertFalse(viewport.b(471.5f, 360));
        assertFalse(viewport.b(100, 19.5f));
        assertFalse(viewport.b(100, 360.5f));

        // Scale stays within its limits and translation within the content rect.
        Matrix matrix = new Matrix();
        matrix.setScale(0.5f, 3f);
        matrix.postTranslate(50, -1000);
        viewport.b(2f);
        viewport.a(matrix, viewport.k());
        float[] clamped = values(matrix);
        assertEquals(1f, clamped[Matrix.MSCALE_X], 0);
        assertEquals(3f, clamped[Matrix.MSCALE_Y], 0);
        assertEquals(0f, clamped[Matrix.MTRANS_X], 0);
        assertEquals(0f, clamped[Matrix.MTRANS_Y], 0);
        assertTrue(viewport.u());
        assertFalse(viewport.s());

        matrix.setScale(5f, 1f);
        matrix.postTranslate(-2000, 0);
        viewport.a(matrix, viewport.k());
        assertEquals(2f, values(matrix)[Matrix.MSCALE_X], 0);
        assertEquals(-460f, values(matrix)[Matrix.MTRANS_X], 0);
        assertTrue(viewport.w());
        assertFalse(viewport.x());

        viewport.a(0.5f);
        viewport.b(0f);
        viewport.a(matrix, null);
        assertEquals(0f, values(matrix)[Matrix.MTRANS_X], 0);
        assertTrue(viewport.x());
    }

    private static class Provider implements f<String, String, String, String> {
        final d<File, String> cacheDecoder = new d<File, String>() { };
        final d<String, String> sourceDecoder = new d<String, String>() { };
        final a_2<String> sourceEncoder = new a_2<String>() { };
        final e<String> encoder = new e<String>() { };
        final j<String, String> modelLoader = new j<String, String>() { };
        final c<String, String> transcoder = new c<String, String>() { };

        public d<File, String> a() {
            return cacheDecoder;
        }

        public d<String, String> b() {
            return sourceDecoder;
        }

        public a_2<String> c() {
            return sourceEncoder;
        }

        public e<String> d() {
            return encoder;
        }

        public j<String, String> e() {
            return modelLoader;
        }

        public c<String, String> f() {
            return transcoder;
        }
    }

    @Test
    public void providerOverridesFallThroughAndAClonesOverridesAreItsOwn() throws Exception {
        Provider delegate = new Provider();
        a<String, String, String, String> provider = new a<>(delegate);
        assertSame(delegate.cacheDecoder, provider.a());
        assertSame(delegate.sourceDecoder, provider.b());
        assertSame(delegate.sourceEncoder, provider.c());
        assertSame(delegate.encoder, provider.d());
        assertSame(delegate.modelLoader, provider.e());
        assertSame(delegate.transcoder, provider.f());

        d<String, String> ownDecoder = new d<String, String>() { };
        provider.a(ownDecoder);
        assertSame(ownDecoder, provider.b());

        a<String, String, String, String> copy = (a<String, String, String, String>) provider.clone();
        assertNotSame(provider, copy);
        a_2<String> ownEncoder = new a_2<String>() { };
        copy.a(ownEncoder);
        assertSame(ownEncoder, copy.c());
        assertSame(ownDecoder, copy.b());
        assertSame(delegate.sourceEncoder, provider.c());
    }
}
