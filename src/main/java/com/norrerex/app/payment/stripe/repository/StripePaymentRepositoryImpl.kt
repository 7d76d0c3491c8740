/*
 * Implements the repository on top of a Stripe API client that is built lazily from the host
 * stored in the injected preference helper. plans unwraps the data field of the API response.
 * subscribe first adjusts the caller's address object and then posts a SubscriptionRequest. Field
 * injection must finish before the first call, because creating the client reads preferenceHelper.
 */
package com.norrerex.app.payment.stripe.repository

import com.norrerex.app.core.network.NetworkModule
import com.norrerex.app.core.network.StripeAPI
import com.norrerex.app.payment.stripe.model.Plans
import com.norrerex.app.payment.stripe.model.SubscriptionRequest
import com.norrerex.app.payment.stripe.model.SubscriptionResponse
import com.norrerex.app.payment.stripe.model.UserInfo
import com.norrerex.app.util.PreferenceHelper
import io.reactivex.Scheduler
import javax.inject.Inject
import javax.inject.Named

class StripePaymentRepositoryImpl @Inject constructor() : StripePaymentRepository {

    /**
     * The client is built on first access and then reused, so the host is read only once and a
     * later change to clientHost does not reach it. A null host is passed on as an empty string.
     */
    private val api: StripeAPI by lazy {
        NetworkModule.getInstance().provideStripeAPI(preferenceHelper.clientHost ?: "")
    }

    @Inject
    lateinit var preferenceHelper: PreferenceHelper

    @Inject
    @field:Named("ioScheduler")
    internal lateinit var ioScheduler: Scheduler

    @Inject
    @field:Named("mainScheduler")
    internal lateinit var mainScheduler: Scheduler

    override suspend fun plans(): Plans {
        return api.getPlans().data
    }

    override suspend fun subscribe(planId: String, token: String, numOfLocations: Int, userInfo: UserInfo): SubscriptionResponse {
        // Send the ISO code in the country field
        userInfo.address.countryIso?.let {
            userInfo.address.country = it
            // This changes the caller's UserInfo in place. Once countryIso is null, calling
            // subscribe again with the same object skips this block and keeps the code that is
            // already in country.
            userInfo.address.countryIso = null
        }
        return api.subscribe(SubscriptionRequest(planId, token, numOfLocations, userInfo))
    }
}
