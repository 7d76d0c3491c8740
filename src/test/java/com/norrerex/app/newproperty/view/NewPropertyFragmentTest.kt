/*
 * A single test of the new property form, run with the Backend and Phone rules and location
 * permission granted. The form opens from the menu, and the test waits until the categories are
 * loaded. "Use my location" fills in the address from the phone's place, and Save stays disabled
 * until a category is picked. A save while the server is stopped must leave Save working. After a
 * restart and a new session, the second save posts the building, which is then stored locally and
 * given group permissions.
 */
package com.norrerex.app.newproperty.view

import android.Manifest
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.google.gson.Gson
import com.norrerex.app.Phone
import com.norrerex.app.main.Backend
import com.norrerex.app.main.clickText
import com.norrerex.app.main.settle
import com.norrerex.app.main.storeSession
import com.norrerex.app.main.views
import com.norrerex.app.model.Building
import com.norrerex.app.settings.view.menu
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.mewe.norrerex.R
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.URL

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class NewPropertyFragmentTest {
    @get:Rule val backend = Backend()
    @get:Rule val phone = Phone()

    @Test
    fun newPropertyIsPostedStoredAndOfferedInTheChoosers() {
        // Granted up front, so the location lookup runs without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val screen = backend.menu().get()
        screen.clickText("New property")
        val spinner = screen.findViewById<Spinner>(R.id.spin_categories)
        // Four spinner entries mean the categories have loaded; settle waits up to 20 s for this.
        settle { spinner.adapter?.count == 4 }
        screen.findViewById<EditText>(R.id.et_name2).setText("Harbor Deli")
        // the address of the phone's place
        screen.clickText("Use my location")
        assertTrue(phone.settle(10_000) { screen.findViewById<EditText>(R.id.et_zip).text.toString() == "04101" })
        val save = screen.findViewById<View>(R.id.btnSave)
        // Name and address are filled in, yet Save stays disabled without a category.
        assertFalse(save.isEnabled)
        // the category picked from the spinner's list, a popup window
        spinner.performClick()
        settle(1000)
        // The spinner's list shows in its own popup window, the last one the phone reports.
        phone.tap(views(phone.windows().last()).first { it is TextView && it.text.toString() == "Warehouse" })
        settle(1000)
        assertTrue(save.isEnabled)
        // a save that fails while the server is away leaves Save working for the next tap
        backend.server.stop()
        screen.clickText("Save")
        settle(5000)
        // Restarting on the same port keeps the url that the app and the rule point at valid.
        backend.server.start(URL(backend.url).port)
        backend.storeSession()
        screen.clickText("Save")
        settle(3000)

        // single requires exactly one Harbor Deli, so the failed save must not have posted one and
        // the second save must not have posted twice.
        val posted = Gson().fromJson(backend.call("GET", "building/search").second, Array<Building>::class.java).single { it.name == "Harbor Deli" }
        // Category 2 is the Warehouse entry picked from the spinner.
        assertEquals(2, posted.categoryId)
        val stored = runBlocking { backend.core.buildingRepository().load(posted.id) }!!
        // The stored address is the one built from the location lookup, not the text typed by the
        // user.
        assertEquals("Pier Road, Portland, ME, United States 04101", stored.address)
        assertEquals(43.6561, stored.latitude!!, 1e-6)
        assertTrue(backend.prefs.userGroupPermissions2[stored.id]!!.isNotEmpty())
    }
}
