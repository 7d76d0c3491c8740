/*
 * Text watcher for a numeric free-response field: after each edit it checks whether the text
 * parses as a double and reports either that text or an empty string through
 * freeResponseValueChanged.
 */
package com.norrerex.app.core.v2

import android.text.Editable
import android.text.TextWatcher

import com.norrerex.app.criteria.model.AnyAnswerItem
import com.norrerex.app.criteria.view.CriteriaViewActions

internal class FreeResponseNumberTextWatcher(private val actionInlined: CriteriaViewActions?,
																						 private val itemInlined: AnyAnswerItem,
																						 private val fromPageInlined: Int
) : TextWatcher {

	override fun afterTextChanged(s: Editable?) {
		// Check if we can convert the text to double.
		try {
			// The parsed value is discarded, because the call only acts as a check: "12.5" passes
			// and is sent unchanged, while "abc" or an empty field throws.
			s.toString().toDouble()
			// A null disabled flag is treated as false.
			actionInlined?.freeResponseValueChanged(itemInlined.chkAnyAnswer.id, s.toString(), itemInlined.chkAnyAnswer.questionId, itemInlined.insInsAnyAnswer.disabled ?: false, fromPageInlined)
		} catch (e: NumberFormatException) {
			e.printStackTrace()
			// Unparseable input is reported as an empty string, so partial text never reaches the
			// handler as a value.
			actionInlined?.freeResponseValueChanged(itemInlined.chkAnyAnswer.id, "", itemInlined.chkAnyAnswer.questionId, itemInlined.insInsAnyAnswer.disabled ?: false, fromPageInlined)

		}
	}

	override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
	}

	override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
	}

}
