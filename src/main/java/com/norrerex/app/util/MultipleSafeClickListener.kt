/*
 * Wraps a click callback so that clicks arriving within 1000 ms of the last accepted click, timed
 * on the elapsed-realtime clock, are dropped.
 */
package com.norrerex.app.util

import android.os.SystemClock
import android.view.View

class MultipleSafeClickListener(
    private val onSafeClick: (View) -> Unit
) : View.OnClickListener {

    private val interval = 1000
    private var lastClick: Long = 0

    override fun onClick(v: View) {
        if (SystemClock.elapsedRealtime() - lastClick < interval) return
        lastClick = SystemClock.elapsedRealtime()
        onSafeClick(v)
    }
}
