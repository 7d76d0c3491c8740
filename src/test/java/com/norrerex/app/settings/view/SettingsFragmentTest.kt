package com.norrerex.app.settings.view

import android.provider.Settings
import android.view.View
import android.widget.TextView
import com.google.android.material.switchmaterial.SwitchMaterial
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.mewe.norrerex.R
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class SettingsFragmentTest {

    @Test
    fun menuShowsTheProfileAndKeepsEachPreference() {
        val s = SignedIn()
        val menu = s.home.get()
        s.until { s.view("Maria Santos") }
        assertEquals("maria.santos@example.com", menu.findViewById<TextView>(R.id.tvEmail).text.toString())
        assertEquals(SignedIn.url.removePrefix("http://"), menu.findViewById<TextView>(R.id.tvClientHost).text.toString())

        s.tap("Image upload size: Small")
        s.tap("Large", ShadowDialog.getLatestDialog().window!!.decorView)
        assertEquals(1080, s.prefs.imageSize)
        assertTrue(s.view("Image upload size: Large") != null)

        fun switch(row: String) = (s.view(row)!!.parent.parent as View).findViewById<SwitchMaterial>(R.id.toggleMode)
        switch("Special effects").performClick()
        switch("List view").performClick()
        switch("Barcode scanning").performClick()
        assertTrue(!s.prefs.specialEffectsEnabled && s.prefs.listViewModeEnabled && s.prefs.barcodeScanningEnabled)

        s.tap("Dark mode")
        assertEquals(Settings.ACTION_BATTERY_SAVER_SETTINGS, shadowOf(s.app).nextStartedActivity.action)
    }
}
