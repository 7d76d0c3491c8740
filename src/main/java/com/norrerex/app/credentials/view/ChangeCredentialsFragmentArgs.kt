/*
 * Holds the change-credentials screen's two navigation arguments and converts them to and from a
 * Bundle, using the keys fromLogin and oldPassword.
 */
package com.norrerex.app.credentials.view

import android.os.Bundle
import androidx.navigation.NavArgs

data class ChangeCredentialsFragmentArgs(
    val fromLogin: Boolean = false,
    val oldPassword: String? = null
) : NavArgs {

    fun toBundle() = Bundle().apply {
        putBoolean("fromLogin", fromLogin)
        // A null oldPassword is still stored under its key, and fromBundle reads it back as null.
        putString("oldPassword", oldPassword)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ChangeCredentialsFragmentArgs {
            bundle.classLoader = ChangeCredentialsFragmentArgs::class.java.classLoader
            // Missing keys fall back to the constructor defaults, so an empty bundle gives false
            // and null.
            return ChangeCredentialsFragmentArgs(
                if (bundle.containsKey("fromLogin")) bundle.getBoolean("fromLogin") else false,
                if (bundle.containsKey("oldPassword")) bundle.getString("oldPassword") else null
            )
        }
    }
}
