package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.components.YAxis;

import java.util.List;

/** Stand-in for MPAndroidChart's line data set (see charts.LineChart, which draws its line in color and lineWidth). */
public class LineDataSet {
    public final List<Entry> entries;
    public YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;
    public int color = Color.BLACK;
    public int valueTextColor;
    public float lineWidth = 1f;
    /**
     * Never read: the chart here draws no fill or highlight line, unlike the library's.
     */
    public int fillAlpha;
    public int highLightColor;
    public Drawable fillDrawable;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
    }

    public void setDrawCircles(boolean enabled) {
    }

    public void setDrawValues(boolean enabled) {
    }

    public void setDrawCircleHole(boolean enabled) {
    }
}
