package com.github.mikephil.charting.highlight;

/**
 * Stand-in for the chart library's highlight: the x and y of the value that a tap selected.
 */
public class Highlight {
    public final float x;
    public final float y;

    public Highlight(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
