/*
 * Creates the app's view models for a ViewModelProvider by matching the requested class against a
 * fixed list and calling the matching constructor. Three of them take the activity's application
 * object cast to NorreRexApp, the others take the activity's coreComponent, and any other class is
 * rejected with IllegalArgumentException.
 */
package com.norrerex.app.util

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.norrerex.app.BaseActivity
import com.norrerex.app.NorreRexApp
import com.norrerex.app.auth.AuthViewModel
import com.norrerex.app.avatar.AvatarViewModel
import com.norrerex.app.changeserver.ChangeServerViewModel
import com.norrerex.app.criteria.CriteriaViewModel
import com.norrerex.app.inspection.InspectionViewModel
import com.norrerex.app.main.MainViewModel
import com.norrerex.app.newinspection.NewInspectionViewModel
import com.norrerex.app.newproperty.NewPropertyViewModel
import com.norrerex.app.newsfeed.NewsFeedViewModel
import com.norrerex.app.onboarding.OnBoardingViewModel
import com.norrerex.app.payment.stripe.StripePaymentViewModel
import com.norrerex.app.pdf.PdfViewModel
import com.norrerex.app.splash.SplashViewModel
import com.norrerex.app.synchronization.SyncViewModel

/**
 * Holds the activity so that each view model it creates gets either that activity's application
 * object or its coreComponent, read at the moment create is called.
 */
class ViewModelFactory(private val activity: BaseActivity) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom is true when modelClass is the listed class or one of its supertypes,
        // so the branches are tried top to bottom and the first match wins; a request for
        // ViewModel itself would return a NewInspectionViewModel.
        when {
            // The cast throws ClassCastException if the application object is not a NorreRexApp.
            modelClass.isAssignableFrom(NewInspectionViewModel::class.java) -> return NewInspectionViewModel(activity.application as NorreRexApp) as T
            modelClass.isAssignableFrom(NewsFeedViewModel::class.java) -> return NewsFeedViewModel(activity.application as NorreRexApp) as T
            modelClass.isAssignableFrom(NewPropertyViewModel::class.java) -> return NewPropertyViewModel(activity.application as NorreRexApp) as T
            modelClass.isAssignableFrom(StripePaymentViewModel::class.java) -> return StripePaymentViewModel(activity.coreComponent) as T
            modelClass.isAssignableFrom(AuthViewModel::class.java) -> return AuthViewModel(activity.coreComponent) as T
            modelClass.isAssignableFrom(ChangeServerViewModel::class.java) -> return ChangeServerViewModel(activity.coreComponent) as T
            modelClass.isAssignableFrom(CriteriaViewModel::class.java) -> return CriteriaViewModel(activity.coreComponent) as T
            modelClass.isAssignableFrom(SyncViewModel::class.java) -> return SyncViewModel(activity.coreComponent) as T
            modelClass.isAssignableFrom(MainViewModel::class.java) -> return MainViewModel(activity.coreComponent) as T
            modelClass.isAssignableFrom(InspectionViewModel::class.java) -> return InspectionViewModel(activity.coreComponent) as T
            modelClass.isAssignableFrom(SplashViewModel::class.java) -> return SplashViewModel(activity.coreComponent) as T
            modelClass.isAssignableFrom(OnBoardingViewModel::class.java) -> return OnBoardingViewModel(activity.coreComponent) as T
            modelClass.isAssignableFrom(PdfViewModel::class.java) -> return PdfViewModel(activity.coreComponent) as T
            modelClass.isAssignableFrom(AvatarViewModel::class.java) -> return AvatarViewModel(activity.coreComponent) as T
        }
        // Reached only when no listed class can be assigned to modelClass, for example a view
        // model that exists in the app but is not in this list.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
