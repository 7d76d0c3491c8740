/*
 * Walks the server-list screen through adding, selecting and removing a server, checking the
 * preferences and the network setup after each step. The local add helper opens the add dialog
 * from the floating button, fills its input, confirms and waits; row reads a list item by adapter
 * position. The rows are, in order, a server row at 0, the added server at 1 and the add row at 2.
 */
package com.norrerex.app.changeserver.view

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.norrerex.app.core.network.NetworkModule
import com.norrerex.app.main.Backend
import com.norrerex.app.main.settle
import com.norrerex.app.main.shownTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.mewe.norrerex.R
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ChangeServerActivityTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun addsACheckedServerSelectsItAndRemovesIt() {
        // Clears the chosen server so the test starts from none selected.
        backend.prefs.newServerDomain = null
        val activity = Robolectric.buildActivity(ChangeServerActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rvServers)
        fun add(server: String) {
            activity.findViewById<View>(R.id.fabAdd).performClick()
            val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
            dialog.inputEditText!!.setText(server)
            dialog.getActionButton(DialogAction.POSITIVE).performClick()
            settle(1000)
        }
        fun row(position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView

        // Text that is not a domain is refused with the invalid domain message shown.
        add("not a server")
        assertTrue(shownTexts(activity).contains(activity.getString(R.string.invalid_domain_name)))

        add(backend.url)
        assertEquals(backend.url, backend.prefs.newServerDomain)
        // After adding the backend's url it becomes the chosen server, and Retrofit's base url
        // matches it.
        assertEquals(backend.url, NetworkModule.getInstance().retrofit(backend.prefs).baseUrl().toString())
        assertEquals(backend.url, row(1).findViewById<android.widget.TextView>(R.id.tvItem).text)
        assertEquals(View.VISIBLE, row(1).findViewById<View>(R.id.ivIndicator).visibility)
        // a server row's remove mark is not the add row's "+", and the rows keep their 56dp height
        fun icon(position: Int) = shadowOf(row(position).findViewById<ImageView>(R.id.ivIcon).drawable).createdFromResId
        assertEquals(listOf(R.drawable.ic_remove_circle, R.drawable.ic_add_circle), listOf(icon(1), icon(2)))
        // Expected height in pixels is 56 times the density: 56 at a density of 1.0, 112 at 2.0.
        assertEquals((56 * activity.resources.displayMetrics.density).toInt(), row(1).height)

        row(0).performClick()
        settle(1000)
        // Clicking row 0 clears the chosen server again.
        assertNull(backend.prefs.newServerDomain)

        // The remove icon on row 1 deletes the added server, leaving an empty server list.
        row(1).findViewById<View>(R.id.ivIcon).performClick()
        settle(1000)
        assertEquals(listOf<Any>(), backend.prefs.newServerDomainList)
    }
}
