/*
 * Checks that finishing an inspection awards food emoji that the settings' Food collection then
 * lists. Special effects must be on. Home is launched with the done extra that the criteria screen
 * sets, and the prefs must then record three emoji. Opening Food collection in the menu loads its
 * adapter. Skipping the first item, the shown items must be exactly the awarded set.
 */
package com.norrerex.app.foodcollection.view

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.norrerex.app.core.v2.RootNavigationActivity
import com.norrerex.app.main.Backend
import com.norrerex.app.main.clickText
import com.norrerex.app.main.settle
import com.norrerex.app.main.shownTexts
import com.norrerex.app.settings.view.menu
import com.norrerex.app.settings.view.switchOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.mewe.norrerex.R
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h1600dp")
class FoodCollectionFragmentTest {
    @get:Rule val backend = Backend()

    @Test
    fun doneInspectionAwardsEmojisThatTheCollectionShows() {
        val menu = backend.menu().get()
        assertTrue(menu.switchOf("Special effects").isChecked)
        // the criteria screen opens the home screen so once an inspection is marked done
        Robolectric.buildActivity(RootNavigationActivity::class.java, Intent(menu, RootNavigationActivity::class.java)
                .putExtra("com.norrerex.app.inspection.categories.done", true)).setup()
        // The pause lets home handle the done extra and store the awarded emoji before the prefs
        // are read.
        settle(3000)
        val awarded = backend.prefs.shownFoodEmoji
        assertEquals(3, awarded.size)

        menu.clickText("Food collection")
        val list = menu.findViewById<RecyclerView>(R.id.rvFoodEmoji)
        // The list fills after the click; the wait ends once it has more than 3 items.
        settle { (list.adapter as FoodCollectionAdapter).items.size > 3 }
        assertTrue(shownTexts(menu).contains("Your collection"))
        // Compared as sets, so order doesn't matter.
        assertEquals(awarded.toSet(), (list.adapter as FoodCollectionAdapter).items.drop(1).filter { it.shown }.map { it.emoji }.toSet())
    }
}
