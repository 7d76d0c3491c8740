/*
 * Text watcher that reports each edit of a free-response date field to freeResponseValueChanged
 * with the answer id, the new text, the question id and the page.
 */
package com.norrerex.app.core.v2

import android.text.Editable
import android.text.TextWatcher

import com.norrerex.app.criteria.model.AnyAnswerItem
import com.norrerex.app.criteria.view.CriteriaViewActions

internal class FreeResponseDateTextWatcher(private val actionInlined: CriteriaViewActions?,
																					 private val itemInlined: AnyAnswerItem,
																					 private val fromPageInlined: Int
) : TextWatcher {

	override fun afterTextChanged(s: Editable?) {
		// The disabled flag is always sent as false here, whereas the number and text watchers
		// read insInsAnyAnswer.disabled.
		actionInlined?.freeResponseValueChanged(itemInlined.chkAnyAnswer.id, s.toString(), itemInlined.chkAnyAnswer.questionId, false, fromPageInlined)
	}

	/**
	 * Only the settled text is reported, so the before and during callbacks are left empty.
	 */
	override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
	}

	override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
	}

}
