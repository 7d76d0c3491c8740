/*
 * Checks the menu tab of the signed-in home: the profile shows the user's name, email and server
 * host, each setting changed there is written to the stored preferences, and the dark mode row
 * opens the system battery saver settings. menu() signs in and selects the tab before any step.
 */
package com.norrerex.app.settings.view

import android.provider.Settings
import com.norrerex.app.main.Backend
import com.norrerex.app.main.clickText
import com.norrerex.app.main.nextStarted
import com.norrerex.app.main.settle
import com.norrerex.app.main.shownTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class SettingsFragmentTest {
    @get:Rule val backend = Backend()

    @Test
    fun menuShowsTheProfileAndKeepsEachPreference() {
        val menu = backend.menu().get()
        // Waits until the profile has loaded from the server before reading the other texts.
        settle { shownTexts(menu).contains("Maria Santos") }
        assertTrue(shownTexts(menu).containsAll(listOf("maria.santos@example.com", backend.url.removePrefix("http://"))))

        menu.clickText("Image upload size: Small")
        tap("Large")
        // Choosing Large stores an image size of 1080.
        assertEquals(1080, backend.prefs.imageSize)
        assertTrue(shownTexts(menu).contains("Image upload size: Large"))

        // special effects start on, the others off
        listOf("Special effects", "List view", "Barcode scanning").forEach { menu.switchOf(it).performClick() }
        // Each click flips its switch, so the assertion expects special effects off and the other
        // two on.
        assertTrue(!backend.prefs.specialEffectsEnabled && backend.prefs.listViewModeEnabled && backend.prefs.barcodeScanningEnabled)

        menu.clickText("Dark mode")
        assertEquals(Settings.ACTION_BATTERY_SAVER_SETTINGS, nextStarted()!!.action)
    }
}
