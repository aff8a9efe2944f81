package com.bumptech.glide.load.b;

/**
 * Stand-in for the image loader's model loader type, which the project's provider f hands on.
 */
public interface j<A, T> {
}
