/*
 * Checks the feed filter end to end: choosing a checklist narrows which properties can be picked,
 * and applying a checklist and a property narrows the main feed. Steps run in order on one home
 * screen, and chooser opens each selection list through its included row before the next tap.
 */
package com.norrerex.app.newsfeed.view

import android.view.View
import com.norrerex.app.newsfeed.SignedInHome
import com.norrerex.app.main.settle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.mewe.norrerex.R
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class NewsFeedFilterFragmentTest {
    /**
     * Signs in as a particular account rather than the rule's default one.
     */
    @get:Rule
    val app = SignedInHome("jordan.lee@example.com", "Harbor#2024")

    /** A checklist limits the properties to those its user groups share; the applied filter narrows the feed and stays. */
    @Test
    fun filterByChecklistAndPropertyNarrowsTheFeed() {
        app.open()
        assertTrue(app.texts().containsAll(listOf("Harbor Cafe", "North Depot", "Harbor Grill")))
        app.tap(R.id.imgView_filter)
        chooser(R.id.include_checklist)
        app.tap(text = "Warehouse Safety Walk")
        chooser(R.id.include_property)
        assertTrue(app.texts().containsAll(listOf("Harbor Grill", "North Depot")))
        assertFalse(app.texts().contains("Harbor Cafe"))
        app.tap(text = "North Depot")
        app.tap(R.id.btn_apply_filters)

        assertEquals(R.id.mainFragment, app.destination())
        val feed = app.texts()
        assertTrue(feed.containsAll(listOf("North Depot", "Warehouse Safety Walk", "Jordan Lee")))
        assertFalse(feed.contains("Harbor Cafe"))
        assertFalse(feed.contains("Harbor Grill"))
        // Reopening the filter after applying shows both picks still chosen, so the choice
        // outlives the return to the feed.
        app.tap(R.id.imgView_filter)
        assertTrue(app.texts().containsAll(listOf("North Depot", "Warehouse Safety Walk")))
    }

    /**
     * Clicks the clickableView inside the included row [include] rather than the row itself, then
     * waits three seconds for the list it opens to load.
     */
    private fun chooser(include: Int) {
        app.home.findViewById<View>(include).findViewById<View>(R.id.clickableView).performClick()
        settle(3_000)
    }
}
