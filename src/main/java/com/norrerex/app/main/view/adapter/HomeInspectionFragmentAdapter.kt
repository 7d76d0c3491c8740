/*
 * Shows a list of HomeInspectionItem in a RecyclerView as two kinds of row: property rows and
 * inspection rows. getItemViewType reads each item's type code, and onCreateViewHolder turns that
 * code into the matching layout and holder. onBindViewHolder hands binding to the base adapter
 * first, then attaches swipe-reveal state to inspection rows only. One ViewBinderHelper is shared
 * by all rows, so swipe state survives recycling and only one row stays open at a time.
 */
package com.norrerex.app.main.view.adapter

import android.content.Context
import android.view.ViewGroup
import com.chauthai.swipereveallayout.ViewBinderHelper
import com.norrerex.app.analytics.NorreRexAnalytics
import com.norrerex.app.core.v2.BaseRecyclerViewAdapter
import com.norrerex.app.main.model.HomeInspectionItem
import com.norrerex.app.main.view.holder.HomeInspectionInspectionViewHolder
import com.norrerex.app.main.view.holder.HomeInspectionPropertyViewHolder
import com.norrerex.app.main.view.holder.HomeInspectionViewHolder
import com.norrerex.app.util.inflateChild
import org.mewe.norrerex.R

class HomeInspectionFragmentAdapter constructor(private val context: Context) : BaseRecyclerViewAdapter<HomeInspectionItem, HomeInspectionViewHolder<HomeInspectionItem>>() {
    override fun getItemViewType(position: Int): Int {
        var type = 0
        try {
            type = getItem(position).type.type
        } catch (e: NullPointerException) {
            NorreRexAnalytics.newEvent("home_inspections_item")
                .with(mutableMapOf("error" to context.getString(R.string.analytics_error_message_for_adapter, position.toString())))
                .sendLog()

            // Falls back to the property row type so the row can still be created.
            type = HomeInspectionItem.HomeInspectionItemType.Property.type
        }

        return type
    }

    /**
     * Each holder is generic over its own narrower item type, so it is cast to the shared adapter
     * holder type; the view type check keeps the item and holder kinds matched.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): HomeInspectionViewHolder<HomeInspectionItem> {
        // Any view type other than the two known codes throws an IllegalStateException through
        // error().
        return when (viewType) {
            HomeInspectionItem.HomeInspectionItemType.Property.type -> {
                HomeInspectionPropertyViewHolder(
                    parent.inflateChild(
                        context,
                        R.layout.item_home_property
                    )
                ) as HomeInspectionViewHolder<HomeInspectionItem>
            }
            HomeInspectionItem.HomeInspectionItemType.Inspection.type -> {
                HomeInspectionInspectionViewHolder(
                    parent.inflateChild(
                        context,
                        R.layout.item_home_inspection
                    )
                ) as HomeInspectionViewHolder<HomeInspectionItem>
            }
            else -> error("Unsupported type")
        }
    }

    /**
     * A single instance for the whole adapter keeps each swipe layout's open or closed state by
     * key across rebinding.
     */
    private val viewBinderHelper = ViewBinderHelper()

    override fun onBindViewHolder(
        holder: HomeInspectionViewHolder<HomeInspectionItem>,
        position: Int
    ) {
        super.onBindViewHolder(holder, position)


        if (holder.itemViewType == HomeInspectionItem.HomeInspectionItemType.Inspection.type) {
            // Keyed by the item's entityId, so a recycled view shows the swipe state of the item
            // it now holds, not the one it held before.
            viewBinderHelper.bind(
                holder.itemView.findViewById(R.id.swipeLayout),
                "${getItem(position).entityId}"
            )
            viewBinderHelper.setOpenOnlyOne(true)
        }
    }
}
