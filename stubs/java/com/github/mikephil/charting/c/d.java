package com.github.mikephil.charting.c;

import com.github.mikephil.charting.components.AxisBase;

/**
 * Stand-in for the chart library's axis value formatter: turns an axis value into its label.
 */
public interface d {
    String a(float value, AxisBase axis);
}
