package com.norrerex.app.core.v2

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.mewe.norrerex.R

// Forwards a finished touch on the photos list as a click on the parent layout
internal class PhotosTouchRunnable(private val parentLayout: View) : Runnable {
    /**
     * rvPhotos is looked up only when this runs, so the layout must already hold it by then.
     */
    override fun run() {
        parentLayout.findViewById<RecyclerView>(R.id.rvPhotos)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
                    when (motionEvent.action) {
                        MotionEvent.ACTION_UP -> {
                            // Only a lift that ends a tap (no scroll in progress) clicks the parent;
                            // the lift still passes on to the list.
                            if ((view as RecyclerView).scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                                parentLayout.performClick()
                            }
                        }
                    }

                    // Other actions pass through, so scrolling keeps working.
                    return false
                }
            })
    }
}
