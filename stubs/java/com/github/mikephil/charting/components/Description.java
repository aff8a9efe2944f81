package com.github.mikephil.charting.components;

/**
 * Stand-in for the chart library's description text; the stand-in draws none.
 */
public class Description extends ComponentBase {
}
