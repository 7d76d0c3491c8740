package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for SwipeRevealLayout (not served): of its two children, the second (main) lies over the first
 * (secondary), which is laid at the right edge; dragging the main view left reveals the secondary one. A
 * release past half its width opens the row, else it closes. It takes no XML attributes.
 */
public class SwipeRevealLayout extends FrameLayout {
    private final int touchSlop;
    private float downX;
    private float startOffset;
    private boolean dragging;
    private boolean opened;
    Runnable onStateChanged;

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public boolean isOpened() {
        return opened;
    }

    public void close(boolean animation) {
        moveTo(false, animation);
    }

    private View main() {
        return getChildAt(getChildCount() - 1);
    }

    private int revealWidth() {
        return getChildCount() < 2 ? 0 : getChildAt(0).getWidth();
    }

    void moveTo(boolean open, boolean animation) {
        boolean changed = opened != open;
        opened = open;
        if (getChildCount() > 0) {
            float target = open ? -revealWidth() : 0;
            if (animation) main().animate().translationX(target); else main().setTranslationX(target);
        }
        if (changed && onStateChanged != null) onStateChanged.run();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() < 2) return;
        View secondary = getChildAt(0);
        int width = getWidth() - getPaddingRight();
        secondary.layout(width - secondary.getMeasuredWidth(), secondary.getTop(), width, secondary.getBottom());
        main().setTranslationX(opened ? -revealWidth() : 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        onTouchEvent(event);
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getChildCount() < 2) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                startOffset = main().getTranslationX();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) main().setTranslationX(Math.max(-revealWidth(), Math.min(0, startOffset + event.getX() - downX)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release is judged by distance alone. The library's layout drags through
                // ViewDragHelper and also opens or closes a row on a fast enough fling, whatever
                // the distance.
                if (dragging) moveTo(-main().getTranslationX() > revealWidth() / 2f, true);
                dragging = false;
                return true;
            default:
                return false;
        }
    }
}
