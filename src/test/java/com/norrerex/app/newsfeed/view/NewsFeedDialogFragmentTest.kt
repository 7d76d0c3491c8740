/*
 * Drives the signed-in home through a feed entry's detail dialog, checking which failing questions
 * its summary lists and where each of its two buttons leads. The SignedInHome rule supplies the
 * app, and open, tap, texts and destination all act on that one home screen, so each step reads
 * the state the previous tap left.
 */
package com.norrerex.app.newsfeed.view

import com.norrerex.app.core.v2.CriteriaNavigationActivity
import com.norrerex.app.newsfeed.SignedInHome
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.mewe.norrerex.R
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class NewsFeedDialogFragmentTest {
    @get:Rule
    val app = SignedInHome()

    /** A teammate's inspection in the feed shows its failing questions in order (a picked option and a reading outside its rule), opens read-only and starts a new one of its kind. */
    @Test
    fun summaryShowsFailingQuestionsReviewsAndStartsAgain() {
        app.open()
        app.tap(text = "North Depot")
        assertEquals(R.id.newsFeedDialogFragment, app.destination())
        assertTrue(app.texts().containsAll(listOf("Jordan Lee", "FAILED")))
        val failing = listOf("1.1", "Fire exits are clear", "1.2", "Extinguisher pressure")
        // Filtering texts() down to the expected labels and comparing whole lists checks their
        // order as well as their presence: number before title, and the first question before the
        // second.
        assertEquals(failing, app.texts().filter { it in failing })

        app.tap(R.id.btnReviewInspection)
        val review = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(CriteriaNavigationActivity::class.java.name, review.component?.className)
        // The extras carry the tapped inspection's id (2) and is_history true, which open it
        // read-only; the defaults of 0 and false make a missing extra fail the assertion.
        assertEquals(2L, review.getLongExtra("inspection_id", 0))
        assertTrue(review.getBooleanExtra("is_history", false))

        app.tap(R.id.btnStartInspection)
        assertEquals(R.id.newInspectionFragment, app.destination())
        assertTrue(app.texts().containsAll(listOf("North Depot", "Warehouse Safety Walk", "Start inspection")))
    }
}
