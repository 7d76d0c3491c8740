/*
 * Parcelable property entry tagged with the Property type; unlike the inspection entry it is not a
 * data class, so equality is by identity.
 */
package com.norrerex.app.main.model

import kotlinx.android.parcel.Parcelize

@Parcelize
class HomeInspectionPropertyItem(override val entityId: Long,
								 override val title: String,
								 override val description: String,
								 override val subDescription: String,
								 override val synced: Boolean,
								 override var selectedOrIsInspectionNew: Boolean) : HomeInspectionItem(HomeInspectionItemType.Property)
