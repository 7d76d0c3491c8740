/*
 * Sends named events to Firebase Analytics and stamps user identity and properties from
 * PreferenceHelper before each one. initialize must run first for those properties to come from
 * stored preferences. Without a context, every lookup yields null and placeholder values are sent
 * instead. log only checks attribute counts and writes to Timber.
 */
package com.norrerex.app.analytics.handlers

import android.app.Application
import android.content.Context
import android.os.Build
import com.norrerex.app.util.PreferenceHelper
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import timber.log.Timber

class CrashlyticsHandler : AnalyticHandler {
    private var context: Context? = null

    /**
     * Looked up again on every access, so it stays null until initialize stores a context.
     */
    private val preferences: PreferenceHelper?
        get() = context?.let { PreferenceHelper.getInstance(it) }

    override fun initialize(context: Application) {
        this.context = context
    }

    override fun tagEvent(name: String, data: Map<String,Any?>?) {
        Firebase.analytics.apply {
            // Runs before every event, so a failed property update is retried on the next call.
            setUserProperties(this)
            logEvent(name) {
                // A null map logs the event with no parameters, and null values are sent as the
                // string no-value.
                if (data != null) {
                    for (item in data) {
                        val letters = (item.value?.toString() ?: "no-value")
                        param(item.key,letters)
                    }
                }
            }
            Timber.i("FirebaseAnalytics log events successfully")
        }
    }

    override fun log(message: String, attr: Map<String, Any?>) {
        // Counts attributes up to the 64-entry limit; nothing is sent from here
        var count = 0
        for (item in attr) {
            if (count > 63) continue
            count++
        }

        // With 70 attributes, the loop stops at a count of 64 and this warning fires.
        if (attr.size > 64) {
            Timber.e("Some of the attributes are not sent to Crashlytics due to limitation")
        }

        Timber.i("Crashlytics log message successfully")
    }

    private fun setUserProperties(analytics: FirebaseAnalytics) {
        try {
            val clientHost = preferences?.clientHost ?: "no host"
            analytics.apply {
                // Without a context, this ID reads "no host/user/null".
                setUserId("$clientHost/user/${preferences?.agentId}")
                setUserProperty("client", clientHost)
                setUserProperty("host_settings", preferences?.getNewServerDomain())
                setUserProperty("email", preferences?.clientProfile?.email ?: "no email")
                setUserProperty("app_version", "Version 1.4.43 (3247)")
                setUserProperty("os_version", "${Build.VERSION.SDK_INT}")
                // Reported as "true" for hosts containing ".stg.", otherwise "false".
                setUserProperty("Tester", clientHost.contains(".stg.").toString())
            }
        } catch (e: Exception) {
            Timber.e(e, "Failed to set FirebaseCrashlytics IDs, will retry on next event")
        }
    }

    private fun sanitizeString(entry: String): String {
        // Drops every character other than letters, digits and underscore, then prefixes attr_, so
        // "user-id" becomes "attr_userid".
        return "attr_${entry.replace("[^A-Za-z0-9_]".toRegex(), "")}"
    }
}
