package com.norrerex.app.main.view

import com.norrerex.app.settings.view.SignedIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppReviewTest {

    @Test
    fun reviewIsAskedForOnceTheDoneInspectionsReachTheThreshold() {
        val s = SignedIn()
        s.prefs.userInspectionsDoneCount = 9
        s.home.pause().resume()
        assertEquals(0, s.prefs.appReviewShowCount)

        s.prefs.userInspectionsDoneCount = 10
        s.home.pause().resume()
        s.settle()
        assertEquals(1, s.prefs.appReviewShowCount)
        assertTrue(s.prefs.nextAppReviewShow in 20..29)
    }
}
