package com.norrerex.app.payment.stripe.model

data class Plan(
        val monthly: PlanDetail,
        val yearly: PlanDetail
)
