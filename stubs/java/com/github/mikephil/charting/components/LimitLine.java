package com.github.mikephil.charting.components;

import android.graphics.Color;

/**
 * Stand-in for the chart library's limit line: a horizontal line at a value, with its label.
 */
public class LimitLine extends ComponentBase {
    public enum LimitLabelPosition { RIGHT_BOTTOM }

    private final float limit;
    private final String label;
    public float lineWidth = 2f;
    public int lineColor = Color.RED;
    public boolean dashed;

    public LimitLine(float limit, String label) {
        this.limit = limit;
        this.label = label;
    }

    public float getLimit() {
        return limit;
    }

    public String getLabel() {
        return label;
    }

    public void a(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void a(int lineColor) {
        this.lineColor = lineColor;
    }

    /**
     * This only turns dashing on. The lengths and phase are ignored, and the line is drawn with
     * fixed 10 px dashes and gaps, unlike MPAndroidChart, which uses the given sizes.
     */
    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        dashed = true;
    }

    /**
     * The stand-in always draws the label at the right end of the line.
     */
    public void setLabelPosition(LimitLabelPosition position) {
    }
}
