/*
 * Retrofit interface for creating a subscription and listing plans; the paths have no leading
 * slash, so they resolve relative to the path of the base URL.
 */
package com.norrerex.app.core.network

import com.norrerex.app.payment.stripe.model.PlanResponse
import com.norrerex.app.payment.stripe.model.SubscriptionRequest
import com.norrerex.app.payment.stripe.model.SubscriptionResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface StripeAPI {
    @POST("subscriptions")
    suspend fun subscribe(@Body params: SubscriptionRequest): SubscriptionResponse

    @GET("plans")
    suspend fun getPlans(): PlanResponse
}
