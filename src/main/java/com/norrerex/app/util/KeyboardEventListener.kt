package com.norrerex.app.util

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.norrerex.app.BaseActivity

/**
 * Calls [callback] with true when the soft keyboard opens and false when it closes, judged by how
 * much of the window the visible frame leaves. It stops when the activity pauses.
 */
class KeyboardEventListener(
    private val activity: BaseActivity,
    private val callback: (isOpen: Boolean) -> Unit
) : DefaultLifecycleObserver {

    private val rootView: View = activity.window.decorView.rootView
    private var isOpen = isKeyboardOpen()

    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val open = isKeyboardOpen()
        if (open != isOpen) {
            isOpen = open
            callback(open)
        }
    }

    init {
        rootView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        activity.lifecycle.addObserver(this)
    }

    private fun isKeyboardOpen(): Boolean {
        val visible = Rect()
        rootView.getWindowVisibleDisplayFrame(visible)
        return rootView.height - visible.height() > rootView.height / 4
    }

    override fun onPause(owner: LifecycleOwner) {
        rootView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        activity.lifecycle.removeObserver(this)
    }
}
