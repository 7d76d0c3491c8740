/*
 * Navigation targets for the splash screen; only the inspection target carries data, the stored
 * entity id.
 */
package com.norrerex.app.splash.di

import com.norrerex.app.core.v2.Status

open class SplashStatus : Status() {
    object NavigateToMainView : SplashStatus()
    object NavigateToOnBoardingView : SplashStatus()
    object NavigateToLoginView : SplashStatus()
    data class NavigateToInspectionView(val entityId: Long) : SplashStatus()
}
