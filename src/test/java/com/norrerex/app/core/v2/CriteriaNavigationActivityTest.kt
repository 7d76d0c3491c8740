package com.norrerex.app.core.v2

import android.graphics.Color
import com.google.android.material.button.MaterialButton
import com.norrerex.app.inspection.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.mewe.norrerex.R
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class CriteriaNavigationActivityTest {
    @get:Rule
    val s = StandIn()

    /** A teammate's past inspection, opened from the feed, shows its answers read-only and offers the report. */
    @Test
    fun pastInspectionFromTheFeedOpensReadOnly() {
        s.signIn()
        s.tap("North Depot")
        s.tap(id = R.id.btnReviewInspection)
        s.settle(30_000) { "Preview report" in s.texts() }
        assertTrue(s.top is CriteriaNavigationActivity)
        assertTrue(s.texts().containsAll(listOf("North Depot", "Warehouse Safety Walk", "Fire Safety", "Preview report")))
        assertFalse("Mark as done" in s.texts())

        s.openQuestion("Fire exits are clear")
        val options = s.shown().filterIsInstance<MaterialButton>().associateBy { it.text.toString() }
        // A read-only answer can't be checked: the chosen option is drawn in white on its colour.
        assertEquals(Color.WHITE, options.getValue("No").currentTextColor)
        assertNotEquals(Color.WHITE, options.getValue("Yes").currentTextColor)
        assertFalse(options.getValue("Yes").isEnabled)
    }
}
