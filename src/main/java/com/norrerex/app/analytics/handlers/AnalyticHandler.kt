/*
 * Contract for analytics back ends: setup with the Application, event tagging with optional data,
 * and log messages with attributes.
 */
package com.norrerex.app.analytics.handlers

import android.app.Application

interface AnalyticHandler {
    fun initialize(context: Application)

    fun tagEvent(name: String, data: Map<String,Any?>? = emptyMap())

    fun log(message: String, attr: Map<String,Any?> = emptyMap())
}
