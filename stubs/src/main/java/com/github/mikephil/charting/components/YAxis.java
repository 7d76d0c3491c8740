package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's y axis (see charts.LineChart): its range scales the lines; it draws no grid, labels or limit lines. */
public class YAxis extends ComponentBase {
    public float axisMinimum = Float.NaN;
    public float axisMaximum = Float.NaN;

    public void removeAllLimitLines() {
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
    }

    public void setDrawZeroLine(boolean enabled) {
    }

    public void setDrawLimitLinesBehindData(boolean enabled) {
    }

    public enum AxisDependency {
        LEFT
    }
}
