package com.norrerex.app.newproperty.view

import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.google.gson.Gson
import com.norrerex.app.Phone
import com.norrerex.app.main.Backend
import com.norrerex.app.main.clickText
import com.norrerex.app.main.settle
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
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class NewPropertyFragmentTest {
    @get:Rule val backend = Backend()
    @get:Rule val phone = Phone()

    @Test
    fun newPropertyIsPostedStoredAndOfferedInTheChoosers() {
        val screen = backend.menu().get()
        screen.clickText("New property")
        val spinner = screen.findViewById<Spinner>(R.id.spin_categories)
        settle { spinner.adapter?.count == 4 }
        mapOf(R.id.et_name2 to "Harbor Deli", R.id.et_address1 to "12 Pier Road", R.id.et_city to "Portland",
                R.id.et_state to "ME", R.id.et_zip to "04101", R.id.et_country to "United States")
                .forEach { (id, text) -> screen.findViewById<EditText>(id).setText(text) }
        val save = screen.findViewById<View>(R.id.btnSave)
        assertFalse(save.isEnabled)
        // the category picked from the spinner's list, a popup window
        spinner.performClick()
        settle(1000)
        phone.tap(views(phone.windows().last()).first { it is TextView && it.text.toString() == "Warehouse" })
        settle(1000)
        assertTrue(save.isEnabled)
        screen.clickText("Save")
        settle(3000)

        val posted = Gson().fromJson(backend.call("GET", "building/search").second, Array<Building>::class.java).single { it.name == "Harbor Deli" }
        assertEquals(2, posted.categoryId)
        val stored = runBlocking { backend.core.buildingRepository().load(posted.id) }!!
        assertEquals("12 Pier Road, Portland, ME, United States 04101", stored.address)
        assertTrue(backend.prefs.userGroupPermissions2[stored.id]!!.isNotEmpty())
    }
}
