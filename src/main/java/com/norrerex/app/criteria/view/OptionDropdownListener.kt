/*
 * Shows the dropdown's selection on a header TextView. It joins the selected items' labels in list
 * order with ", ", or shows the select-answer hint when nothing is selected.
 */
package com.norrerex.app.criteria.view

import android.widget.TextView

import com.norrerex.app.criteria.model.OptionItem

import org.mewe.norrerex.R

class OptionDropdownListener {
    /**
     * Null until setTextView runs, and until then updates are ignored.
     */
    private var textView: TextView? = null

    fun setTextView(textView: TextView) {
        this.textView = textView
    }

    fun onOptionsChanged(optionItems: List<OptionItem>) {
        val selected = optionItems.filter { it.insAnswer.selected }
        val selectedLabels = selected.map { it.option.label }
        if(selectedLabels.isNotEmpty()) {
            textView?.text = selectedLabels.joinToString(", ")
        }
        else {
            textView?.setText(R.string.hint_select_answer)
        }

    }
}
