package com.norrerex.app.foodcollection.view

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.norrerex.app.core.v2.RootNavigationActivity
import com.norrerex.app.settings.view.SignedIn
import com.google.android.material.switchmaterial.SwitchMaterial
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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

    @Test
    fun doneInspectionAwardsEmojisThatTheCollectionShows() {
        val s = SignedIn()
        assertTrue((s.view("Special effects")!!.parent.parent as View).findViewById<SwitchMaterial>(R.id.toggleMode).isChecked)
        // The criteria screen opens the home screen so when an inspection is marked done.
        Robolectric.buildActivity(RootNavigationActivity::class.java, Intent(s.app, RootNavigationActivity::class.java)
                .putExtra("com.norrerex.app.inspection.categories.done", true)).setup()
        s.settle(3000)
        val awarded = s.prefs.shownFoodEmoji
        assertEquals(3, awarded.size)

        s.tap("Food collection")
        val list = s.home.get().findViewById<RecyclerView>(R.id.rvFoodEmoji)
        val items = s.until { (list.adapter as FoodCollectionAdapter).items.takeIf { it.size > 3 } }
        s.until { s.view("Your collection") }
        assertEquals(awarded.toSet(), items.drop(1).filter { it.shown }.map { it.emoji }.toSet())
    }
}
