/*
 * Toggle-group listener that, only on API 25 and below, recolours the button whose check state
 * changed, using the matching option's color and the new state; on newer versions it does nothing.
 */
package com.norrerex.app.core.v2

import android.os.Build

import androidx.core.view.get

import com.norrerex.app.criteria.model.OptionItem
import com.norrerex.app.criteria.view.CustomMaterialButtonToggleGroup
import com.norrerex.app.criteria.view.ListViewUtils
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup

internal class OptionGroupCheckedListener(
	private val toggleGroup: CustomMaterialButtonToggleGroup,
	private val optionItems: List<OptionItem>
) : MaterialButtonToggleGroup.OnButtonCheckedListener {

	override fun onButtonChecked(
		group: MaterialButtonToggleGroup?,
		checkedId: Int,
		isChecked: Boolean
	) {
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
			// checkedId serves both as a child index and as a list index, so button ids must equal
			// their positions: for example, id 2 maps to the third child and to optionItems[2],
			// and an out-of-range id throws.
			val clickedButton: MaterialButton = toggleGroup[checkedId] as MaterialButton
			val item = optionItems[checkedId]
			ListViewUtils.updateOptionButtonStatus(
				clickedButton,
				CriteriaUtilsKt.loadOptionButtonBackgroundColorOld(item.option.color), isChecked
			)
		}
	}
}
