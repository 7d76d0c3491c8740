package com.norrerex.app.inspection.view

import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import com.google.gson.JsonParser
import com.norrerex.app.core.v2.CriteriaNavigationActivity
import com.norrerex.app.core.v2.RootNavigationActivity
import com.norrerex.app.criteria.CriteriaViewModel
import com.norrerex.app.inspection.StandIn
import com.norrerex.app.model.Checklist
import com.norrerex.app.model.Photo
import com.norrerex.app.util.ViewModelFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.mewe.norrerex.R
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
// Native graphics draw the emoji glyphs, as a device does: the confetti after done picks emoji until it finds ones that draw.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class InspectionCategoriesFragmentTest {
    @get:Rule
    val s = StandIn()

    private val review = "Answer the required questions before marking the inspection as done."

    /** A photo of the question on the open page, as the photos screen hands it to the answers. */
    private fun addPhoto(questionId: Long) {
        val activity = s.top as CriteriaNavigationActivity
        val answers = ViewModelProvider(activity, ViewModelFactory(activity)).get(CriteriaViewModel::class.java)
        answers.setPhotos(listOf(Photo(url = "images/p1.jpg", type = "image", uploaded = true)),
            answers.getCriteriaToBeShown().indexOfFirst { it.id == questionId })
        s.settle()
    }

    /** Welcome message, categories with their questions, colour status of an answered question, the tapped question opens. */
    @Test
    fun showsWelcomeCategoriesAndStatusAndOpensTheTappedQuestion() {
        s.signIn()
        s.newInspection("Harbor Grill", "Kitchen Food Safety")
        assertTrue("Wash your hands before you start." in s.texts())
        s.tap("OK")
        assertTrue(s.texts().containsAll(listOf("Cold Storage", "Food Handling", "1.1", "Walk-in cooler is at or below 5 °C")))

        s.openQuestion("Walk-in cooler is at or below 5 °C")
        assertTrue(s.texts().containsAll(listOf("Answers", "Yes", "No", "Cooler temperature")))
        s.tap("Yes")
        s.backToCategories()
        fun status() = shadowOf(s.shown().filterIsInstance<ImageView>().first { it.id == R.id.ivStatusIndicator }.drawable).createdFromResId
        s.settle(10_000) { status() == R.drawable.ic_success_2 }
        assertEquals(R.drawable.ic_success_2, status())
    }

    /** Unanswered required questions are listed; once answered, done stores the inspection as done, home shows it and it is uploaded; all its answers pass, so the server passes it. */
    @Test
    fun reviewListsUnansweredRequiredQuestionsThenDoneIsUploaded() {
        s.signIn()
        val entityId = s.newInspection("Harbor Grill", "Kitchen Food Safety")
        s.tap("OK")
        s.openQuestion("Walk-in cooler is at or below 5 °C")
        s.tap("Yes")
        s.backToCategories()

        s.tap("Mark as done")
        s.settle(10_000) { review in s.texts() }
        val listed = s.texts()
        assertTrue(listed.containsAll(listOf(review, "Storage problems found", "Staff and allergen labels", "Hot-holding batch record")))
        assertFalse("Walk-in cooler is at or below 5 °C" in listed)

        s.openQuestion("Storage problems found")
        addPhoto(102)
        s.tap(id = R.id.ivNext)
        answerSectionTwoAndMarkDone()
        assertTrue("Inspection done" in s.texts())
        s.tap("Mark as done")
        s.settle(30_000) { s.top is RootNavigationActivity }

        assertTrue(s.top is RootNavigationActivity)
        assertTrue(s.inspection(entityId).isDone())
        // The feed lists it as the third completed inspection, after the two of the seed.
        assertTrue(s.settle(60_000) { s.texts().count { it == "COMPLETED" } == 3 })
        assertEquals(2, s.texts().count { it == "PASSED" })
        val uploaded = uploaded()
        assertEquals(1L, uploaded["checklistId"].asLong)
        assertFalse(uploaded["done"].isJsonNull)
        assertTrue(uploaded.toString().contains("\"value\":\"70\""))
        assertEquals(100.0, uploaded["percentage"].asDouble, 0.0)
    }

    /** On 2.1: "Chef", then 70 on 2.2, back to the categories and Mark as done, until the done dialog shows. */
    private fun answerSectionTwoAndMarkDone() {
        s.tap("Select an answer")
        s.tap("Chef")
        s.settle(10_000) { "Chef" in s.texts() }
        s.tap(id = R.id.ivNext)
        s.type(R.id.numberAnswerEdittext, "70")
        s.backToCategories()
        s.tap("Mark as done")
        s.settle(10_000) { "Inspection done" in s.texts() }
    }

    /** The inspection done in the app, as the server stores it. */
    private fun uploaded() = JsonParser.parseString(s.request("inspection/latest?building=false&checklist=false")).asJsonObject["response"]
        .asJsonArray.map { it.asJsonObject }.single { it["id"].asLong !in listOf(1L, 3L) }

    /** "No" on 1.1 is an auto-fail answer: the inspection fails though it reaches the checklist's 80 %. */
    @Test
    fun autoFailAnswerFailsTheDoneInspection() {
        s.signIn()
        s.newInspection("Harbor Grill", "Kitchen Food Safety")
        s.tap("OK")
        s.openQuestion("Walk-in cooler is at or below 5 °C")
        s.tap("No")
        s.tap("OK")
        s.type(R.id.numberAnswerEdittext, "3")
        s.tap(id = R.id.ivNext)
        addPhoto(102)
        s.tap("None")
        s.tap(id = R.id.ivNext)
        answerSectionTwoAndMarkDone()
        s.tap("Mark as done")

        assertTrue(s.settle(60_000) { s.top is RootNavigationActivity && s.texts().count { it == "COMPLETED" } == 3 })
        assertEquals(2, s.texts().count { it == "FAILED" })
        assertEquals(80.0, uploaded()["percentage"].asDouble, 0.0)
    }

    /** A draft checklist is marked in the chooser and on the categories, can't be marked done, and its inspection is removed on back. */
    @Test
    fun draftChecklistCannotBeDoneAndIsRemovedOnBack() {
        s.signIn()
        // As the sync stores a checklist the server sends as a draft.
        s.await {
            val checklists = s.app.coreComponent.checklistRepository()
            checklists.store(checklists.loadComplete(2)!!.apply {
                status = Checklist.ChecklistStatus.DRAFT
                updatedAt = "2025-06-01T09:00:00.000Z"
            }, true)
        }
        s.tap("New Inspection")
        s.tap(id = R.id.clickableProperty)
        s.tap("Harbor Cafe")
        s.tap(id = R.id.clickableChecklist)
        assertTrue("Draft" in s.texts())
        s.tap("Warehouse Safety Walk")
        s.tap(id = R.id.btnStartInspection)
        s.settle(30_000) { s.onCategories() && "OK" in s.texts() }
        val entityId = s.top.intent.getLongExtra("entityId", 0)
        s.tap("OK")
        assertTrue("Draft" in s.texts())

        s.openQuestion("Extinguisher pressure")
        addPhoto(202)
        s.backToCategories()
        s.tap("Mark as done")
        s.settle(10_000) { "A draft checklist cannot be marked as done." in s.texts() }
        assertTrue("A draft checklist cannot be marked as done." in s.texts())
        s.tap("OK")
        assertFalse(s.inspection(entityId).isDone())

        s.top.onBackPressed()
        s.settle(30_000) { s.top is RootNavigationActivity }
        assertNull(s.await { s.app.coreComponent.inspectionRepository().load(entityId) })
    }
}
