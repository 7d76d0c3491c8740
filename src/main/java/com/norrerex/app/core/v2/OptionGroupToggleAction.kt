/*
 * Handles option toggling inside a LinearLayout and keeps each button's checked state in its tag
 * as a Boolean. In single-select mode every other MaterialButton is first cleared and recoloured.
 * The clicked button's tag is then flipped and recoloured, and the new state is returned as the
 * checked result.
 */
package com.norrerex.app.core.v2

import android.content.Context
import android.widget.LinearLayout

import androidx.core.view.children

import com.norrerex.app.criteria.model.OptionItem
import com.norrerex.app.criteria.view.CriteriaViewActions
import com.norrerex.app.criteria.view.ListViewUtils
import com.google.android.material.button.MaterialButton

internal class OptionGroupToggleAction(private val id: Int,
																			 private val item: OptionItem,
																			 private val contextInlined: Context,
																			 private val actionInlined: CriteriaViewActions?,
																			 private val isSingleSelectInlined: Boolean,
																			 private val itemPositionInlined: Int,
																			 private val fromPageInlined: Int,
																			 private val linearLayoutGroup: LinearLayout
) : () -> Boolean {

	override fun invoke(): Boolean {

		if (isSingleSelectInlined) {

			// Only MaterialButton children whose id differs from the clicked id are reset, so
			// other views in the layout are left alone.
			for (child in linearLayoutGroup.children) {
				if (child is MaterialButton) {
					if (child.id != id) {
						child.tag = false
						// Sibling buttons are recoloured using the clicked item's option color.
						ListViewUtils.updateOptionButtonStatus(child, CriteriaUtilsKt.loadOptionButtonBackgroundColorOld(item.option.color), false)

					}
				}
			}
		}

		// The clicked id must exist in this layout, and its tag must already hold a Boolean for
		// the cast below.
		val clickedButton: MaterialButton = linearLayoutGroup.findViewById<MaterialButton>(id)
		// The state flips, for example from a false tag to true, which is stored back and returned
		// to the caller.
		val setChecked = !(clickedButton.tag as Boolean)
		clickedButton.tag = setChecked
		ListViewUtils.updateOptionButtonStatus(clickedButton, CriteriaUtilsKt.loadOptionButtonBackgroundColorOld(item.option.color), setChecked)
		return setChecked

	}

}
