package com.norrerex.app.newproperty.view

import android.widget.EditText
import android.widget.Spinner
import com.norrerex.app.NorreRexApp
import com.norrerex.app.settings.view.SignedIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.mewe.norrerex.R
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.norrerex.app.core.network.NetworkModule

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class NewPropertyFragmentTest {

    @Test
    fun newPropertyIsPostedStoredAndOfferedInTheChoosers() {
        val s = SignedIn()
        s.tap("New property")
        val screen = s.home.get()
        val spinner = screen.findViewById<Spinner>(R.id.spin_categories)
        s.until { spinner.adapter?.takeIf { it.count == 4 } }
        mapOf(R.id.et_name2 to "Harbor Deli", R.id.et_address1 to "12 Pier Road", R.id.et_city to "Portland",
                R.id.et_state to "ME", R.id.et_zip to "04101", R.id.et_country to "United States")
                .forEach { (id, text) -> screen.findViewById<EditText>(id).setText(text) }
        val save = screen.findViewById<android.view.View>(R.id.btnSave)
        assertFalse(save.isEnabled)
        spinner.setSelection(2)
        s.settle()
        assertTrue(save.isEnabled)
        s.tap("Save")
        s.settle(3000)

        val posted = runBlocking { NetworkModule.instance.provideAPI(s.prefs).getProperties() }.single { it.name == "Harbor Deli" }
        assertEquals(2, posted.categoryId)
        val stored = runBlocking { (s.app as NorreRexApp).coreComponent.buildingRepository().load(posted.id) }!!
        assertEquals("12 Pier Road, Portland, ME, United States 04101", stored.address)
        assertTrue(s.prefs.userGroupPermissions2[stored.id]!!.isNotEmpty())
    }
}
