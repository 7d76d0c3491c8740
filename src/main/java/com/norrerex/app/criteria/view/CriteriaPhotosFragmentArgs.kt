/*
 * Carries one navigation argument, whether the photos screen is enabled, to and from a Bundle
 * under the key extra_is_enabled; a missing key reads as true, the same as the constructor
 * default.
 */
package com.norrerex.app.criteria.view

import android.os.Bundle
import androidx.navigation.NavArgs

data class CriteriaPhotosFragmentArgs(val extraIsEnabled: Boolean = true) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CriteriaPhotosFragmentArgs {
            bundle.classLoader = CriteriaPhotosFragmentArgs::class.java.classLoader
            val __extraIsEnabled: Boolean
            if (bundle.containsKey("extra_is_enabled")) {
                __extraIsEnabled = bundle.getBoolean("extra_is_enabled")
            } else {
                __extraIsEnabled = true
            }
            return CriteriaPhotosFragmentArgs(__extraIsEnabled)
        }
    }

    /**
     * Always writes the key, so fromBundle on the result gives back an equal instance.
     */
    fun toBundle(): Bundle {
        val __result = Bundle()
        __result.putBoolean("extra_is_enabled", this.extraIsEnabled)
        return __result
    }
}
