/*
 * Click listener for an option button that works out whether the option is now checked. It then
 * routes that state to the single-select or multi-select handler with the option id, its criteria
 * id and the page.
 */
package com.norrerex.app.core.v2

import android.view.View

import com.norrerex.app.criteria.model.OptionItem
import com.norrerex.app.criteria.view.CriteriaViewActions
import com.google.android.material.button.MaterialButton

internal class OptionClickListener(private val preOreoClickAction: (() -> Boolean)?,
																	 private val btnOption: MaterialButton,
																	 private val isSingleSelect: Boolean,
																	 private val action: CriteriaViewActions?,
																	 private val optionItem: OptionItem,
																	 private val fromPage: Int
) : View.OnClickListener {

	override fun onClick(view: View?) {
		// When preOreoClickAction is supplied, its result decides the checked state and the
		// button's isChecked is not read; with null, isChecked is used.
		val checked = preOreoClickAction?.invoke() ?: btnOption.isChecked
		if (isSingleSelect) {
			action?.optionSingleSelectPressed(optionItem.option.id, checked, optionItem.option.criteriaId, fromPage)
		} else {
			// The multi-select call always passes false as its fourth argument.
			action?.optionMultiSelectPressed(optionItem.option.id, checked, optionItem.option.criteriaId, false, fromPage)
		}
	}
}
