package com.github.mikephil.charting.components;

import com.github.mikephil.charting.c.d;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the chart library's axis: its range, limit lines and label formatter, which the
 * LineChart stand-in draws. Grid and axis-line styling is taken and not drawn.
 */
public class AxisBase extends ComponentBase {
    private final List<LimitLine> limitLines = new ArrayList<>();
    public d valueFormatter;
    public Float axisMinimum;
    public Float axisMaximum;

    public void addLimitLine(LimitLine line) {
        limitLines.add(line);
    }

    public List<LimitLine> getLimitLines() {
        return limitLines;
    }

    public void m() {
        limitLines.clear();
    }

    public void c(float min) {
        axisMinimum = min;
    }

    public void d(float max) {
        axisMaximum = max;
    }

    public void setValueFormatter(d formatter) {
        valueFormatter = formatter;
    }

    public void a(boolean drawGridLines) {
    }

    public void e(boolean drawAxisLine) {
    }

    public void a(float axisLineWidth) {
    }

    public void b(int axisLineColor) {
    }
}
