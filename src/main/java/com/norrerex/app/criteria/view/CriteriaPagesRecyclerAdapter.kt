/*
 * Shows criteria items as pages in a RecyclerView, one holder per page, each page a vertical
 * LinearLayout filled with views made by CriteriaUtilsKt.createViewsFromCriteriaItems. The page
 * list is replaced wholesale by set(), or by update(), which picks its notify calls from the
 * change in page count, a changed page id and an item-by-item comparison. Bound holders are kept
 * by position in a map, so touch code can ask through findViewCriteriaViewHolderAt whether a point
 * on the current page lands on an examples or photos block. Each holder also reports through
 * isIntercepted a flag worked out from its page's items when it was bound.
 */
package com.norrerex.app.criteria.view

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.norrerex.app.core.v2.CriteriaUtilsKt
import com.norrerex.app.criteria.model.CriteriaItem
import com.norrerex.app.criteria.model.PhotoItem
import com.norrerex.app.util.findChildViewUnder
import com.norrerex.app.view.InterceptTouchEventListener
import org.mewe.norrerex.R
import timber.log.Timber

class CriteriaPagesRecyclerAdapter(
    private val context: Context,
    private val isListView: Boolean,
    private val actions: CriteriaViewActions
) :
    RecyclerView.Adapter<CriteriaPagesRecyclerAdapter.CriteriaPageViewHolder>() {

    /**
     * Each entry is one page: the criteria items shown top to bottom on it.
     */
    private var pages = mutableListOf<List<CriteriaItem>>()

    /**
     * Maps a position to the holder last bound there; written in onBindViewHolder, removed in
     * onViewRecycled and read by findViewCriteriaViewHolderAt.
     */
    private val verticalRecyclerViews = mutableMapOf<Int, CriteriaPageViewHolder>()

    /**
     * Wraps a page in a full-size NestedScrollView so the page scrolls on its own; bind, recycle
     * and the touch lookup expect the LinearLayout to be its child 0.
     */
    private fun createVerticalScrollContainer(viewGroup: ViewGroup): NestedScrollView {
        val nsv = NestedScrollView(context)
        nsv.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        nsv.addView(viewGroup)
        return nsv
    }

    /**
     * All holders share one view type. In list view the LinearLayout is the item view itself;
     * otherwise it sits inside a scroll container, and the holder methods handle both shapes.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CriteriaPageViewHolder {
        val parentLinearLayout = LinearLayout(context)
        val layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        parentLinearLayout.orientation = LinearLayout.VERTICAL
        parentLinearLayout.layoutParams = layoutParams

        return CriteriaPageViewHolder(
            if (!isListView) createVerticalScrollContainer(parentLinearLayout)
            else parentLinearLayout
        )
    }

    override fun getItemCount(): Int = pages.size

    override fun onBindViewHolder(holder: CriteriaPageViewHolder, position: Int) {
        holder.bind(pages[position], actions)
        // Overwrites any older holder stored at this position, so the map follows the most recent
        // bind.
        verticalRecyclerViews[position] = holder
    }

    override fun onViewRecycled(holder: CriteriaPageViewHolder) {
        super.onViewRecycled(holder)
        // Empties the page's LinearLayout; bind only appends views, and this is where the previous
        // page's views are cleared.
        holder.recycle()
        verticalRecyclerViews.remove(holder.adapterPosition)
    }

    /**
     * Returns the holder bound at currentPage only when the point hits an examples or photos block
     * on it; null when no holder is stored for that page or the point misses.
     */
    fun findViewCriteriaViewHolderAt(
        currentPage: Int,
        x: Float,
        y: Float
    ): CriteriaPageViewHolder? {
        super.getItemId(currentPage)
        return verticalRecyclerViews[currentPage]?.findViewCriteriaViewHolderAt(x, y)
    }

    /**
     * Replaces every page and redraws all of them, with no comparison.
     */
    fun set(newPages: List<List<CriteriaItem>>) {
        pages.clear()
        pages.addAll(newPages)
        notifyDataSetChanged()
    }

    /**
     * Requires startFromPosition to be at least 1 and to index into both the old and new lists,
     * since the page just before it is read from each. Inside this method pages names the new
     * list; this.pages is the old one until it is reassigned below.
     */
    fun update(startFromPosition: Int, pages: List<List<CriteriaItem>>, isListView: Boolean) {
        val hasAnyDiff = hasDiff(pages)
        // Positive means pages were removed and negative means pages were added. For example, 5
        // old and 6 new pages give -1. That many pages are reported inserted or removed.
        val changeCount = this.pages.size - pages.size

        Timber.d("hasDiff: $hasAnyDiff, changeCount: $changeCount")

        val mutableNewPages = mutableListOf<List<CriteriaItem>>()
        mutableNewPages.addAll(pages)

        // The item of type 1 carries the page id as the first key of its data map
        val newPageIdCriteria = mutableNewPages[startFromPosition - 1].firstOrNull {
            it.type == 1
        }
        val newIdData = newPageIdCriteria?.data as? Map<*, *>

        val oldPageIdCriteria = this.pages[startFromPosition - 1].firstOrNull {
            it.type == 1
        }
        val oldIdData = oldPageIdCriteria?.data as? Map<*, *>

        // A different first key in the id item of that earlier page means a different set of
        // pages, so everything is redrawn. When either page lacks a type 1 item with map data,
        // this check gives false.
        val updateAllItems = if (newIdData != null && oldIdData != null) {
            newIdData.keys.toList()[0] as String != oldIdData.keys.toList()[0] as String
        } else {
            false
        }

        // Assigned before notifying, so any rebinding reads the new pages.
        this.pages = mutableNewPages

        // For example, with 4 old pages, 2 new ones and startFromPosition 2, changeCount is 2:
        // positions 2 and 3 are reported removed, then 2 positions from position 2 are reported
        // changed. The changed count is the full new page count in every branch. When counts, ids
        // and all items match, nothing is notified.
        when {
            updateAllItems -> notifyDataSetChanged()
            changeCount < 0 -> {
                notifyItemRangeInserted(startFromPosition, -changeCount)
                notifyItemRangeChanged(startFromPosition, pages.size)
            }
            changeCount > 0 -> {
                notifyItemRangeRemoved(startFromPosition, changeCount)
                notifyItemRangeChanged(startFromPosition, pages.size)
            }
            hasAnyDiff -> notifyItemRangeChanged(startFromPosition, pages.size)
        }
    }

    /**
     * True when the page counts differ, when any page's length differs, or when any item at the
     * same page and index has another type or unequal data; it logs and stops at the first
     * difference. Two equal lists, including two empty ones, give false.
     */
    private fun hasDiff(newList: List<List<CriteriaItem>>): Boolean {
        return if (pages.size == newList.size) {
            pages.forEachIndexed { index, oldPage ->
                val newPage = newList[index]
                if (oldPage.size == newPage.size) {
                    oldPage.forEachIndexed { itemIndex, oldCriteriaItem ->
                        val newCriteriaItem = newPage[itemIndex]
                        if (oldCriteriaItem.type != newCriteriaItem.type) {
                            Timber.d("diff type: oldType: ${oldCriteriaItem.type} newType: ${newCriteriaItem.type}")
                            return@hasDiff true
                        }
                        if (oldCriteriaItem.data != newCriteriaItem.data) {
                            Timber.d("diff data: oldData: ${oldCriteriaItem.data} newData: ${newCriteriaItem.data}")
                            return@hasDiff true
                        }
                    }
                } else {
                    return@hasDiff true
                }
            }
            false
        } else {
            true
        }
    }

    inner class CriteriaPageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        InterceptTouchEventListener {

        /**
         * Set in bind from the page's items and returned unchanged by isIntercepted until the next
         * bind.
         */
        private var interceptTouch = false

        fun bind(content: List<CriteriaItem>, actions: CriteriaViewActions) {
            // True when the page holds a type 3 item, or a type 13 item whose data is a PhotoItem
            // with at least one photo.
            interceptTouch = content.any { item ->
                item.type == 3
                        || item.type == 13 && (item.data as? PhotoItem)
                    ?.photos?.isNotEmpty() == true
            }

            // The item view is either the bare LinearLayout or a NestedScrollView holding it, as
            // built in onCreateViewHolder; the created views are appended in item order.
            val viewGroup = itemView as ViewGroup
            if (viewGroup is LinearLayout) {
                CriteriaUtilsKt.createViewsFromCriteriaItems(context, content, actions, adapterPosition).forEach { view ->
                    viewGroup.addView(view)
                }
            } else if (viewGroup is NestedScrollView) {
                CriteriaUtilsKt.createViewsFromCriteriaItems(context, content, actions, adapterPosition).forEach { view ->
                    ((viewGroup.getChildAt(0) as? LinearLayout)?.addView(view))
                }
            }
        }

        fun recycle() {
            val viewGroup = itemView as ViewGroup
            if (viewGroup is LinearLayout) {
                viewGroup.removeAllViews()
            } else if (viewGroup is NestedScrollView) {
                ((viewGroup.getChildAt(0) as? LinearLayout)?.removeAllViews())
            }
        }

        /**
         * Looks one level under the item view and, when a LinearLayout is hit there, one level
         * further. A RelativeLayout with id examplesParentLayout or a ConstraintLayout with id
         * photosParentLayout at the deeper level, or such a RelativeLayout directly under the item
         * view, returns this holder; any other hit gives null.
         */
        fun findViewCriteriaViewHolderAt(x: Float, y: Float): CriteriaPageViewHolder? {
            (itemView as ViewGroup).findChildViewUnder(x, y)?.also { viewParent ->
                if (viewParent is LinearLayout) {
                    viewParent.findChildViewUnder(x, y)?.also { viewParentParent ->
                        when (viewParentParent) {
                            is RelativeLayout -> if (viewParentParent.id == R.id.examplesParentLayout) return this@CriteriaPageViewHolder
                            is ConstraintLayout -> if (viewParentParent.id == R.id.photosParentLayout) return this@CriteriaPageViewHolder
                        }
                    }
                } else if (viewParent is RelativeLayout && viewParent.id == R.id.examplesParentLayout) return this@CriteriaPageViewHolder
            }
            return null
        }

        override fun isIntercepted(e: MotionEvent) = interceptTouch

    }

    /**
     * DiffUtil callback comparing pages item by item: areItemsTheSame uses item equality, while
     * areContentsTheSame compares type and data.
     */
    inner class CriteriaDiffCallback(
        private val oldList: List<List<CriteriaItem>>,
        private val newList: List<List<CriteriaItem>>
    ) : DiffUtil.Callback() {

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldPage = oldList[oldItemPosition]
            val newPage = newList[newItemPosition]

            // Pages of different lengths skip the loop and count as the same; for example, an old
            // page of 3 items against a new one of 4 returns true.
            if (oldPage.size == newPage.size) {
                oldPage.forEachIndexed { index, oldCriteriaItem ->
                    if (oldCriteriaItem != newPage[index]) return false
                }
            }

            return true
        }

        override fun getOldListSize(): Int = oldList.size

        override fun getNewListSize(): Int = newList.size

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldPage = oldList[oldItemPosition]
            val newPage = newList[newItemPosition]

            if (oldPage.size == newPage.size) {
                oldPage.forEachIndexed { index, oldCriteriaItem ->
                    val newCriteriaItem = newPage[index]
                    if (oldCriteriaItem.type != newCriteriaItem.type) return false
                    if (oldCriteriaItem.data != newCriteriaItem.data) return false
                }
            }

            return true
        }

    }

}
