/*
 * Parcelable inspection entry tagged with the Inspection type, holding its parent entity id, an
 * optional inspection id, the property name and address, and a done flag.
 */
package com.norrerex.app.main.model

import kotlinx.android.parcel.Parcelize

@Parcelize
data class HomeInspectionInspectionItem(override val entityId: Long,
										val parentEntityId: Long,
										override val title: String,
										override val description: String,
										override val subDescription: String,
										override val synced: Boolean,
										override var selectedOrIsInspectionNew: Boolean,
										val inspectionId: Long?,
										val propertyName: String,
										val propertyAddress: String,
	val isDone: Boolean) : HomeInspectionItem(HomeInspectionItemType.Inspection)
