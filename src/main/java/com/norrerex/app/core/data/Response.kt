/*
 * Describes a generic reply carrying a success flag, a typed data payload and an optional message,
 * usable as a Model.
 */
package com.norrerex.app.core.data

import com.norrerex.app.core.presentation.Model

interface Response<T>: Model {

    val success: Boolean

    val data: T

    val message: String?
}
