/*
 * Screen statuses are a shared IDLE object plus data classes for success, error, progress and
 * loading, and PageMovements also extends this class.
 */
package com.norrerex.app.core.v2

/**
 * Statuses used to communicate to a screen its current state.
 */
open class Status {

    object IDLE : Status()

    data class Success<T>(
        val data: T,
        val message: String? = null,
        val resId: Int? = null
    ) : Status()

    /**
     * Every Error field defaults to null, so Error() on its own is a valid status.
     */
    data class Error(
        val error: Throwable? = null,
        val resId: Int? = null,
        val contentFormatArgs: List<Any>? = null
    ) : Status()

    /**
     * Progress() with no arguments reports 0 of 0.
     */
    data class Progress(
        val update: Int = 0,
        val total: Int = 0
    ) : Status()

    data class Loading(
        val show: Boolean,
        val titleResId: Int? = null,
        val title: String? = null,
        val titleFormatArgs: List<Any>? = null,

        val contentResId: Int? = null,
        val content: String? = null,
        val contentFormatArgs: List<Any>? = null
    ) : Status()
}
