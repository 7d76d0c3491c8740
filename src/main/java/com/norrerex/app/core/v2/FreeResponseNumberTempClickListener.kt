/*
 * Click listener that passes the numberAnswerEdittext field from the parent layout, the item's
 * insInsAnyAnswer and the page to freeResponseNumberTempPressed.
 */
package com.norrerex.app.core.v2

import android.view.View
import android.widget.EditText

import com.norrerex.app.criteria.model.AnyAnswerItem
import com.norrerex.app.criteria.view.CriteriaViewActions

import org.mewe.norrerex.R

internal class FreeResponseNumberTempClickListener(private val action: CriteriaViewActions?,
																									 private val parentLayout: View,
																									 private val item: AnyAnswerItem,
																									 private val fromPage: Int
) : View.OnClickListener {

	/**
	 * The field is found on every click, so the parent layout must still contain
	 * numberAnswerEdittext when it is tapped.
	 */
	override fun onClick(view: View?) {
		action?.freeResponseNumberTempPressed(parentLayout.findViewById<EditText>(R.id.numberAnswerEdittext), item.insInsAnyAnswer, fromPage)
	}
}
