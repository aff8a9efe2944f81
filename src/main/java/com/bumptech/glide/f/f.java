package com.bumptech.glide.f;

import com.bumptech.glide.provider.LoadProvider;

/**
 * The project's name for Glide's LoadProvider: the model loader and transcoder accessors on top of
 * those of DataLoadProvider<T, Z>.
 */
public interface f<A, T, Z, R> extends LoadProvider<A, T, Z, R> {
}
