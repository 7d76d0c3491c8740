/*
 * Shows a splash screen with fade transitions, logs a screen view, then after a one-second pause
 * asks the view model to decide where to go. If the launch intent carries the new-inspection
 * action, its "value" extra is handed to the view model before that decision starts. Each
 * navigation status from the view model starts one target activity and closes the splash with its
 * exit transition.
 */
package com.norrerex.app.splash.view

import android.content.Intent
import android.os.Bundle
import android.transition.Fade
import android.view.Window
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.norrerex.app.BaseActivity
import com.norrerex.app.analytics.NorreRexAnalytics
import com.norrerex.app.auth.view.AuthRootActivity
import com.norrerex.app.core.v2.CriteriaNavigationActivity
import com.norrerex.app.core.v2.RootNavigationActivity
import com.norrerex.app.onboarding.view.OnBoardingViewImpl
import com.norrerex.app.splash.SplashViewModel
import com.norrerex.app.splash.di.SplashStatus
import com.norrerex.app.util.ViewModelFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.mewe.norrerex.R

class SplashViewImpl : BaseActivity() {
    private val viewModel: SplashViewModel by lazy {
        ViewModelProvider(this, ViewModelFactory(this)).get(SplashViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.apply {
            // Window features must be requested before setContentView adds content, or Android
            // throws.
            requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
            enterTransition = Fade()
            exitTransition = Fade()
        }
        setContentView(R.layout.splash_layout)
        NorreRexAnalytics.newScreen(this, "screen_splash").sendLog()
        // Runs only when the intent has extras; without them no inspection is forwarded.
        intent.extras?.let(::getInspections)
        setUpViewModel(); initialize()
    }


    // region Private Methods
    private fun initialize() {
        lifecycleScope.launch(Dispatchers.IO) {
            getNorrerexApplication().coreComponent
            // The call runs in lifecycleScope, so if the activity is destroyed within this second,
            // onStart is never called.
            delay(1000)
            viewModel.onStart()
        }
    }

    private fun setUpViewModel() {
        // Statuses reach this observer only while the activity is at least started.
        viewModel.status.observe(this) {
            when (it) {
                is SplashStatus.NavigateToLoginView -> {
                    startActivity(Intent(this, AuthRootActivity::class.java))
                    finishAfterTransition()
                }
                is SplashStatus.NavigateToMainView -> {
                    startActivity(Intent(this, RootNavigationActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                    finishAfterTransition()
                }
                is SplashStatus.NavigateToOnBoardingView -> {
                    val intent = Intent(this, OnBoardingViewImpl::class.java)
                    // The isLoggedIn extra is added only when true; otherwise it is absent.
                    if (viewModel.isUserLoggedIn()) intent.putExtra("isLoggedIn", true)
                    startActivity(intent)
                    finishAfterTransition()
                }
                is SplashStatus.NavigateToInspectionView -> {
                    // The entity id comes from the status object itself, not from the launch
                    // intent.
                    startActivity(Intent(this, CriteriaNavigationActivity::class.java)
                            .putExtra("entityId", it.entityId)
                            .putExtra("is_history", false)
                            .putExtra("show_welcome_message", true)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                    finishAfterTransition()
                }
            }
        }
    }

    private fun getInspections(bundle: Bundle) {
        intent.action?.let {
            if (it == "org.mewe.norrerex.action.NEW_INSPECTION") {
                // getString returns null if the bundle has no "value" key, so the view model may
                // receive null.
                viewModel.onInspectionReceived(bundle.getString("value"))
            }
        }
    }
    // endregion
}
