/*
 * Checks the shortcut tiles on the signed-in home screen. An inspection is first synced to the
 * server at a property outside the user's groups, and the home screen opens once the shortcuts are
 * stored. Tapping a tile that still matches the user's groups navigates to a new inspection with
 * the property and checklist filled in. Tapping the other tile leaves both choosers empty and
 * shows the reason.
 */
package com.norrerex.app.inspectionshortcuts.view

import androidx.recyclerview.widget.RecyclerView
import com.norrerex.app.newsfeed.SignedInHome
import com.norrerex.app.main.settle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.mewe.norrerex.R
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The tall screen lets the list lay out every tile, because findViewHolderForAdapterPosition
 * returns null for a position that isn't laid out, and tap would then throw.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class InspectionShortcutsFragmentTest {
    @get:Rule
    val app = SignedInHome("jordan.lee@example.com", "Harbor#2024")

    /** The synced trends become tiles; a valid one opens new inspection prefilled, one outside the user's groups says why. */
    @Test
    fun shortcutOpensNewInspectionOrSaysWhyNot() {
        // The session has to be stored before post, which sends the stored public key as its "key"
        // header.
        app.signIn()
        // An inspection at a property outside Jordan's groups, made while he was in them
        app.post("inspection/sync", """[{"checklistId":2,"buildingId":3,"agentId":2,"done":"2025-05-04T09:00:00.000Z"}]""")
        // open waits up to 30 s of app time until shortcuts are stored and no sync runs, then 2 s
        // more.
        app.open()
        assertEquals(3, tiles().adapter!!.itemCount)
        tap(1)
        assertEquals(R.id.newInspectionFragment, app.destination())
        assertTrue(app.texts().containsAll(listOf("North Depot", "Warehouse Safety Walk")))

        app.home.onBackPressed()
        // Gives the home screen time to rebuild its tiles before the second tap looks up a view
        // holder.
        settle(3_000)
        tap(2)
        assertTrue(app.texts().contains("Harbor Cafe or Warehouse Safety Walk is no longer available to you."))
        assertTrue(app.texts().containsAll(listOf("Please select a property", "Please select a checklist")))
    }

    private fun tiles() = app.home.findViewById<RecyclerView>(R.id.rv_shortcuts)

    /**
     * Each tap settles for 3 s so navigation or the message can show before the next assertion.
     */
    private fun tap(position: Int) {
        tiles().findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        settle(3_000)
    }
}
