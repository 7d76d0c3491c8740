package com.norrerex.app.main.view

import com.google.firebase.auth.FirebaseAuth
import com.norrerex.app.newsfeed.SignedInHome
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.mewe.norrerex.R
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UpgradeAlertTest {
    @get:Rule val app = SignedInHome(host = "free.coinspectapp.test")

    /** A sign-in on the free plan's server shows the welcome, then the upgrade offer, whose button opens the upgrade. */
    @Test
    fun freePlanSignInWelcomesThenOffersTheUpgrade() {
        // as after an employee sign-in that Firebase holds no account for: no Firebase user (the stand-in outlives a test)
        FirebaseAuth.getInstance().signOut()
        app.open()
        assertTrue(app.texts(app.started()).contains(app.app.getString(R.string.stripe_tv_dialog_title_welcome)))
        app.tap(text = app.app.getString(R.string.label_upgrade), on = app.started())
        assertTrue(shadowOf(app.app).nextStartedActivity.getBooleanExtra("extra_upgrade", false))
    }
}
