package com.norrerex.app.payment.stripe.model

/**
 * One price of a plan: the payment server's plan id and its amount in cents.
 */
data class PlanDetail(
        val id: String,
        val amount: Int
) {
    enum class PlanType {
        STANDARD, PREMIUM
    }
}
