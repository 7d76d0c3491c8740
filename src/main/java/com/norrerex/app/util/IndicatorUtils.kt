package com.norrerex.app.util

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import org.mewe.norrerex.R

/**
 * Page indicator dots: one dot a page in a container, the dot of the shown page highlighted.
 */
object IndicatorUtils {

    private var pager: ViewPager2? = null
    private var pageCallback: ViewPager2.OnPageChangeCallback? = null

    /**
     * Follows the pages of [pager]; with [disableSwipe] the pages only change from code.
     */
    @JvmOverloads
    fun initWithViewPager2(pager: ViewPager2, container: LinearLayout, count: Int, disableSwipe: Boolean = false) {
        reset()
        pager.isUserInputEnabled = !disableSwipe
        addDots(container, count)
        select(container, pager.currentItem)
        val callback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) = select(container, position)
        }
        pager.registerOnPageChangeCallback(callback)
        this.pager = pager
        this.pageCallback = callback
    }

    /**
     * Follows the first visible item of a horizontal list.
     */
    fun initRecyclerView(recyclerView: RecyclerView, container: LinearLayout, count: Int) {
        addDots(container, count)
        select(container, 0)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val first = (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: return
                if (first != RecyclerView.NO_POSITION) select(container, first)
            }
        })
    }

    fun reset() {
        pageCallback?.let { pager?.unregisterOnPageChangeCallback(it) }
        pager = null
        pageCallback = null
    }

    private fun addDots(container: LinearLayout, count: Int) {
        container.removeAllViews()
        container.visibility = if (count > 1) View.VISIBLE else View.GONE
        val size = Utils.sizeInDp(container.context, 8)
        repeat(count) {
            container.addView(View(container.context), LinearLayout.LayoutParams(size, size).apply {
                setMargins(size / 2, 0, size / 2, 0)
            })
        }
    }

    private fun select(container: LinearLayout, position: Int) {
        for (i in 0 until container.childCount) {
            val color = if (i == position) R.color.colorPrimary else R.color.colorGrayNormal
            container.getChildAt(i).background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(ContextCompat.getColor(container.context, color))
            }
        }
    }
}
