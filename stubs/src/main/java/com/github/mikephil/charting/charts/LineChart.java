package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * Stand-in for MPAndroidChart's line chart (not served): draws each data set's entries joined by lines,
 * x scaled from the first to the last entry, y from the left axis' minimum to maximum (the data's range
 * where unset). A touch selects the entry nearest in x. The settings it does not draw are accepted and ignored.
 */
public class LineChart extends View {
    public final ComponentBase description = new ComponentBase();
    public final ComponentBase legend = new ComponentBase();
    public final XAxis xAxis = new XAxis();
    public final YAxis axisLeft = new YAxis();
    public final YAxis axisRight = new YAxis();
    /**
     * isDragEnabled and isScaleEnabled are not read here, and setPinchZoom does nothing, so this
     * chart neither pans nor zooms. The library's chart pans and zooms by touch under these
     * settings.
     */
    public boolean isDragEnabled = true;
    public boolean isScaleEnabled = true;
    public boolean isHighlightPerDragEnabled = true;
    public LineData data;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnChartValueSelectedListener listener;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float[] bounds = bounds();
        // With no data or no entries nothing is drawn here; the library's chart shows a no-data
        // text instead.
        if (bounds == null) return;
        float density = getResources().getDisplayMetrics().density;
        for (LineDataSet set : data.dataSets) {
            Path path = new Path();
            for (int i = 0; i < set.entries.size(); i++) {
                Entry entry = set.entries.get(i);
                float x = getPaddingLeft() + (entry.x - bounds[0]) / (bounds[1] - bounds[0]) * (getWidth() - getPaddingLeft() - getPaddingRight());
                float y = getHeight() - getPaddingBottom() - (entry.y - bounds[2]) / (bounds[3] - bounds[2]) * (getHeight() - getPaddingTop() - getPaddingBottom());
                if (i == 0) path.moveTo(x, y); else path.lineTo(x, y);
            }
            paint.setColor(set.color);
            paint.setStrokeWidth(set.lineWidth * density);
            canvas.drawPath(path, paint);
        }
    }

    /** {min x, max x, min y, max y} of what is drawn, or null with no entries; a zero span widens to 1. */
    private float[] bounds() {
        if (data == null) return null;
        float[] b = {Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE};
        for (LineDataSet set : data.dataSets) {
            for (Entry entry : set.entries) {
                b[0] = Math.min(b[0], entry.x);
                b[1] = Math.max(b[1], entry.x);
                b[2] = Math.min(b[2], entry.y);
                b[3] = Math.max(b[3], entry.y);
            }
        }
        if (b[0] > b[1]) return null;
        // Where no limit is set, the range is the data's exact span. The library's axis adds, by
        // default, 10% of the span as space above and below.
        if (!Float.isNaN(axisLeft.axisMinimum)) b[2] = axisLeft.axisMinimum;
        if (!Float.isNaN(axisLeft.axisMaximum)) b[3] = axisLeft.axisMaximum;
        if (b[1] <= b[0]) b[1] = b[0] + 1;
        if (b[3] <= b[2]) b[3] = b[2] + 1;
        return b;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP) performClick();
        if (listener == null || (action != MotionEvent.ACTION_DOWN && !(action == MotionEvent.ACTION_MOVE && isHighlightPerDragEnabled))) {
            return true;
        }
        float[] bounds = bounds();
        if (bounds == null) {
            listener.onNothingSelected();
            return true;
        }
        float x = bounds[0] + (event.getX() - getPaddingLeft()) / (getWidth() - getPaddingLeft() - getPaddingRight()) * (bounds[1] - bounds[0]);
        Entry nearest = null;
        for (LineDataSet set : data.dataSets) {
            for (Entry entry : set.entries) {
                if (nearest == null || Math.abs(entry.x - x) < Math.abs(nearest.x - x)) nearest = entry;
            }
        }
        listener.onValueSelected(nearest, new Highlight(nearest.x, nearest.y));
        return true;
    }
}
