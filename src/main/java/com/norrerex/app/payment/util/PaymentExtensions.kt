/*
 * Picks the payment API base URL from a client string and scales a plan amount down by 100.
 */
package com.norrerex.app.payment.util

import com.norrerex.app.payment.stripe.model.PlanDetail
import com.norrerex.app.util.VolleyHelper

const val STRIPE_BASE_URL = "https://payment.example/api"
const val STRIPE_BASE_URL_DEV = "https://payment.dev.example/api"
const val STRIPE_BASE_URL_STG = "https://payment.stg.example/api"

/**
 * The checks run in order, so a client containing both ".dev" and ".stg" maps to dev, and all
 * others map to production.
 */
fun VolleyHelper.getPaymentUrl(client: String) = when {
    client.contains(".dev") -> STRIPE_BASE_URL_DEV
    client.contains(".stg") -> STRIPE_BASE_URL_STG
    else -> STRIPE_BASE_URL
}

/**
 * 1999 gives 19 for an integer amount and 19.99 for a floating one.
 */
fun PlanDetail.getComputedAmount() = this.amount / 100
