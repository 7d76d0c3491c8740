/*
 * Shows one URL, taken from the launching intent, inside a WebView with JavaScript enabled.
 * MyWebChromeClient reports load progress back through updateProgressBar. The screen logs an open
 * event in onCreate and a close event in onDestroy. onCreate has to set the content view before it
 * touches webView, and it attaches the clients before it queues the load.
 */
package com.norrerex.app.web

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.WebSettings

import com.norrerex.app.BaseActivity
import com.norrerex.app.analytics.NorreRexAnalytics

import kotlinx.android.synthetic.main.web_layout.*

import org.mewe.norrerex.R

class WebViewImpl : BaseActivity() {

    /**
     * The URL is assigned only when the intent carries extras, and a missing URL extra becomes an
     * empty string.
     */
    private lateinit var mUrl: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.web_layout)

        val extras = intent.extras
        if (extras != null) {
            mUrl = extras.getString(WebLauncherHelper.URL) ?: ""
        }

        setupToolbar("")
        initializeWebView()
        // loadUrl posts the load to the WebView's message queue, so it runs after onCreate
        // returns.
        loadUrl(mUrl)
        sendAnalytics(true)
    }

    override fun onDestroy() {
        // This logs the close event with the same URL that onCreate used for the open event.
        sendAnalytics(false)
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // setupToolbar gives the home button a close icon, and pressing it behaves like
                // the back button.
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    fun loadUrl(url: String) {
        webView.post { webView.loadUrl(url) }
    }

    override fun setupToolbar(activityTitle: String) {
        super.setupToolbar(activityTitle)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp)
    }

    fun updateProgressBar(value: Int) {
        // For example, a value of 45 shows the bar at 45, while 100 fills the bar and hides it 800
        // ms later.
        if (value < 100) {
            progress.progress = value
            progress.visibility = View.VISIBLE
        } else {
            //hide progress bar after a short delay
            progress.progress = 100
            progress.postDelayed({ progress.visibility = View.GONE }, 800L)
        }
    }

    private fun initializeWebView() {
        val webSettings: WebSettings = webView.settings
        webSettings.javaScriptEnabled = true
        webSettings.setGeolocationEnabled(true)
        webSettings.setSupportMultipleWindows(true)

        webView.webViewClient = MyWebClient()
        // Passing this activity lets the chrome client call updateProgressBar on each progress
        // change.
        webView.webChromeClient = MyWebChromeClient(this)
    }

    private fun sendAnalytics(isActivityCreated: Boolean) {
        val map: MutableMap<String, Any> = mutableMapOf()
        map[WebLauncherHelper.OPEN_LINK_FROM] = "webView"
        map[WebLauncherHelper.URL] = mUrl
        if (isActivityCreated) {
            map[WebLauncherHelper.LINK_OPEN] = true
            map[WebLauncherHelper.LINK_CLOSE] = false
        } else {
            map[WebLauncherHelper.LINK_OPEN] = true
            map[WebLauncherHelper.LINK_CLOSE] = true
        }

        // This logs through newEvent without a context, while WebLauncherHelper logs through
        // newScreen with an Activity.
        NorreRexAnalytics.newEvent("screen_web")
            .with(map)
            .sendLog()
    }
}
