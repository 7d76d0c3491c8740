/*
 * Names event destinations; AnalyticsEventBuilder uses ALL when no target was picked.
 */
package com.norrerex.app.analytics.core

enum class Target {
    ALL,
    CRASHLYTICS,
    TIMBER,
}
