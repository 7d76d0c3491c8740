package com.norrerex.app.view

import android.view.MotionEvent

/**
 * Asked by CustomRecyclerView for each touch event; true keeps the event from the list.
 */
interface InterceptTouchEventListener {
    fun isIntercepted(e: MotionEvent): Boolean
}
