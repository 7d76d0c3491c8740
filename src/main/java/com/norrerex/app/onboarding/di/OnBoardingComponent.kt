/*
 * Dagger component under OnBoardingScope that draws its bindings from CoreComponent and fills
 * OnBoardingViewModel's @Inject fields.
 */
package com.norrerex.app.onboarding.di

import com.norrerex.app.core.CoreComponent
import com.norrerex.app.onboarding.OnBoardingViewModel
import dagger.Component

@OnBoardingScope
@Component(dependencies = [CoreComponent::class])
interface OnBoardingComponent {

    fun inject(viewModel: OnBoardingViewModel)
}
