package com.github.mikephil.charting.g;

import android.content.res.Resources;

/**
 * Stand-in for the chart library's utilities: only the dp to pixel conversion that the viewport
 * handler j calls.
 */
public class i {
    public static float a(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
