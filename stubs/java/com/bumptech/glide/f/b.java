package com.bumptech.glide.f;

import com.bumptech.glide.load.a_2;

import java.io.File;

/**
 * Stand-in for the image loader's data load provider type that the project's f and a extend: the
 * cache decoder, source decoder, source encoder and result encoder.
 */
public interface b<T, Z> {
    com.bumptech.glide.load.d<File, Z> a();

    com.bumptech.glide.load.d<T, Z> b();

    a_2<T> c();

    com.bumptech.glide.load.e<Z> d();
}
