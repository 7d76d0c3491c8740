/*
 * Checks inspections handed over by another app through the NEW_INSPECTION action, with the
 * inspection as JSON in the "value" extra. The first hand-over goes to the running home screen and
 * the second to the splash screen. Each time the test waits until the categories screen shows the
 * expected category. It then looks up the stored inspection by the top activity's entityId extra
 * and compares its server id and checklist.
 */
package com.norrerex.app.newinspection

import android.content.Intent
import android.os.Looper
import com.norrerex.app.core.v2.CriteriaNavigationActivity
import com.norrerex.app.core.v2.RootNavigationActivity
import com.norrerex.app.inspection.StandIn
import com.norrerex.app.splash.view.SplashViewImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HandedOverInspectionTest {
    @get:Rule
    val s = StandIn()

    /**
     * Targets the given screen class directly, so the same JSON can go either to the home activity
     * or to the splash.
     */
    private fun handOver(screen: Class<*>, json: String) =
        s.handOver(Intent(s.app, screen).setAction("org.mewe.norrerex.action.NEW_INSPECTION").putExtra("value", json))

    /** An inspection handed over by another app while home shows, and at the splash, is stored with its server id and opens. */
    @Test
    fun handedOverInspectionIsStoredAndOpensAtHomeAndAtSplash() {
        s.signIn()
        handOver(RootNavigationActivity::class.java, """{"id":3,"checklistId":2,"buildingId":3}""")
        // Waits up to 30 s of app time for the categories screen and its first category.
        s.settle(30_000) { s.onCategories() && "Fire Safety" in s.texts() }
        assertTrue(s.top is CriteriaNavigationActivity)
        assertTrue(s.texts().containsAll(listOf("Harbor Cafe", "Warehouse Safety Walk", "Fire Safety")))
        // entityId is the local key of the stored inspection; getLongExtra answers 0 when the
        // extra is missing.
        val atHome = s.inspection(s.top.intent.getLongExtra("entityId", 0))
        assertEquals(3L, atHome.id)
        assertEquals(2L, atHome.checklistId)

        handOver(SplashViewImpl::class.java, """{"id":7,"checklistId":1,"buildingId":1}""")
        // On the device the splash's own one-second wait runs in real time; the hand-over is stored well within it.
        for (i in 0 until 100) {
            if (shadowOf(s.app).peekNextStartedActivity() != null) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        s.settle(30_000) { s.onCategories() && "Cold Storage" in s.texts() }
        assertTrue(s.top is CriteriaNavigationActivity)
        assertTrue(s.texts().containsAll(listOf("Harbor Grill", "Kitchen Food Safety", "Cold Storage")))
        assertEquals(7L, s.inspection(s.top.intent.getLongExtra("entityId", 0)).id)
    }
}
