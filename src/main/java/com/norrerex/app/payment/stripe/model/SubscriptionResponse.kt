/*
 * Implements Response with untyped Any? data, so callers must check or cast the payload
 * themselves.
 */
package com.norrerex.app.payment.stripe.model

import com.norrerex.app.core.data.Response

data class SubscriptionResponse(
        override val data: Any?,
        override val success: Boolean,
        override val message: String
) : Response<Any?>
