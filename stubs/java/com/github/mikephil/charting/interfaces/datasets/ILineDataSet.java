package com.github.mikephil.charting.interfaces.datasets;

/**
 * Stand-in for the chart library's line data set type, which LineData holds.
 */
public interface ILineDataSet {
}
