/*
 * Holds the onboarding view model. It injects a PreferenceHelper through a Dagger component built
 * on the given CoreComponent, and uses that helper to record that onboarding has been shown.
 */
package com.norrerex.app.onboarding

import com.norrerex.app.core.CoreComponent
import com.norrerex.app.core.v2.BaseViewModel
import com.norrerex.app.onboarding.di.DaggerOnBoardingComponent
import com.norrerex.app.util.PreferenceHelper
import javax.inject.Inject

class OnBoardingViewModel(private val coreComponent: CoreComponent) : BaseViewModel() {

    @Inject
    lateinit var preferenceHelper: PreferenceHelper

    init {
        // Injection runs during construction, so preferenceHelper is already set when
        // onBoardingShown is called.
        initiateComponentInjection()
    }

    override fun initiateComponentInjection() {
        DaggerOnBoardingComponent.builder().coreComponent(coreComponent).build().inject(this)
    }

    override fun onCleared() {

    }

    fun onBoardingShown() {
        preferenceHelper.setOnboardingFlag(true)
    }
}
