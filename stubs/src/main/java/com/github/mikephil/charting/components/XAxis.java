package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's x axis (see charts.LineChart, which draws no axis). */
public class XAxis extends ComponentBase {
    public XAxisPosition position = XAxisPosition.TOP_INSIDE;
    public float granularity = 1f;

    public void setDrawAxisLine(boolean enabled) {
    }

    public void setDrawLabels(boolean enabled) {
    }

    public enum XAxisPosition {
        TOP_INSIDE
    }
}
