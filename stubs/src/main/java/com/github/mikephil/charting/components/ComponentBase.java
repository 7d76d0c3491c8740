package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's chart component (see charts.LineChart): whether it shows. */
public class ComponentBase {
    public boolean isEnabled = true;
}
