/*
 * Fades the bar's content view: animateContentIn starts it fully transparent and animates to
 * opaque, animateContentOut does the reverse, each after the given delay and over the given
 * duration in milliseconds.
 */
package com.norrerex.app.view

import android.view.View
import com.google.android.material.snackbar.BaseTransientBottomBar

class CustomSnackBarContentViewCallback(val content: View): BaseTransientBottomBar.ContentViewCallback {
    override fun animateContentOut(delay: Int, duration: Int) {
        content.alpha = 1f
        content.animate()
                .alpha(0f)
                .setDuration(duration.toLong())
                .setStartDelay(delay.toLong())
                .start()
    }

    override fun animateContentIn(delay: Int, duration: Int) {
        content.alpha = 0f
        content.animate()
                .alpha(1f)
                .setDuration(duration.toLong())
                .setStartDelay(delay.toLong())
                .start()
    }
}
