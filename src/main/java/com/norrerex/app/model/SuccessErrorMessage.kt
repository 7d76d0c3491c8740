/*
 * Pairs an error text with a message, both defaulting to empty.
 */
package com.norrerex.app.model

data class SuccessErrorMessage(
    val error: String = "",
    val message: String = ""
)
