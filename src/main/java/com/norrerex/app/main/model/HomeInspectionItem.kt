/*
 * Common base for property and inspection entries; the type fixed at construction lets callers
 * tell the two kinds apart.
 */
package com.norrerex.app.main.model

import com.norrerex.app.core.v2.Model2

abstract class HomeInspectionItem(val type: HomeInspectionItemType) : Model2 {

	abstract val entityId: Long
	abstract val title: String
	abstract val description: String
	abstract val subDescription: String
	abstract val synced: Boolean
	/**
	 * The only mutable member, so it can change after the item is built.
	 */
	abstract var selectedOrIsInspectionNew: Boolean

	enum class HomeInspectionItemType(val type: Int) {
		Property(0),
		Inspection(1)
	}
}
