package com.github.mikephil.charting.data;

/**
 * Stand-in for the chart library's entry: one point, h() its x and b() its y.
 */
public class Entry {
    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float h() {
        return x;
    }

    public float b() {
        return y;
    }
}
