/*
 * Opens the first question of a new kitchen inspection and writes a note on its Notes screen.
 * After going back, the note must show on the question page. Room's criterion for question 101
 * must carry it as its comment.
 */
package com.norrerex.app.criteria.view

import com.norrerex.app.inspection.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.mewe.norrerex.R
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class CriteriaNotesFragmentTest {
    @get:Rule
    val s = StandIn()

    /** A note typed on a question shows on its page and is stored with its answer. */
    @Test
    fun noteIsShownAndStored() {
        s.signIn()
        val entityId = s.newInspection("Harbor Grill", "Kitchen Food Safety")
        s.tap("OK")
        s.openQuestion("Walk-in cooler is at or below 5 °C")
        s.tap("Notes")
        s.type(R.id.etNotes, "Door seal torn")
        s.top.onBackPressed()
        // The wait gives the note time to reach Room before it is read.
        s.settle(5000)

        assertTrue("Door seal torn" in s.texts())
        // first() throws if no criterion has question 101.
        val criterion = s.inspection(entityId).insResult.flatMap { it.insCriteria }.first { it.questionId == 101L }
        assertEquals("Door seal torn", criterion.comment)
    }
}
