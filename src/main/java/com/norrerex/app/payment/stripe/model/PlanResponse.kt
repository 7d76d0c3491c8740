package com.norrerex.app.payment.stripe.model

import com.norrerex.app.core.data.Response

/**
 * The answer of GET plans; data holds the standard and premium plans.
 */
data class PlanResponse(
        override val data: Plans,
        override val success: Boolean,
        override val message: String
) : Response<Plans>
