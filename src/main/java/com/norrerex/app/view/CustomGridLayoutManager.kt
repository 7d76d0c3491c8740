/*
 * Grid layout manager that reports when a scroll runs into the start or end of the list. Each
 * scroll call first lets GridLayoutManager scroll. It then treats the part of the requested
 * distance that was not consumed as over-scroll and pushes OVERSCROLL_END, OVERSCROLL_START or
 * OVERSCROLL_NONE into overScrollEmitter. START is sent only after enableTopOverScroll(true), and
 * an IndexOutOfBoundsException inside the check is printed and swallowed.
 */
package com.norrerex.app.view

import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.reactivex.subjects.BehaviorSubject

class CustomGridLayoutManager constructor(
    context: Context, spanCount: Int = 1,
    orientation: Int = GridLayoutManager.VERTICAL,
    reverseLayout: Boolean = false
) : GridLayoutManager(context, spanCount, orientation, reverseLayout) {

    /**
     * A BehaviorSubject, so a new subscriber gets the last state at once; it receives a value on
     * most scroll calls, not only when the state changes.
     */
    val overScrollEmitter = BehaviorSubject.create<Int>()
    private var shouldEnableTopOverScroll = false

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?,
                                      state: RecyclerView.State?): Int {

        var consumed: Int? = null
        run scroll@{
            try {
                val used = super.scrollHorizontallyBy(dx, recycler, state)
                consumed = used
                // For example, dx = 50 with 20 consumed gives 30, a push past the end; dx = -50
                // with -20 consumed gives -30, a push past the start; 0 means no edge was reached.
                val scrolled = dx - used
                // a non-zero remainder means the start or end of the list was reached
                if (scrolled > 0) {
                    val position = findLastCompletelyVisibleItemPosition()
                    if (state != null && position == state.itemCount - 1) {
                        if (scrolled > 0) {
                            overScrollEmitter.onNext(OVERSCROLL_END)
                        }
                        return@scroll
                    }
                }

                // With top over-scroll enabled and the first item fully visible, a leftover of
                // zero or more emits nothing, which keeps the last state in the subject.
                if (shouldEnableTopOverScroll && findFirstCompletelyVisibleItemPosition() == 0) {
                    if (scrolled < 0) {
                        overScrollEmitter.onNext(OVERSCROLL_START)
                    }
                } else {
                    overScrollEmitter.onNext(OVERSCROLL_NONE)
                }
            } catch (e: IndexOutOfBoundsException) {
                e.printStackTrace()
            }
        }
        // consumed is null only when the superclass scroll itself threw, and then the scroll is
        // requested again outside the try.
        return consumed ?: super.scrollHorizontallyBy(dx, recycler, state)
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        var consumed: Int? = null
        run scroll@{
            try {
                val used = super.scrollVerticallyBy(dy, recycler, state)
                consumed = used
                val scrolled = dy - used
                // a non-zero remainder means the start or end of the list was reached
                if (scrolled > 0) {
                    val position = findLastCompletelyVisibleItemPosition()
                    // Vertically, END also fires when the last item is only partly visible.
                    if ((state != null && position == state.itemCount - 1) || (state != null && findLastVisibleItemPosition() == state.itemCount - 1)) {
                        if (scrolled > 0) {
                            overScrollEmitter.onNext(OVERSCROLL_END)
                        }
                        return@scroll
                    }
                }

                // Here the first item counts as being at the start when it is even partly visible.
                if (shouldEnableTopOverScroll && (findFirstCompletelyVisibleItemPosition() == 0 || findFirstVisibleItemPosition() == 0)) {
                    if (scrolled < 0) {
                        overScrollEmitter.onNext(OVERSCROLL_START)
                    }
                } else if (scrolled > 0) {
                    val position = findLastCompletelyVisibleItemPosition()
                    if (state != null && position == state.itemCount - 1) {
                        if (scrolled > 0) {
                            overScrollEmitter.onNext(OVERSCROLL_END)
                        }
                    } else {
                        overScrollEmitter.onNext(OVERSCROLL_NONE)
                    }
                } else {
                    overScrollEmitter.onNext(OVERSCROLL_NONE)
                }
            } catch (e: IndexOutOfBoundsException) {
                e.printStackTrace()
            }
        }
        return consumed ?: super.scrollVerticallyBy(dy, recycler, state)
    }

    fun enableTopOverScroll(shouldEnableTopOverScroll: Boolean) {
        this.shouldEnableTopOverScroll = shouldEnableTopOverScroll
    }

    companion object {
        const val OVERSCROLL_NONE = 0
        const val OVERSCROLL_START = -1
        const val OVERSCROLL_END = 1
    }
}
