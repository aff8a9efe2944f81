package com.bumptech.glide.load;

/**
 * Stand-in for the image loader's source encoder type, which the project's provider f hands on.
 */
public interface a_2<T> {
}
