/*
 * Checks two library classes with short names by their results alone: the chart package's j and
 * Glide's a, built around a Provider. The first test calls j in a fixed order, because each
 * expected rect and matrix follows from the sizes, offsets and values passed before it. The second
 * test relies on Provider's fixed fields, so assertSame can tell which object a getter returned
 * and whether an override or a clone changed it.
 */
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
import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.resource.NullDecoder;
import com.bumptech.glide.load.resource.NullEncoder;
import com.bumptech.glide.load.resource.NullResourceEncoder;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.bumptech.glide.load.resource.transcode.UnitTranscoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    /**
     * Matrix keeps nine floats; this copies them out so single entries can be read by index.
     */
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
        // Expected rect: left 10, top 20, right 400 - 30 = 370, bottom 300 - 40 = 260.
        assertEquals(new RectF(10, 20, 370, 260), viewport.k());
        viewport.a(500, 400);
        // The offsets carry over to the new size: 500 - 30 = 470 and 400 - 40 = 360.
        assertEquals(new RectF(10, 20, 470, 360), viewport.k());
        assertEquals(30f, viewport.b(), 0);
        assertEquals(40f, viewport.d(), 0);
        // The expected 340 is the content height, 360 - 20, and 240 is the horizontal centre, (10
        // + 470) / 2.
        assertEquals(340f, viewport.o(), 0);
        assertEquals(240f, viewport.l().x, 0);

        // At the left edge 9.5 passes and 8.5 fails, and at the right 470.9 passes and 471.5
        // fails; on y, 19.5 and 360.5 both fail.
        assertTrue(viewport.b(9.5f, 20));
        assertFalse(viewport.b(8.5f, 20));
        assertTrue(viewport.b(470.9f, 360));
        assertFalse(viewport.b(471.5f, 360));
        assertFalse(viewport.b(100, 19.5f));
        assertFalse(viewport.b(100, 360.5f));

        // Scale stays within its limits and translation within the content rect.
        Matrix matrix = new Matrix();
        // An x scale below 1 and a y translation far above the top, both outside the ranges the
        // next assertions expect.
        matrix.setScale(0.5f, 3f);
        matrix.postTranslate(50, -1000);
        viewport.b(2f);
        viewport.a(matrix, viewport.k());
        float[] clamped = values(matrix);
        // The x scale is expected back as 1, the y scale of 3 is kept, and both translations
        // return to 0.
        assertEquals(1f, clamped[Matrix.MSCALE_X], 0);
        assertEquals(3f, clamped[Matrix.MSCALE_Y], 0);
        assertEquals(0f, clamped[Matrix.MTRANS_X], 0);
        assertEquals(0f, clamped[Matrix.MTRANS_Y], 0);
        assertTrue(viewport.u());
        assertFalse(viewport.s());

        matrix.setScale(5f, 1f);
        matrix.postTranslate(-2000, 0);
        viewport.a(matrix, viewport.k());
        // A scale of 5 is expected to come back as 2, the value given to b(2f) earlier, and the
        // translation as -(460 * 2 - 460) = -460, where 460 is the content width.
        assertEquals(2f, values(matrix)[Matrix.MSCALE_X], 0);
        assertEquals(-460f, values(matrix)[Matrix.MTRANS_X], 0);
        assertTrue(viewport.w());
        assertFalse(viewport.x());

        viewport.a(0.5f);
        viewport.b(0f);
        viewport.a(matrix, null);
        // With the new values set and no rect passed, the expected x translation is 0.
        assertEquals(0f, values(matrix)[Matrix.MTRANS_X], 0);
        assertTrue(viewport.x());
    }

    /**
     * Each getter returns the same field every time, so identity checks can tell the delegate's
     * objects from ones set later.
     */
    private static class Provider implements f<String, String, String, String> {
        final ResourceDecoder<File, String> cacheDecoder = new NullDecoder<>();
        final ResourceDecoder<String, String> sourceDecoder = new NullDecoder<>();
        final Encoder<String> sourceEncoder = new NullEncoder<>();
        final ResourceEncoder<String> encoder = new NullResourceEncoder<>();
        final ModelLoader<String, String> modelLoader = (model, width, height) -> null;
        final ResourceTranscoder<String, String> transcoder = new UnitTranscoder<>();

        public ResourceDecoder<File, String> getCacheDecoder() {
            return cacheDecoder;
        }

        public ResourceDecoder<String, String> getSourceDecoder() {
            return sourceDecoder;
        }

        public Encoder<String> getSourceEncoder() {
            return sourceEncoder;
        }

        public ResourceEncoder<String> getEncoder() {
            return encoder;
        }

        public ModelLoader<String, String> getModelLoader() {
            return modelLoader;
        }

        public ResourceTranscoder<String, String> getTranscoder() {
            return transcoder;
        }
    }

    @Test
    public void providerOverridesFallThroughAndAClonesOverridesAreItsOwn() throws Exception {
        Provider delegate = new Provider();
        a<String, String, String, String> provider = new a<>(delegate);
        // Before any override, each getter returns the delegate's own object.
        assertSame(delegate.cacheDecoder, provider.getCacheDecoder());
        assertSame(delegate.sourceDecoder, provider.getSourceDecoder());
        assertSame(delegate.sourceEncoder, provider.getSourceEncoder());
        assertSame(delegate.encoder, provider.getEncoder());
        assertSame(delegate.modelLoader, provider.getModelLoader());
        assertSame(delegate.transcoder, provider.getTranscoder());

        ResourceDecoder<String, String> ownDecoder = new NullDecoder<>();
        // The override replaces only the source decoder.
        provider.setSourceDecoder(ownDecoder);
        assertSame(ownDecoder, provider.getSourceDecoder());

        // The clone is a different object and starts with the override made before it.
        a<String, String, String, String> copy = (a<String, String, String, String>) provider.clone();
        assertNotSame(provider, copy);
        Encoder<String> ownEncoder = new NullEncoder<>();
        // Setting an encoder on the copy leaves the original with the delegate's encoder.
        copy.setSourceEncoder(ownEncoder);
        assertSame(ownEncoder, copy.getSourceEncoder());
        assertSame(ownDecoder, copy.getSourceDecoder());
        assertSame(delegate.sourceEncoder, provider.getSourceEncoder());
    }
}
