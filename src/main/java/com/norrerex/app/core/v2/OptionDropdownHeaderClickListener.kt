/*
 * Click listener that forwards a dropdown header tap to optionDropdownHeaderPressed with the
 * option list, type, item position, page and the given TextView.
 */
package com.norrerex.app.core.v2

import android.view.View
import android.widget.TextView

import com.norrerex.app.criteria.model.OptionItem
import com.norrerex.app.criteria.view.CriteriaViewActions

internal class OptionDropdownHeaderClickListener(private val action: CriteriaViewActions?,
																								 private val optionItems: List<OptionItem>,
																								 private val type: Int,
																								 private val itemPosition: Int,
																								 private val fromPage: Int,
																								 private val tv: TextView
) : View.OnClickListener {
	/**
	 * Every argument is fixed at construction, and the TextView is passed in directly rather than
	 * looked up in a parent layout.
	 */
	override fun onClick(v: View?) {
		action?.optionDropdownHeaderPressed(optionItems, type, itemPosition, fromPage, tv)
	}
}
