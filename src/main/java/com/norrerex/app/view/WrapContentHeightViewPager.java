/*
 * A ViewPager that resizes its own height to fit the page view it is given, and that can refuse
 * swipes in one or both directions. Callers pass the current page to onPageChanged, which triggers
 * a layout. onMeasure then measures that page at its natural height, raised to at least the
 * minimum height. It either applies that height at once or animates toward it with PagerAnimation.
 * mAnimStarted is set by onMeasure and cleared by the animation listener, so measuring leaves the
 * height alone while an animation runs. Touch events pass through IsSwipeAllowed, which reads
 * enabled, direction and the x of the last ACTION_DOWN.
 */
package com.norrerex.app.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;

import androidx.viewpager.widget.ViewPager;

public class WrapContentHeightViewPager extends ViewPager implements Animation.AnimationListener {

    /**
     * Starts as null. IsSwipeAllowed treats null like all, because null matches none of the checks
     * for all, none, left or right.
     */
    private SwipeDirection direction;
    /**
     * Holds the x of the last ACTION_DOWN, and ACTION_MOVE measures against it.
     */
    private float initialXValue;
    /**
     * Acts as a master switch: when false, every touch is refused whatever the direction.
     */
    private boolean enabled = true;

    @Override
    public void onAnimationStart(final Animation animation) {
        // Set here and also by onMeasure when it starts the animation, so onMeasure skips resizing
        // until the end.
        mAnimStarted = true;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        mAnimStarted = false;
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    public enum SwipeDirection {
        all, left, right, none;
    }

    /**
     * Animates the pager's own layout-params height from the height it starts at to a target.
     */
    private class PagerAnimation extends Animation {
        private int targetHeight;
        private int currentHeight;
        private int heightChange;

        /**
         * For example, target 300 and current 200 give heightChange 100.
         */
        void setDimensions(int targetHeight, int currentHeight) {
            this.targetHeight = targetHeight;
            this.currentHeight = currentHeight;
            heightChange = this.targetHeight - this.currentHeight;
        }

        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // The final frame writes the exact target, so truncation in the step cannot leave the
            // height short.
            if (interpolatedTime >= 1) {
                getLayoutParams().height = targetHeight;
            } else {
                // With heightChange 100 and interpolatedTime 0.5, the step is 50 and the height
                // becomes 250. The int cast truncates toward zero, so -15 × 0.5 gives -7.
                int       stepHeight = (int) (heightChange * interpolatedTime);
                getLayoutParams().height = (currentHeight + stepHeight);
            }
            // Each frame needs a new layout pass for the changed height to show.
            requestLayout();
        }


        public boolean willChangeBounds() {
            return true;
        }
    }

    private PagerAnimation mAnimation     = new PagerAnimation();
    private boolean        mAnimStarted   = false;
    /**
     * The resize animation lasts 100 ms unless setAnimationDuration changes it.
     */
    private long           mAnimDuration  = 100L;
    /**
     * Stays null until onPageChanged, and while it is null onMeasure measures like a plain
     * ViewPager.
     */
    private View           mCurrentView;

    public WrapContentHeightViewPager(Context context) {
        super(context);
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mAnimStarted || mCurrentView == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // An UNSPECIFIED height spec lets the page report its natural height rather than the
        // pager's.
        mCurrentView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0 , MeasureSpec.UNSPECIFIED));
        // Clamps to the minimum height: a page measured at 80 with a minimum of 120 gives 120.
        int newHeight = mCurrentView.getMeasuredHeight() < getMinimumHeight() ? getMinimumHeight() : mCurrentView.getMeasuredHeight();

        int height = MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY);
        // With a nonzero layout height and a spec that differs from the exact one, the new height
        // is animated instead of forced. A layout height of 0 takes the else branch and gets the
        // exact spec at once.
        if (getLayoutParams().height != 0 && heightMeasureSpec != height) {
            mAnimation.setDimensions(newHeight, getLayoutParams().height);
            mAnimation.setDuration(mAnimDuration);
            mAnimation.setAnimationListener(this);
            startAnimation(mAnimation);
            // Set at once so the measure passes triggered by the animation's own requestLayout
            // calls take the early-return path.
            mAnimStarted = true;
        } else {
            heightMeasureSpec = height;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Callers must call this with the shown page's view. The pager only resizes after a layout
     * request.
     */
    public void onPageChanged(View view) {
        mCurrentView = view;
        requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false without calling super drops the gesture, so the pager does not scroll.
        if(IsSwipeAllowed(ev)) {
            return super.onTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(IsSwipeAllowed(ev)){
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    public void setSwipingEnabled(boolean enabled){
        this.enabled=enabled;
    }

    /**
     * Returns 70% of the screen height in pixels: 2000 gives 1400.
     */
    private int getIdealMaxHeight() {
        return (int) (Resources.getSystem().getDisplayMetrics().heightPixels * 0.7);
    }

    /**
     * Rules in order: disabled refuses everything, all accepts everything and none refuses
     * everything. Otherwise only ACTION_MOVE events in the blocked direction are refused.
     */
    private boolean IsSwipeAllowed(MotionEvent event) {
        if(!enabled) return false;
        if(this.direction==SwipeDirection.all) return true;

        if(direction==SwipeDirection.none )//disable any swipe
            return false;

        // ACTION_DOWN is always accepted and records the baseline for later moves.
        if(event.getAction()==MotionEvent.ACTION_DOWN) {
            initialXValue = event.getX();
            return true;
        }

        if(event.getAction()==MotionEvent.ACTION_MOVE) {
            try {
                float diffX = event.getX() - initialXValue;
                // Example: down at x 100, move at x 140 gives diffX 40. That move is refused when
                // direction is right. A move to x 60 gives -40, which is refused when direction is
                // left.
                if (diffX > 0 && direction==SwipeDirection.right) {
                    // swipe from left to right detected
                    return false;
                }else if (diffX < 0 && direction==SwipeDirection.left) {
                    // swipe from right to left detected
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reached by ACTION_UP, ACTION_CANCEL and moves in a direction that is not blocked.
        return true;
    }


    public void setAllowedSwipeDirection(SwipeDirection direction) {
        this.direction = direction;
    }

    public void setAnimationDuration(long duration) {
        mAnimDuration = duration;
    }

    /**
     * Shapes the interpolatedTime that PagerAnimation receives.
     */
    public void setAnimationInterpolator(Interpolator interpolator) {
        mAnimation.setInterpolator(interpolator);
    }
}
