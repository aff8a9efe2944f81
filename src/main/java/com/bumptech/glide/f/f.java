package com.bumptech.glide.f;

import com.bumptech.glide.load.b.j;

/**
 * Adds the e() and f() accessors to those of b<T, Z>.
 */
public interface f<A, T, Z, R> extends b<T, Z> {
    j<A, T> e();
    com.bumptech.glide.load.resource.e.c<Z, R> f();
}
