/*
 * Tests of the new inspection screen. The first chooses a property, narrowed by search, then one
 * of its checklists, and checks that the stored inspection carries that property, that checklist
 * and all its questions. The others check that "Reload" runs a sync. That sync replaces a
 * checklist which is older locally than on the server, and brings a property that was added on the
 * server after sign-in.
 */
package com.norrerex.app.newinspection.view

import android.widget.EditText
import com.norrerex.app.core.v2.CriteriaNavigationActivity
import com.norrerex.app.inspection.StandIn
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
class NewInspectionFragmentTest {
    @get:Rule
    val s = StandIn()

    /** The user's properties, searched, then a checklist of the property: the inspection is stored and its categories open. */
    @Test
    fun choosesPropertyAndChecklistAndStartsTheInspection() {
        s.signIn()
        s.tap("New Inspection")
        s.tap(id = R.id.clickableProperty)
        assertTrue(s.texts().containsAll(listOf("Harbor Grill", "North Depot", "Harbor Cafe")))
        assertTrue("12 Pier Road, Portland, ME 04101" in s.texts())
        (s.shown().first { it.id == R.id.etSearch } as EditText).run { requestFocus(); setText("depot") }
        s.settle()
        assertTrue("North Depot" in s.texts())
        assertFalse("Harbor Grill" in s.texts())
        (s.shown().first { it.id == R.id.etSearch } as EditText).setText("")
        s.settle()
        s.tap("Harbor Grill")
        s.tap(id = R.id.clickableChecklist)
        assertTrue(s.texts().containsAll(listOf("Kitchen Food Safety", "Warehouse Safety Walk", "Published")))
        s.tap("Kitchen Food Safety")
        s.tap(id = R.id.btnStartInspection)
        s.settle(30_000) { s.onCategories() }

        assertTrue(s.top is CriteriaNavigationActivity)
        val inspection = s.inspection(s.top.intent.getLongExtra("entityId", 0))
        assertEquals(1L, inspection.buildingId)
        assertEquals(1L, inspection.checklistId)
        // Questions are flattened across categories and sorted, so the order of categories doesn't
        // matter; checklist 1 gives exactly four.
        assertEquals(listOf(101L, 102L, 103L, 104L), inspection.insResult.flatMap { it.insCriteria }.map { it.questionId }.sorted())
    }

    /** "Reload" runs a sync: a checklist that changed on the server since the last sync is brought up to date. */
    @Test
    fun reloadBringsAChangedChecklistUpToDate() {
        s.signIn()
        val checklists = s.app.coreComponent.norreRexDatabase().checklistDao()
        // Renames checklist 1 locally and backdates its updatedAt, so the server's copy counts as
        // newer on the next sync.
        s.await { checklists.updateChecklist(checklists.loadChecklist(1).copy(name = "Kitchen (old)", updatedAt = "2024-01-01T00:00:00.000Z")) }
        s.tap("New Inspection")
        s.tap(id = R.id.clickableProperty)
        s.tap("Harbor Grill")
        s.tap(id = R.id.clickableChecklist)
        assertTrue("Kitchen (old)" in s.texts())
        // Going back closes the checklist chooser, so Reload can be tapped on the form.
        s.top.onBackPressed()
        s.settle()

        s.tap(id = R.id.reload)
        // Allows up to 20 s of app time for the sync that Reload starts.
        s.settle(20_000)
        s.tap(id = R.id.clickableChecklist)
        assertTrue("Kitchen Food Safety" in s.texts())
    }

    /** With the user in a group, "Reload" also brings what the full sync brings: a property added on the server since. */
    @Test
    fun reloadBringsAPropertyAddedOnTheServer() {
        s.signIn()
        // Posted after sign-in, so the property can only reach the device through a later sync.
        s.request("building", """{"name":"Pier Kiosk","address":"1 Dock Lane","city":"Portland","categoryId":1,"archived":false}""")
        s.tap("New Inspection")
        s.tap(id = R.id.reload)
        s.settle(20_000)
        s.tap(id = R.id.clickableProperty)
        assertTrue("Pier Kiosk" in s.texts())
    }
}
