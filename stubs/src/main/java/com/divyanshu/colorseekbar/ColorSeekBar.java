package com.divyanshu.colorseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for ColorSeekBar (not served): a horizontal bar of colours, black through the hues to white,
 * with a thumb; touching or dragging picks the colour under the finger. It takes no XML attributes.
 */
public class ColorSeekBar extends View {
    private static final int[] COLORS = {Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.WHITE};

    private final Paint bar = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumb = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float position;
    private OnColorChangeListener listener;

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumb.setStyle(Paint.Style.STROKE);
        thumb.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        thumb.setColor(Color.GRAY);
    }

    /** The colour at the thumb. */
    public int getColor() {
        float scaled = position * (COLORS.length - 1);
        int i = Math.min((int) scaled, COLORS.length - 2);
        float f = scaled - i;
        int a = COLORS[i], b = COLORS[i + 1];
        return Color.rgb(Math.round(Color.red(a) + (Color.red(b) - Color.red(a)) * f),
                Math.round(Color.green(a) + (Color.green(b) - Color.green(a)) * f),
                Math.round(Color.blue(a) + (Color.blue(b) - Color.blue(a)) * f));
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    /** A bar 32 dp high unless the layout fixes the height, so a wrap_content bar leaves the rest of a row's column free. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(Math.round(32 * getResources().getDisplayMetrics().density), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        bar.setShader(new LinearGradient(getPaddingLeft(), 0, w - getPaddingRight(), 0, COLORS, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft(), right = getWidth() - getPaddingRight();
        float middle = getHeight() / 2f, half = getHeight() / 6f;
        canvas.drawRect(left, middle - half, right, middle + half, bar);
        canvas.drawCircle(left + position * (right - left), middle, half * 2, thumb);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) return false;
        position = Math.max(0f, Math.min(1f, (event.getX() - getPaddingLeft()) / width));
        invalidate();
        if (event.getActionMasked() == MotionEvent.ACTION_UP) performClick();
        if (listener != null) listener.onColorChangeListener(getColor());
        return true;
    }

    public interface OnColorChangeListener {
        void onColorChangeListener(int color);
    }
}
