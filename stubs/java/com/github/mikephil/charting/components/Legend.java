package com.github.mikephil.charting.components;

/**
 * Stand-in for the chart library's legend; the stand-in draws none.
 */
public class Legend extends ComponentBase {
    public enum LegendForm { LINE }

    public void setForm(LegendForm form) {
    }
}
