/*
 * Describes an error reply: a success flag, an optional message and an optional list of error
 * strings.
 */
package com.norrerex.app.core.data

interface ErrorResponse {
    val success: Boolean
    val message: String?
    val errors: List<String>?
}
