package com.norrerex.app.main.view.holder

import android.view.View

import com.norrerex.app.core.v2.BaseRecyclerViewHolder
import com.norrerex.app.main.model.HomeInspectionItem

/**
 * Abstract class, which introduces to the generic [Item] type to the viewholders
 *
 * @property Item - abstracted data type
 * @property itemView - layout itself
 */
abstract class HomeInspectionViewHolder<Item : HomeInspectionItem>(itemView: View) : BaseRecyclerViewHolder<Item>(itemView)
