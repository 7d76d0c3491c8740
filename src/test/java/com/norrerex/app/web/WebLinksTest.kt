package com.norrerex.app.web

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.webkit.WebView
import android.widget.TextView
import com.norrerex.app.auth.view.AuthRootActivity
import com.norrerex.app.core.v2.RootNavigationActivity
import com.norrerex.app.settings.view.SignedIn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.mewe.norrerex.R
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebLinksTest {

    @Test
    fun privacyAndTermsOpenFromTheSignInScreen() {
        val app = RuntimeEnvironment.getApplication()
        val auth = Robolectric.buildActivity(AuthRootActivity::class.java).setup().get()
        auth.findViewById<TextView>(R.id.btnSignIn).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val text = auth.findViewById<TextView>(R.id.tvPrivacyAndPolicy)
        val links = (text.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        links.forEach { it.onClick(text) }
        assertEquals("https://www.app-site.example/privacy/", shadowOf(app).nextStartedActivity.dataString)
        assertEquals("https://www.app-site.example/terms/", shadowOf(app).nextStartedActivity.dataString)
    }

    @Test
    fun demoRequestOpensInTheAppsWebViewWithoutACustomTabsBrowser() {
        val s = SignedIn()
        val upgrade = Robolectric.buildActivity(RootNavigationActivity::class.java,
                Intent(s.app, RootNavigationActivity::class.java).putExtra("extra_upgrade", true)).setup()
        s.tap("Request a demo", upgrade.get().window.decorView)
        val web = Robolectric.buildActivity(WebViewImpl::class.java, shadowOf(s.app).nextStartedActivity).setup()
        s.settle()
        assertEquals("https://share.hsforms.com/YOUR_FORM_ID", shadowOf(web.get().findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }
}
