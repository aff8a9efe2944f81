package com.github.mikephil.charting.components;

/**
 * Stand-in for the chart library's x axis; the stand-in always draws its labels at the bottom.
 */
public class XAxis extends AxisBase {
    public enum XAxisPosition { BOTTOM }

    public void setPosition(XAxisPosition position) {
    }
}
