/*
 * Binds one option row of a dropdown list and turns taps on it into select or remove callbacks.
 * Calling bind stores the option, the mode flag and the callback, then shows either the checkbox
 * (multi-select) or the plain text label (single-select) and attaches the matching click listener.
 * Both listeners flip the option's selected flag on the model, call onItemPressed or onItemRemoved
 * depending on the new value, and log a select_item analytics event. initialize clears the texts
 * and the check mark.
 */
package com.norrerex.app.criteria.view.dropdowns

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.norrerex.app.analytics.NorreRexAnalytics
import com.norrerex.app.criteria.model.OptionItem
import io.reactivex.disposables.Disposable
import org.mewe.norrerex.R
import timber.log.Timber

class OptionDropdownItem constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val context = itemView.context

    private var isMultiSelect = false

    /**
     * Listeners read this and itemPressed when the click happens, not when they are attached, so a
     * tap always acts on the most recent bind; bind must run before any tap.
     */
    private lateinit var optionItem: OptionItem

    private lateinit var itemPressed: DropdownOptionAdapter.ItemPressed

    private var disposable: Disposable? = null

    fun bind(item: OptionItem, isMultiSelect: Boolean, itemPressed: DropdownOptionAdapter.ItemPressed) {
        this.isMultiSelect = isMultiSelect
        optionItem = item
        this.itemPressed = itemPressed
        Timber.d("option item: $optionItem")

        // One holder can be bound in either mode over its life, so each branch sets the visibility
        // of both views rather than relying on the layout's defaults.
        if (isMultiSelect) {
            //set text
            itemView.findViewById<CheckBox>(R.id.cbItem).text = item.option.label

            //set mark as selected
            itemView.findViewById<CheckBox>(R.id.cbItem).isChecked = item.insAnswer.selected

            itemView.findViewById<CheckBox>(R.id.cbItem).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tvItem).visibility = View.GONE

            // Setting a click listener replaces the earlier one, so rebinding never stacks
            // listeners.
            setMultiSelectListener()
        } else {
            itemView.findViewById<TextView>(R.id.tvItem).text =  item.option.label

            itemView.findViewById<CheckBox>(R.id.cbItem).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tvItem).visibility = View.VISIBLE

            setSingleSelectListener()
        }
    }

    /**
     * Resets only the texts and the check mark; visibility and listeners are left as they are
     * until the next bind sets them again.
     */
    fun initialize() {
        disposable?.dispose()
        itemView.findViewById<CheckBox>(R.id.cbItem).text = ""
        itemView.findViewById<CheckBox>(R.id.cbItem).isChecked = false
        itemView.findViewById<TextView>(R.id.tvItem).text = ""
    }

    private fun setSingleSelectListener() {
        itemView.findViewById<ConstraintLayout>(R.id.itemOptionDropdownItem).setOnClickListener {
            // Toggles the option, for example false to true, which then goes to onItemPressed; the
            // hidden checkbox is not updated in this mode.
            val selected = !optionItem.insAnswer.component2()
            optionItem.insAnswer.selected = selected
            if (selected)
                itemPressed.onItemPressed(optionItem)
            else
                itemPressed.onItemRemoved(optionItem)

            NorreRexAnalytics.newEvent("select_item").sendLog()
        }
    }

    private fun setMultiSelectListener() {
        // The listener is on the checkbox only, so in multi-select a tap elsewhere on the row does
        // nothing.
        itemView.findViewById<CheckBox>(R.id.cbItem).setOnClickListener {
            val insAnswer = optionItem.insAnswer
            insAnswer.selected = !insAnswer.selected
            // CheckBox has already flipped its own state by the time this runs; writing the model
            // value back keeps view and model matching even if they had drifted apart.
            itemView.findViewById<CheckBox>(R.id.cbItem).isChecked = insAnswer.selected
            if (insAnswer.selected)
                itemPressed.onItemPressed(optionItem)
            else
                itemPressed.onItemRemoved(optionItem)

            NorreRexAnalytics.newEvent("select_item").sendLog()
        }
    }


}
