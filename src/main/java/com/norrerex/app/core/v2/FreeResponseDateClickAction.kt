/*
 * Function object run on a view tap that hands the tvDate TextView from the parent layout to
 * freeResponseDatePressed; the tapped view is not used, and a null action does nothing.
 */
package com.norrerex.app.core.v2

import android.view.View
import android.widget.TextView

import com.norrerex.app.criteria.view.CriteriaViewActions

import org.mewe.norrerex.R

internal class FreeResponseDateClickAction(private val action: CriteriaViewActions?,
																					 private val parentLayout: View
) : (View) -> Unit {

	override fun invoke(it: View) {
		action?.freeResponseDatePressed(parentLayout.findViewById<TextView>(R.id.tvDate))
	}

}
