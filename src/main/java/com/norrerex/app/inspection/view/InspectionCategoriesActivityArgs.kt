/*
 * Carries the six navigation arguments for the inspection categories screen and converts them to
 * and from an Android Bundle. toBundle writes every field under its property name. fromBundle
 * reads each key back and uses the constructor's own default whenever a key is absent. A bundle
 * made by toBundle therefore never takes a default branch, and a round trip keeps every value.
 */
package com.norrerex.app.inspection.view

import android.os.Bundle
import androidx.navigation.NavArgs

data class InspectionCategoriesActivityArgs(
    val localInspectionId: String? = null,
    val showWelcomeMessage: Boolean = true,
    val lastKnownNetworkAvailability: Boolean = false,
    val inspectionId: Long = -1,
    val tabFrom: String? = "NEW",
    val isHistory: Boolean = false
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("localInspectionId", this.localInspectionId)
        result.putBoolean("showWelcomeMessage", this.showWelcomeMessage)
        result.putBoolean("lastKnownNetworkAvailability", this.lastKnownNetworkAvailability)
        // An inspectionId of -1 is still written, so the receiver gets -1 either way when no id
        // was chosen.
        result.putLong("inspectionId", this.inspectionId)
        result.putString("tabFrom", this.tabFrom)
        result.putBoolean("isHistory", this.isHistory)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): InspectionCategoriesActivityArgs {
            bundle.setClassLoader(InspectionCategoriesActivityArgs::class.java.classLoader)
            val __localInspectionId: String?
            if (bundle.containsKey("localInspectionId")) {
                __localInspectionId = bundle.getString("localInspectionId")
            } else {
                __localInspectionId = null
            }
            val __showWelcomeMessage: Boolean
            if (bundle.containsKey("showWelcomeMessage")) {
                __showWelcomeMessage = bundle.getBoolean("showWelcomeMessage")
            } else {
                __showWelcomeMessage = true
            }
            val __lastKnownNetworkAvailability: Boolean
            if (bundle.containsKey("lastKnownNetworkAvailability")) {
                __lastKnownNetworkAvailability = bundle.getBoolean("lastKnownNetworkAvailability")
            } else {
                __lastKnownNetworkAvailability = false
            }
            val __inspectionId: Long
            if (bundle.containsKey("inspectionId")) {
                __inspectionId = bundle.getLong("inspectionId")
            } else {
                __inspectionId = -1
            }
            val __tabFrom: String?
            if (bundle.containsKey("tabFrom")) {
                __tabFrom = bundle.getString("tabFrom")
            } else {
                __tabFrom = "NEW"
            }
            val __isHistory: Boolean
            if (bundle.containsKey("isHistory")) {
                __isHistory = bundle.getBoolean("isHistory")
            } else {
                __isHistory = false
            }
            return InspectionCategoriesActivityArgs(__localInspectionId, __showWelcomeMessage, __lastKnownNetworkAvailability, __inspectionId, __tabFrom, __isHistory)
        }
    }
}
