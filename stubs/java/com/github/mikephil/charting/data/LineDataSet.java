package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * Stand-in for the chart library's line data set: its entries, and the colour and width that the
 * LineChart stand-in draws the line with. The other style setters are taken and not drawn.
 */
public class LineDataSet implements ILineDataSet {
    private List<Entry> values;
    public int color = Color.BLACK;
    public float lineWidth = 1f;

    /**
     * The label is dropped in this stub, unlike the chart library, which keeps it as the data
     * set's label.
     */
    public LineDataSet(List<Entry> values, String label) {
        this.values = values;
    }

    public void setValues(List<Entry> values) {
        this.values = values;
    }

    public List<Entry> getValues() {
        return values;
    }

    public void c(int color) {
        this.color = color;
    }

    public void f(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void h(int circleColor) {
    }

    public void e(float circleRadius) {
    }

    public void c(boolean drawCircleHole) {
    }

    public void a(float valueTextSize) {
    }

    public void d(boolean drawValues) {
    }

    public void c(float cubicIntensity) {
    }

    public void b(float highlightLineWidth) {
    }

    public void b(boolean drawHorizontalHighlight) {
    }

    public void d(int highlightColor) {
    }

    public void a(boolean drawFilled) {
    }

    public void a(int fillColor) {
    }

    public void i(int valueTextColor) {
    }

    public void j(int fillAlpha) {
    }
}
