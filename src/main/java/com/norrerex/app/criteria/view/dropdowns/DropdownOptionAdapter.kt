/*
 * Shows a filterable view of option items. The constructor list is kept as the full set, while a
 * second list holds what is currently shown, and positions and counts refer to that second list.
 * filter rebuilds the shown list from the full set, and each holder gets the ItemPressed listener
 * so taps reach the owner.
 */
package com.norrerex.app.criteria.view.dropdowns

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norrerex.app.criteria.model.OptionItem
import org.mewe.norrerex.R
import java.util.Locale

class DropdownOptionAdapter(
    private val context: Context,
    private var optionItems: List<OptionItem>,
    private val isMultiSelect: Boolean
) : RecyclerView.Adapter<OptionDropdownItem>() {

    var itemPressed: ItemPressed? = null

    /**
     * Starts as a copy of the full list, and all binding and item counts read from it.
     */
    private val optionItemsTemp: MutableList<OptionItem> = mutableListOf()

    init {
        optionItemsTemp.addAll(optionItems)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionDropdownItem {
        val view: View = LayoutInflater.from(context).inflate(R.layout.item_option_dropdown_item,null)
        return OptionDropdownItem(view)
    }

    override fun onBindViewHolder(holder: OptionDropdownItem, position: Int) {
        holder.initialize()
        // This throws if itemPressed was never set.
        holder.bind(optionItemsTemp[position], isMultiSelect, itemPressed!!)
    }

    override fun getItemCount(): Int { return optionItemsTemp.size }

    fun filter(query: String) {
        synchronized(optionItemsTemp) {
            optionItemsTemp.clear()
            if(query.isNotEmpty()) {
                optionItems.forEach {
                    // Labels are lowercased with the default locale and matched
                    // case-insensitively, and null labels never match. Example: the query "ap"
                    // keeps "Apple".
                    if (it.option.label?.lowercase(Locale.getDefault())?.contains(query, ignoreCase = true) == true) {
                        optionItemsTemp.add(it)
                    }
                }
                notifyDataSetChanged()
            } else {
                optionItemsTemp.addAll(optionItems)
                notifyDataSetChanged()
            }
        }
    }

    interface ItemPressed {
        fun onItemPressed(item: OptionItem)
        fun onItemRemoved(item: OptionItem)
    }
}
