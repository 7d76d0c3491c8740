/*
 * Checks that the news feed loads entries in pages as the list scrolls, and that a pull-to-refresh
 * with the server stopped still shows entries kept from before. Entries are counted through the
 * adapter with header rows left out.
 */
package com.norrerex.app.newsfeed.view

import androidx.recyclerview.widget.RecyclerView
import com.norrerex.app.newsfeed.SignedInHome
import com.norrerex.app.newsfeed.model.NewsFeedModel
import com.norrerex.app.main.settle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.mewe.norrerex.R
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NewsFeedFragmentTest {
    @get:Rule
    val app = SignedInHome()

    /** The team's activities page in as the feed scrolls, and a refresh while the server is down shows the kept feed. */
    @Test
    fun feedPagesAsItScrollsAndFallsBackToItsDatabase() {
        app.signIn()
        // Builds 22 extra done inspections, one per day with the day zero-padded to two digits, so
        // the feed has more than one page to load.
        val more = (1..22).joinToString(",") { """{"checklistId":1,"buildingId":2,"agentId":2,"done":"2025-04-${"%02d".format(it)}T09:00:00.000Z"}""" }
        app.post("inspection/sync", "[$more]")
        val list = app.open().findViewById<RecyclerView>(R.id.newsFeed_recyclerView)
        assertEquals(20, entries(list))
        assertTrue(app.texts().containsAll(listOf("Harbor Cafe", "Maria Santos")))

        list.scrollToPosition(list.adapter!!.itemCount - 1)
        // Waits until 25 entries show or five seconds pass, giving the next page's request time to
        // finish.
        settle(5_000) { entries(list) == 25 }
        assertEquals(25, entries(list))

        app.server.stop()
        list.scrollToPosition(0)
        settle(1_000)
        // With the server down the refresh falls back to the stored feed, which again holds the
        // first page of 20.
        app.pullDown(app.home.findViewById(R.id.swipe_to_refresh_newsfeed))
        assertEquals(20, entries(list))
        assertTrue(app.texts().contains("Harbor Cafe"))
    }

    /**
     * Counts only rows whose view type isn't NEWSFEED_HEADER, so header rows don't inflate the
     * page sizes asserted above.
     */
    private fun entries(list: RecyclerView): Int {
        val adapter = list.adapter as NewsFeedAdapter
        return (0 until adapter.itemCount).count { adapter.getItemViewType(it) != NewsFeedAdapter.NEWSFEED_HEADER }
    }
}
