/*
 * Robolectric tests of where the app's web links open. The sign-in screen's privacy and terms
 * spans each start a view intent. The upgrade screen's demo request loads in the app's own
 * WebViewImpl until the package manager reports a browser with a Custom Tabs service, after which
 * it goes to that browser.
 */
package com.norrerex.app.web

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.net.Uri
import android.text.Spanned
import android.text.style.ClickableSpan
import android.webkit.WebView
import android.widget.TextView
import androidx.browser.customtabs.CustomTabsService
import com.norrerex.app.auth.view.AuthRootActivity
import com.norrerex.app.core.v2.RootNavigationActivity
import com.norrerex.app.main.Backend
import com.norrerex.app.main.click
import com.norrerex.app.main.clickText
import com.norrerex.app.main.nextStarted
import com.norrerex.app.main.settle
import com.norrerex.app.main.signIn
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.mewe.norrerex.R
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class WebLinksTest {
    @get:Rule val backend = Backend()

    @Test
    fun privacyAndTermsOpenFromTheSignInScreen() {
        val auth = Robolectric.buildActivity(AuthRootActivity::class.java).setup().get()
        auth.click(R.id.btnSignIn)
        val text = auth.findViewById<TextView>(R.id.tvPrivacyAndPolicy)
        (text.text as Spanned).run { getSpans(0, length, ClickableSpan::class.java) }.forEach { it.onClick(text) }
        // Both results are compared as sets, so the order of the spans does not matter.
        assertEquals(setOf("https://www.app-site.example/privacy/", "https://www.app-site.example/terms/"),
                setOf(nextStarted()!!.dataString, nextStarted()!!.dataString))
    }

    @Test
    fun demoRequestOpensInACustomTabOrElseInTheAppsWebView() {
        val home = backend.signIn().get()
        // the upgrade dialogs' buttons open the checkout so
        val upgrade = Robolectric.buildActivity(RootNavigationActivity::class.java,
                Intent(home, RootNavigationActivity::class.java).putExtra("extra_upgrade", true)).setup().get()
        settle(3000)
        upgrade.clickText("Request a demo")
        // The started activity is not launched by Robolectric, so WebViewImpl is built from the
        // recorded intent.
        val web = Robolectric.buildActivity(WebViewImpl::class.java, nextStarted()).setup().get()
        settle(1000)
        // The WebView's shadow records the last URL passed to loadUrl.
        assertEquals("https://share.hsforms.com/YOUR_FORM_ID", shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl)

        // a browser with Custom Tabs opens it in a tab instead
        shadowOf(home.packageManager).run {
            // The first entry lets the package answer web view intents, and the second gives the
            // same package the Custom Tabs connection service. A browser needs both to be taken as
            // supporting Custom Tabs.
            addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://")), ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "org.example.browser" } })
            addResolveInfoForIntent(Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION).setPackage("org.example.browser"),
                    ResolveInfo().apply { serviceInfo = ServiceInfo().apply { packageName = "org.example.browser" } })
        }
        upgrade.clickText("Request a demo")
        val tab = nextStarted()!!
        // The tab's intent must target that browser's package and carry the same form URL.
        assertEquals("org.example.browser" to "https://share.hsforms.com/YOUR_FORM_ID", tab.`package` to tab.dataString)
    }
}
