/*
 * Declares the suspending contract for loading the available plans and submitting a subscription
 * built from a plan id, a token, a location count and user details.
 */
package com.norrerex.app.payment.stripe.repository

import com.norrerex.app.payment.stripe.model.Plans
import com.norrerex.app.payment.stripe.model.SubscriptionResponse
import com.norrerex.app.payment.stripe.model.UserInfo

interface StripePaymentRepository {
    suspend fun plans(): Plans
    suspend fun subscribe(planId: String, token: String, numOfLocations: Int, userInfo: UserInfo): SubscriptionResponse
}
