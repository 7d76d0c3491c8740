/*
 * Walks the kitchen checklist page by page with ivNext. The first page has a yes/no answer with a
 * conditional message on "No", a number and a reference screen. The second is a multiple choice
 * with its own message. The third has two dropdowns, one filled by select-all. The last has text,
 * number, date and time. The stored inspection is then read through StandIn.inspection, and
 * selected option ids and typed values are compared per question id. A second test checks that
 * list mode puts a category's questions on one page.
 */
package com.norrerex.app.criteria.view

import android.widget.TextView
import com.norrerex.app.inspection.StandIn
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.mewe.norrerex.R
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class CriteriaFragmentTest {
    @get:Rule
    val s = StandIn()

    /**
     * Returns the entity id from the categories screen's Intent; listModeShowsTheCategoryOnOnePage
     * ignores it.
     */
    private fun openFirstQuestion(): Long {
        s.signIn()
        val entityId = s.newInspection("Harbor Grill", "Kitchen Food Safety")
        // Closes the dialog shown once the categories open.
        s.tap("OK")
        s.openQuestion("Walk-in cooler is at or below 5 °C")
        return entityId
    }

    /** Every answer type of the kitchen checklist, page by page, with its conditional messages, reference and timer; Room holds the answers. */
    @Test
    fun answersEveryTypeAndStoresThem() {
        val entityId = openFirstQuestion()
        s.tap("No")
        assertTrue("Move stock to a working cooler and call maintenance." in s.texts())
        s.tap("OK")
        // Choosing "Yes" after "No" replaces it: only 1011 is stored for question 101.
        s.tap("Yes")
        s.type(R.id.numberAnswerEdittext, "3.5")
        s.tap("Reference information")
        assertTrue(s.top is CriteriaReferenceActivity)
        assertTrue("Food Code 3-501.16" in s.texts())
        // Back returns from the reference screen to the question page.
        s.top.onBackPressed()
        s.settle()

        s.tap(id = R.id.ivNext)
        s.tap("Missing labels")
        s.tap("Raw above cooked")
        assertTrue("Store raw products below cooked food." in s.texts())
        s.tap("OK")

        s.tap(id = R.id.ivNext)
        s.tap("Select an answer")
        s.tap("Chef")
        s.settle(10_000) { "Chef" in s.texts() }
        // The first dropdown now reads "Chef", so the first "Select an answer" shown is the second
        // dropdown.
        s.tap("Select an answer")
        shadowOf(s.top).clickMenuItem(R.id.tvSelectAll)
        s.top.onBackPressed()
        s.settle(10_000) { "Gluten, Nuts, Dairy, Shellfish" in s.texts() }
        assertTrue(s.texts().containsAll(listOf("Chef", "Gluten, Nuts, Dairy, Shellfish")))

        s.tap(id = R.id.ivNext)
        s.type(R.id.etAnswerTypeText, "B-1")
        s.type(R.id.numberAnswerEdittext, "70")
        s.tap(id = R.id.tvDate)
        // The date picker sits two child-fragment levels deep, so children and grandchildren are
        // collected; single() fails unless exactly one picker exists.
        val picker = s.top.let { it as androidx.fragment.app.FragmentActivity }.supportFragmentManager.fragments
            .flatMap { it.childFragmentManager.fragments + it.childFragmentManager.fragments.flatMap { f -> f.childFragmentManager.fragments } }
            .filterIsInstance<DatePickerDialog>().single()
        // The month is zero-based, so 2025, 4, 10 is stored as "5/10/2025".
        picker.onDateSetListener.onDateSet(picker, 2025, 4, 10)
        s.settle(5000)
        // Setting the date also fills the current time, which varies, so only its HH:MM:SS shape
        // is checked.
        assertTrue(Regex("\\d\\d:\\d\\d:\\d\\d").matches((s.shown().first { it.id == R.id.tvTime } as TextView).text))

        val criteria = s.inspection(entityId).insResult.flatMap { it.insCriteria }.associateBy { it.questionId }
        // Sorted so the order of taps doesn't matter; !! throws if Room has no criterion for q.
        fun selected(q: Long) = criteria[q]!!.insAnswers.filter { it.selected }.map { it.questionOptionId }.sorted()
        // Ordered by anyId, not by typing order: text, date, number comes back though the number
        // was typed before the date.
        fun values(q: Long) = criteria[q]!!.insAnyAnswers.sortedBy { it.anyId }.map { it.value }
        assertEquals(listOf(1011L), selected(101))
        assertEquals(listOf("3.5"), values(101))
        assertEquals(listOf(1022L, 1023L), selected(102))
        assertEquals(listOf(1031L, 1034L, 1035L, 1036L, 1037L), selected(103))
        assertEquals(listOf("B-1", "5/10/2025", "70"), values(104))
    }

    /** In list mode (the settings' list view) a category's questions show on one page. */
    @Test
    fun listModeShowsTheCategoryOnOnePage() {
        // Set before the screen opens so the categories read it on start.
        s.prefs.listViewModeEnabled = true
        openFirstQuestion()
        // "Storage problems found" was the second page in paged mode.
        assertTrue(s.texts().containsAll(listOf("Walk-in cooler is at or below 5 °C", "Storage problems found", "Uncovered food")))
    }
}
