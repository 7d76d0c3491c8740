/*
 * Forwards each page-load progress change, reported from 0 to 100, to the owning WebViewImpl,
 * which redraws its progress bar.
 */
package com.norrerex.app.web

import android.webkit.WebChromeClient
import android.webkit.WebView

import timber.log.Timber

class MyWebChromeClient(val parent: WebViewImpl) : WebChromeClient() {
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)

        Timber.d("progress: $newProgress")
        parent.updateProgressBar(newProgress)
    }
}
