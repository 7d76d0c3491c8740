/*
 * Keeps one random UUID in the app's private preferences and creates and stores it on first use,
 * so loadId never returns null.
 */
package com.norrerex.app.analytics.core

import android.content.Context
import android.content.SharedPreferences
import java.util.UUID
import timber.log.Timber

class SharedPrefUdid(val context: Context) {
    private val sharedPreference: SharedPreferences = context.getSharedPreferences(UUID_SHARED_DESCRIPTION, Context.MODE_PRIVATE)


    fun loadId(): String? {
        return readUUID() ?: createUUID().also { saveUUID(it) }
    }


    private fun createUUID(): String = UUID.randomUUID().toString().also {
        Timber.v("create Shared Pref UUID_DESCRIPTION: $it")
    }

    /**
     * apply() stores in the background, so loadId returns the new id without waiting for the
     * write.
     */
    private fun saveUUID(uuid: String) = sharedPreference.edit().putString(UUID_SHARED_DESCRIPTION, uuid).apply()

    private fun readUUID(): String? = sharedPreference.getString(UUID_SHARED_DESCRIPTION, null)?.also {
        Timber.v("read Shared Pref UUID_DESCRIPTION: $it")
    }

}
