package com.norrerex.app.web

import android.webkit.WebViewClient

/**
 * The page's own links load in the same WebView rather than in a browser.
 */
class MyWebClient : WebViewClient()
