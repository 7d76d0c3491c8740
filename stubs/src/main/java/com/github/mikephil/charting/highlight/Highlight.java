package com.github.mikephil.charting.highlight;

/** Stand-in for MPAndroidChart's selected point (see charts.LineChart). */
public class Highlight {
    public final float x;
    public final float y;

    public Highlight(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
