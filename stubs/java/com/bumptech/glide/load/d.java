package com.bumptech.glide.load;

/**
 * Stand-in for the image loader's resource decoder type, which the project's provider f hands on.
 */
public interface d<T, Z> {
}
