package com.github.mikephil.charting.g;

/**
 * Stand-in for the chart library's point type: an x and y pair that the viewport handler j hands
 * out as the centre of its content rect.
 */
public class e {
    public float x;
    public float y;

    public static e a(float x, float y) {
        e point = new e();
        point.x = x;
        point.y = y;
        return point;
    }
}
