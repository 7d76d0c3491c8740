/*
 * Groups feature switches and their limits, with Gson names matching snake_case JSON keys. Being
 * Serializable lets Setting write it into a Parcel.
 */
package com.norrerex.app.model

import com.norrerex.app.core.presentation.Model
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Switches default to false and limits to null. The limits are kept as strings, and "on" uses its
 * own field name.
 */
data class SettingsValue(
    @SerializedName("new_property")
    var newProperty: Boolean = false,
    @SerializedName("building_history")
    var buildingHistory:Boolean = false,
    @SerializedName("inspection_search")
    var inspectionSearch:Boolean = false,
    @SerializedName("building_history_limit")
    var buildingHistoryLimit: String? = null,
    @SerializedName("inspection_search_limit")
    var inspectionSearchLimit: String? = null,
    @SerializedName("change_email_permission")
    var changeEmailPermission:Boolean = false,
    var on:Boolean = false
) : Serializable, Model
