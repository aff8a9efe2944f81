package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Typeface;

/**
 * Stand-in for the chart library's component base: enabled flag, text colour, size and typeface.
 * Offsets are taken and not used by the stand-in's renderer.
 */
public class ComponentBase {
    public boolean enabled = true;
    public int textColor = Color.BLACK;
    public float textSize = 10f;
    public Typeface typeface;

    public void d(boolean enabled) {
        this.enabled = enabled;
    }

    public void d(int textColor) {
        this.textColor = textColor;
    }

    public void h(float textSize) {
        this.textSize = textSize;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public void g(float yOffset) {
    }

    public void i(float xOffset) {
    }
}
