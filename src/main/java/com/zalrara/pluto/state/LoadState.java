/*
 * Globally shared static load start and end times, plus an in-progress flag.
 */
package com.zalrara.pluto.state;

/**
 * @Desc: Load state
 */

public class LoadState {
    public static long startTime = 0;
    public static long endTime = 0;
    public static boolean isLoading = false;
}
