/*
 * Opens a URL either in a Custom Tab or, when no package is chosen for one, in the in-app
 * WebViewImpl activity. launchUrl stores the URL and context in shared fields, and sendAnalytics
 * later reads them for both open and close events. The close event needs onActivityResult,
 * forwarded by the host activity, to be called with the Custom Tab request code after launchUrl.
 * The context passed in must be an AppCompatActivity, because both launch paths cast it.
 */
package com.norrerex.app.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Build

import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent

import com.norrerex.app.analytics.NorreRexAnalytics
import com.norrerex.app.util.CustomTabsHelper

import org.mewe.norrerex.R

import timber.log.Timber

class WebLauncherHelper(val resources: Resources) {
    /**
     * The Custom Tab launch uses this request code, and onActivityResult ignores results carrying
     * any other code.
     */
    private val customTabRequestCode = 3523
    /**
     * These fields are null until launchUrl runs, and each later call overwrites them with its own
     * URL and context.
     */
    private var mUrl: String? = null
    private var mContext: Context? = null

    fun launchUrl(context: Context, url: String) {
        mUrl = url
        mContext = context
        val packageNameToUse =
            CustomTabsHelper.getPackageNameToUse(context)
        // A null package name sends the URL to WebViewImpl instead, and that activity logs its own
        // analytics.
        if (packageNameToUse != null) {
            //Build builder
            val builder = CustomTabsIntent.Builder()
            // The theme-aware getColor overload exists only from API 23 (M), so older devices use
            // the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                builder.setToolbarColor(resources.getColor(R.color.btnColor, context.theme))
            } else {
                builder.setToolbarColor(resources.getColor(R.color.btnColor))
            }

            //Create custom tab intent and start it
            val customTabIntent = builder.build()
            // Setting the package makes the intent open in the chosen browser package rather than
            // in any app that handles the URI.
            customTabIntent.intent.setPackage(packageNameToUse)
            customTabIntent.intent.data = Uri.parse(url)
            (context as AppCompatActivity).startActivityForResult(
                customTabIntent.intent,
                customTabRequestCode
            )
            // This logs the open event for the Custom Tab, and the matching close event comes from
            // onActivityResult.
            sendAnalytics(true)
        } else {
            val activity = context as AppCompatActivity
            activity.startActivity(
                Intent(activity, WebViewImpl::class.java)
                    .putExtra(URL, url)
            )
        }
    }

    fun onActivityResult(requestCode: Int, @Suppress("UNUSED_PARAMETER") resultCode: Int, @Suppress("UNUSED_PARAMETER") data: Intent?) {
        if (requestCode == customTabRequestCode) {
            sendAnalytics(false)
        }
    }

    private fun sendAnalytics(isActivityCreated: Boolean) {
        Timber.d("sending analytics....")
        // If launchUrl was never called, mContext is null and no event is sent.
        if (mContext != null) {
            val map: MutableMap<String, Any> = mutableMapOf()
            map[OPEN_LINK_FROM] = "customTabs"
            map[URL] = mUrl ?: "no-url"
            // The open event has link_open true and link_close false, and the close event sets
            // both to true.
            if (isActivityCreated) {
                map[LINK_OPEN] = true
                map[LINK_CLOSE] = false
            } else {
                map[LINK_OPEN] = true
                map[LINK_CLOSE] = true
            }
            NorreRexAnalytics.newScreen(mContext as Activity, "screen_web")
                .with(map)
                .sendLog()
        }
    }

    companion object {
        const val LINK_CLOSE = "link_close"
        const val LINK_OPEN = "link_open"
        const val OPEN_LINK_FROM = "open_link_from"
        const val URL = "url"
    }
}
