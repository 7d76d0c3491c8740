/*
 * Click listener that gives the etAnswerTypeText field from the parent layout, the item's
 * insInsAnyAnswer and the page to freeResponseTextBarcodePressed.
 */
package com.norrerex.app.core.v2

import android.view.View
import android.widget.EditText

import com.norrerex.app.criteria.model.AnyAnswerItem
import com.norrerex.app.criteria.view.CriteriaViewActions

import org.mewe.norrerex.R

internal class FreeResponseTextBarcodeClickListener(private val action: CriteriaViewActions?,
																										private val parentLayout: View,
																										private val item: AnyAnswerItem,
																										private val fromPage: Int
) : View.OnClickListener {

	/**
	 * A null action makes the tap a no-op, and the clicked view argument is not used.
	 */
	override fun onClick(view: View?) {
		action?.freeResponseTextBarcodePressed(parentLayout.findViewById<EditText>(R.id.etAnswerTypeText), item.insInsAnyAnswer, fromPage)
	}
}
