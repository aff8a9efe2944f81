package com.bumptech.glide.f;

import com.bumptech.glide.load.a_2;
import com.bumptech.glide.load.b.j;

import java.io.File;

/**
 * A wrapper over a delegate f: every value set here overrides the delegate's, and unset ones fall
 * through to it.
 */
public class a<A, T, Z, R> implements f<A, T, Z, R>, Cloneable {
    /**
     * The delegate is shared by clones, since super.clone() is shallow.
     */
    private final f<A, T, Z, R> a;
    private com.bumptech.glide.load.d<File, Z> b;
    private com.bumptech.glide.load.e<Z> d;
    private a_2<T> f;
    private com.bumptech.glide.load.resource.e.c<Z, R> e;
    private com.bumptech.glide.load.d<T, Z> c;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return g();
    }

    public a(f<A, T, Z, R> delegate) {
        this.a = delegate;
    }

    @Override
    public com.bumptech.glide.load.d<File, Z> a() {
        return b != null ? b : a.a();
    }

    @Override
    public com.bumptech.glide.load.d<T, Z> b() {
        return c != null ? c : a.b();
    }

    @Override
    public com.bumptech.glide.load.e<Z> d() {
        return d != null ? d : a.d();
    }

    @Override
    public j<A, T> e() {
        // Always delegated; there is no setter for this one.
        return a.e();
    }

    public void a(com.bumptech.glide.load.d<T, Z> sourceDecoder) {
        this.c = sourceDecoder;
    }

    @Override
    public a_2<T> c() {
        return f != null ? f : a.c();
    }

    public void a(a_2<T> sourceEncoder) {
        this.f = sourceEncoder;
    }

    @Override
    public com.bumptech.glide.load.resource.e.c<Z, R> f() {
        return e != null ? e : a.f();
    }

    /**
     * Shallow copy: overrides and the delegate are shared, but setting an override on the copy
     * leaves the original unchanged.
     */
    public a<A, T, Z, R> g() {
        try {
            return (a<A, T, Z, R>) super.clone();
        } catch (CloneNotSupportedException e) {
            // Impossible
            throw new RuntimeException(e);
        }
    }
}
