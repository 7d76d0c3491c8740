/*
 * Text watcher that sends every finished edit of a free-text answer to freeResponseValueChanged
 * without validation, along with the answer and question ids, the disabled flag and the page.
 */
package com.norrerex.app.core.v2

import android.text.Editable
import android.text.TextWatcher

import com.norrerex.app.criteria.model.AnyAnswerItem
import com.norrerex.app.criteria.view.CriteriaViewActions

internal class FreeResponseTextTextWatcher(private val actionInlined: CriteriaViewActions?,
																					 private val itemInlined: AnyAnswerItem,
																					 private val fromPageInlined: Int
) : TextWatcher {

	override fun afterTextChanged(s: Editable?) {
		// On a null Editable, s.toString() yields the string "null" instead of throwing; a null
		// disabled flag counts as false.
		actionInlined?.freeResponseValueChanged(itemInlined.chkAnyAnswer.id, s.toString(), itemInlined.chkAnyAnswer.questionId, itemInlined.insInsAnyAnswer.disabled ?: false, fromPageInlined)
	}

	override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
	}

	override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
	}

}
