/*
 * Times each call from request sent to response received and reports the URL and duration as a
 * network_request analytics event, then returns the response unchanged; if proceed throws, nothing
 * is reported.
 */
package com.norrerex.app.core.network

import com.norrerex.app.analytics.NorreRexAnalytics
import com.norrerex.app.util.PreferenceHelper
import okhttp3.Interceptor
import okhttp3.Response

class ResponseInterceptor(private val preferenceHelper: PreferenceHelper) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        // For example, a request sent at 1000 and received at 1250 gives a duration of 250.
        val responseTime = response.receivedResponseAtMillis - response.sentRequestAtMillis
        NorreRexAnalytics.newEvent("network_request")
                .with(mutableMapOf("url" to response.request.url, "duration" to responseTime))
                .sendLog()
        return response
    }
}
