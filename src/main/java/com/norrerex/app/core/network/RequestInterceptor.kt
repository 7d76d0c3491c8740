/*
 * Adds app, device and credential headers to each OkHttp request and logs them. intercept merges
 * the request's own headers with those from getHeaders and the JSON content headers, then sends
 * the rebuilt request on down the chain. getHeaders reads the key pair from PreferenceHelper on
 * every call, so stored keys that change apply to the next request.
 */
package com.norrerex.app.core.network

import android.os.Build
import org.mindrot.jbcrypt.BCrypt
import com.norrerex.app.util.PreferenceHelper
import okhttp3.CacheControl
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import timber.log.Timber

class RequestInterceptor(private val preferenceHelper: PreferenceHelper) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder: Request.Builder = chain.request().newBuilder()
        builder.cacheControl(CacheControl.FORCE_CACHE)

        val requestHeaders = Headers.Builder()
                .addAll(chain.request().headers)
                .addAll(getHeaders())
                .add("Content-Type", "application/json")
                .add("Accept", "application/json").build()

        // the hashed secret is left out of the log
        Timber.i("request headers: " + requestHeaders.newBuilder().removeAll("secret").build().toString());
        builder.headers(requestHeaders)
        return chain.proceed(builder.build())
    }

    private fun getHeaders(): Headers {
        val builder = Headers.Builder()
        // The lazy value is built on its first read, which happens at a return, so it holds every
        // header added up to that point.
        val headers: Headers by lazy {
            builder.build()
        }

        builder.set("ios", "1")
        builder.set("api-mewe", "1")

        try {
            val publicKey = preferenceHelper.publicKey
            val secretKey = preferenceHelper.secretKey
            if (publicKey == null || secretKey == null)
                return headers
            builder.add("key", publicKey)
            // A new salt on each call makes this header differ on every request, even for the same
            // stored key.
            builder.add("secret", BCrypt.hashpw(secretKey, BCrypt.gensalt(8)))
            builder.add("platform", "android")
            builder.add("device", Build.MODEL)
            builder.add("os", Build.VERSION.SDK_INT.toString())
            builder.add("version", "1.4.43")
            builder.add("build", "3247")
            builder.add("agentid", preferenceHelper.agentId.toString())

        } catch (ex: IllegalStateException) {
            return headers
        }

        return headers
    }
}
