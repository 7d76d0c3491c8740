package com.norrerex.app.payment.stripe.injection

import com.norrerex.app.core.CoreComponent
import com.norrerex.app.payment.stripe.StripePaymentViewModel
import dagger.Component

@Component(
    modules = [StripePaymentModule::class],
    dependencies = [CoreComponent::class]
)
interface StripePaymentComponent {

    fun inject(viewModel: StripePaymentViewModel)
}
