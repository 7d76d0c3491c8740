package com.norrerex.app.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsService

/**
 * Finds the browser that opens links in a Custom Tab.
 */
object CustomTabsHelper {
    /**
     * The default browser when it supports Custom Tabs, else the first browser that does; null when none does.
     */
    fun getPackageNameToUse(context: Context): String? {
        val pm = context.packageManager
        val browse = Intent(Intent.ACTION_VIEW, Uri.parse("https://"))
        val default = pm.resolveActivity(browse, 0)?.activityInfo?.packageName
        val supporting = pm.queryIntentActivities(browse, 0).map { it.activityInfo.packageName }.filter {
            pm.resolveService(Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION).setPackage(it), 0) != null
        }
        return if (default in supporting) default else supporting.firstOrNull()
    }
}
