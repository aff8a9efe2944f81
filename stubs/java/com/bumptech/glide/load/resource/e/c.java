package com.bumptech.glide.load.resource.e;

/**
 * Stand-in for the image loader's resource transcoder type, which the project's provider f hands on.
 */
public interface c<Z, R> {
}
