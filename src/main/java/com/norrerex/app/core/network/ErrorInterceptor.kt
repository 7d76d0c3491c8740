/*
 * Logs each HTTP exchange passing through this OkHttp interceptor as an error_network analytics
 * event. It captures the request body as text before forwarding the call, reads a copy of the
 * response body afterwards, and sends both with the method and URL, then returns the response
 * unchanged.
 */
package com.norrerex.app.core.network

import com.norrerex.app.analytics.NorreRexAnalytics
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.internal.http.promisesBody
import okio.Buffer
import okio.BufferedSource
import okio.GzipSource

class ErrorInterceptor: Interceptor {
    /**
     * Form fields with these names have their values logged as *** instead of what was sent.
     */
    private val maskedFormFields = setOf("password", "newPassword", "retype")

    /**
     * Rebuilds the form from encoded names and values joined by &; e.g. username=a and password=b
     * gives username=a&password=***.
     */
    private fun formBodyToString(body: FormBody): String =
        (0 until body.size).joinToString("&") { i ->
            val value = if (body.name(i) in maskedFormFields) "***" else body.encodedValue(i)
            body.encodedName(i) + "=" + value
        }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestBuffer = okio.Buffer()
        val requestBody = request.body?.let {
            if (it is FormBody) {
                formBodyToString(it)
            } else {
                // Other bodies are written into a local buffer and read back as UTF-8; a request
                // with no body logs an empty string.
                it.writeTo(requestBuffer)
                requestBuffer.readUtf8()
            }
        } ?: ""

        val response: Response = chain.proceed(chain.request())
        var responseBuffer: okio.Buffer
        var res = ""
        // Only bodies with a Content-Encoding of identity or gzip are read; with no such header
        // res stays empty.
        if (response.body != null && response.promisesBody()) {
            val contentEncoding = response.headers["Content-Encoding"]
            // support identity and gzip only. ignore sdch/br/compress/deflate
            if (contentEncoding != null && (contentEncoding.equals("identity", ignoreCase = true) ||
                        contentEncoding.equals("gzip", ignoreCase = true))
            ) {
                val responseBody: ResponseBody = response.body!!
                val source: BufferedSource = responseBody.source()
                // Buffers the whole body, then reads from a clone so the original stream is left
                // unread for the caller.
                source.request(Long.MAX_VALUE) // Buffer the entire body
                responseBuffer = source.buffer.clone()
                if ("gzip".equals(contentEncoding, ignoreCase = true)) {
                    // Decompresses a further copy into a fresh buffer so res holds plain text.
                    GzipSource(responseBuffer.clone()).use { gzippedResponseBody ->
                        responseBuffer = Buffer()
                        responseBuffer.writeAll(gzippedResponseBody)
                    }
                }
                res = responseBuffer.readUtf8()
            }
        }


        // Sent for every call, whatever the status code; response and error carry the same text.
        NorreRexAnalytics.newEvent("error_network")
            .with(
                mutableMapOf(
                    "url" to request.method + " " + request.url,
                    "request" to requestBody,
                    "response" to res,
                    "error" to res
                )
            )
            .sendLog()

        return response
    }
}
