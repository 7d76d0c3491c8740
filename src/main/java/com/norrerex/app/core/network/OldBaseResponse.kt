/*
 * Holds a typed payload with its result type and optional error.
 */
package com.norrerex.app.core.network

data class OldBaseResponse<RESULT>(
    val resultType: String,
    val response: RESULT,
    val errorMessage: String?,
)
