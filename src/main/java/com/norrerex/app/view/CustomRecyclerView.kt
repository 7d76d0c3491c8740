/*
 * A RecyclerView that can ignore touches for one horizontal swipe direction or for all touches,
 * and lets an outside listener veto any event. Both onTouchEvent and onInterceptTouchEvent run the
 * same gate, direction check first and listener second. When either rejects an event, they return
 * false without reaching the RecyclerView handling. The direction check keeps the x of the last
 * ACTION_DOWN and compares each ACTION_MOVE against it.
 */
package com.norrerex.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class CustomRecyclerView : RecyclerView {

    companion object {
        const val SWIPE_ALL = 0
        const val SWIPE_NONE = -1
        const val SWIPE_RIGHT = 2
        const val SWIPE_LEFT = 1
    }

    /**
     * SWIPE_ALL passes every event and SWIPE_NONE rejects every event, ACTION_DOWN included;
     * SWIPE_RIGHT and SWIPE_LEFT reject only moves in that direction.
     */
    var swipeDirection = SWIPE_ALL
    private var initialXValue = 0.0f

    var interceptTouchEventListener: InterceptTouchEventListener? = null

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle)
    constructor(context: Context, attribute: AttributeSet?) : this(context, attribute, 0)
    constructor(context: Context) : this(context, null)

    private fun isSwipeAllowed(event: MotionEvent): Boolean {
        if (swipeDirection == SWIPE_ALL) {
            return true
        } else if (swipeDirection == SWIPE_NONE) {
            return false
        } else {
            if (event.action == MotionEvent.ACTION_DOWN) {
                initialXValue = event.x
                return true
            }

            // Example with SWIPE_RIGHT: down at x=100 then a move to 130 gives diffX 30 and is
            // rejected, a move to 90 gives -10 and passes; diffX 0 always passes.
            if (event.action == MotionEvent.ACTION_MOVE) {
                try {
                    val diffX = event.x - initialXValue
                    if (diffX > 0 && swipeDirection == SWIPE_RIGHT) {
                        // swipe from left to right detected
                        return false
                    } else if (diffX < 0 && swipeDirection == SWIPE_LEFT) {
                        // swipe from right to left detected
                        return false
                    }
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            }
            return true
        }
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        return if (!isSwipeAllowed(e) || isIntercepted(e)) {
            false
        } else {
            super.onTouchEvent(e)
        }
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        return if (!isSwipeAllowed(e) || isIntercepted(e)) {
            false
        } else {
            super.onInterceptTouchEvent(e)
        }
    }

    private fun isIntercepted(e: MotionEvent): Boolean {
        return interceptTouchEventListener?.isIntercepted(e) ?: false
    }
}
