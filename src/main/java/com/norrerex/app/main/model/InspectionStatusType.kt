/*
 * Maps text to an inspection status, accepting either localized tab labels or raw status names.
 */
package com.norrerex.app.main.model

import android.content.Context
import org.mewe.norrerex.R

enum class InspectionStatusType(val type: String) {
	NEW("NEW"),
	OPEN("OPEN"),
	DONE("DONE");

	companion object {

		/**
		 * Localized labels are checked before raw names, and null or unmatched values fall back to
		 * NEW.
		 */
		fun from(context: Context, value: String?): InspectionStatusType {
			return when (value) {
				context.getString(R.string.tab_new) -> NEW
				context.getString(R.string.tab_open) -> OPEN
				context.getString(R.string.tab_done) -> DONE
				NEW.type -> NEW
				OPEN.type -> OPEN
				DONE.type -> DONE
				else -> NEW
			}
		}
	}
}
