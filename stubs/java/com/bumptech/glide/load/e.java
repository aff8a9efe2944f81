package com.bumptech.glide.load;

/**
 * Stand-in for the image loader's resource encoder type, which the project's provider f hands on.
 */
public interface e<T> {
}
