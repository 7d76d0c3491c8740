/*
 * Checks that the app review prompt is counted only once the done-inspection count reaches the
 * threshold. At 9, resuming the home screen leaves the show count at 0. At 10 it rises to 1, and
 * the next threshold is set between 20 and 29.
 */
package com.norrerex.app.main.view

import com.norrerex.app.main.Backend
import com.norrerex.app.main.settle
import com.norrerex.app.main.signIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppReviewTest {
    @get:Rule val backend = Backend()

    @Test
    fun reviewIsAskedForOnceTheDoneInspectionsReachTheThreshold() {
        val home = backend.signIn()
        backend.prefs.userInspectionsDoneCount = 9
        // Pausing and resuming the home activity makes it run its resume again with the new count.
        home.pause().resume()
        assertEquals(0, backend.prefs.appReviewShowCount)

        backend.prefs.userInspectionsDoneCount = 10
        home.pause().resume()
        settle(1000)
        assertEquals(1, backend.prefs.appReviewShowCount)
        assertTrue(backend.prefs.nextAppReviewShow in 20..29)
    }
}
