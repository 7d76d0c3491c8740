package com.norrerex.app.payment.stripe.injection

import com.norrerex.app.payment.stripe.repository.StripePaymentRepository
import com.norrerex.app.payment.stripe.repository.StripePaymentRepositoryImpl
import dagger.Module
import dagger.Provides

@Module
class StripePaymentModule {

    @Provides
    fun provideStripePaymentRepository(repositoryImpl: StripePaymentRepositoryImpl): StripePaymentRepository = repositoryImpl
}
