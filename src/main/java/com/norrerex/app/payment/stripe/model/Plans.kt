package com.norrerex.app.payment.stripe.model

data class Plans(
        val standard: Plan,
        val premium: Plan
)
