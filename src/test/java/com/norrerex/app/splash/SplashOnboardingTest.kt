/*
 * Checks where the launcher screen sends the user for each setting of the onboarding and logged-in
 * flags, and that finishing onboarding leads to sign-in. Both tests share the preferences
 * singleton, so each sets the flags it relies on before acting.
 */
package com.norrerex.app.splash

import android.os.Looper
import com.norrerex.app.auth.view.AuthRootActivity
import com.norrerex.app.core.v2.RootNavigationActivity
import com.norrerex.app.onboarding.view.OnBoardingViewImpl
import com.norrerex.app.splash.view.SplashViewImpl
import com.norrerex.app.util.PreferenceHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.mewe.norrerex.R
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashOnboardingTest {

    private val app = RuntimeEnvironment.getApplication()
    private val preferences = PreferenceHelper.getInstance(app)

    /** Starts the launcher activity and returns the class of the screen it opens. */
    private fun splashOpens(): String? {
        Robolectric.buildActivity(SplashViewImpl::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // The return leaves splashOpens from inside the repeat lambda, which the inline repeat
            // allows.
            shadowOf(app).nextStartedActivity?.let { return it.component?.className }
            Thread.sleep(30)
        }
        return null
    }

    @Test
    fun splashRoutesByOnboardingFlagThenLogin() {
        // PreferenceHelper is one instance for the whole test run: start from a fresh install's values.
        preferences.setOnboardingFlag(false)
        preferences.setLoggedIn(false)
        // Without onboarding the splash opens onboarding; once onboarded but signed out it opens
        // sign-in; with both flags set it opens home.
        assertEquals(OnBoardingViewImpl::class.java.name, splashOpens())
        preferences.setOnboardingFlag(true)
        assertEquals(AuthRootActivity::class.java.name, splashOpens())
        preferences.setLoggedIn(true)
        assertEquals(RootNavigationActivity::class.java.name, splashOpens())
    }

    @Test
    fun onboardingSetsItsFlagAndFinishesIntoSignIn() {
        val onboarding = Robolectric.buildActivity(OnBoardingViewImpl::class.java).setup().get()
        // The flag is expected to be set as soon as onboarding has been shown.
        assertTrue(preferences.isOnBoardingFlag())
        // Four taps on next page through the slides; after idling the looper, the fifth tap starts
        // sign-in and finishes onboarding.
        repeat(4) { onboarding.findViewById<android.view.View>(R.id.tv_next).performClick() }
        shadowOf(Looper.getMainLooper()).idle()
        onboarding.findViewById<android.view.View>(R.id.tv_next).performClick()
        assertEquals(AuthRootActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        assertTrue(onboarding.isFinishing)
    }
}
