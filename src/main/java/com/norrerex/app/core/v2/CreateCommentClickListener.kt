/*
 * Click listener that forwards a tap to openNotes with the text item, its page and the tvName
 * TextView found in the parent layout.
 */
package com.norrerex.app.core.v2

import android.view.View
import android.widget.TextView

import com.norrerex.app.criteria.model.TextItem
import com.norrerex.app.criteria.view.CriteriaViewActions

import org.mewe.norrerex.R

internal class CreateCommentClickListener(private val action: CriteriaViewActions?,
																					private val textItem: TextItem,
																					private val fromPage: Int,
																					private val parentLayout: View
) : View.OnClickListener {

	/**
	 * The name view is looked up on each click rather than cached, and a null action makes the tap
	 * do nothing.
	 */
	override fun onClick(view: View?) {
		action?.openNotes(textItem, fromPage, parentLayout.findViewById<TextView>(R.id.tvName))
	}
}
