package com.norrerex.app.main

import android.content.Intent
import androidx.navigation.Navigation
import com.norrerex.app.core.v2.RootNavigationActivity
import com.norrerex.app.auth.view.AuthRootActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.mewe.norrerex.R
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    @get:Rule
    val backend = Backend()

    @Test
    fun homeOpensOnShortcutsAndFeed() {
        val home = backend.signIn().get()
        val texts = shownTexts(home)
        // a shortcut from the server's trends, and the feed's assigned inspection
        assertTrue(texts.toString(), texts.contains("Warehouse Safety Walk"))
        assertTrue(texts.toString(), texts.contains("Harbor Cafe"))
        home.click(R.id.menu)
        assertTrue(shownTexts(home).contains(home.getString(R.string.food_collection)))
    }

    @Test
    fun passwordToChangeAfterLoginOpensTheChangeScreen() {
        backend.storeSession("1003", "Welcome#1")
        val intent = Intent(RuntimeEnvironment.getApplication(), RootNavigationActivity::class.java)
            .putExtra("fromLogin", true).putExtra("oldPassword", "Welcome#1")
        val home = Robolectric.buildActivity(RootNavigationActivity::class.java, intent).setup().get()
        settle(3000)
        assertEquals(R.id.changeCredentialsFragment, Navigation.findNavController(home, R.id.rootNavHost).currentDestination?.id)
    }

    @Test
    fun assignedInspectionsListedByProperty() {
        val home = backend.signIn().get()
        home.click(R.id.inspections)
        home.clickText("Harbor Cafe")
        val texts = shownTexts(home)
        assertTrue(texts.toString(), texts.contains("Warehouse Safety Walk"))
        // the done inspection of Harbor Grill is no assigned one
        assertTrue(texts.toString(), !texts.contains("Harbor Grill"))
    }

    @Test
    fun cancellingAnInspectionRemovesItHereAndOnTheServer() {
        val home = backend.signIn().get()
        home.click(R.id.inspections)
        home.clickText("Harbor Cafe")
        home.click(R.id.tvCancel)
        confirm()
        settle(3000)
        assertEquals(404, backend.call("GET", "inspection/find/3").first)
        assertNull(runBlocking { backend.core.norreRexDatabase().inspectionDao().loadInspectionByInspectionId(3) })
        assertTrue(!shownTexts(home).contains("Warehouse Safety Walk"))
    }

    @Test
    fun logOutReturnsToSignInWithLocalDataGone() {
        val home = backend.signIn().get()
        val key = backend.prefs.publicKey
        home.click(R.id.menu)
        home.clickText(home.getString(R.string.action_logout))
        confirm()
        assertEquals(AuthRootActivity::class.java.name, nextStarted()?.component?.className)
        settle(2000)
        assertEquals(401, backend.call("GET", "account/profile", key).first)
        assertTrue(runBlocking { backend.core.norreRexDatabase().inspectionDao().loadInspections() }.isEmpty())
        assertTrue(runBlocking { backend.core.norreRexDatabase().buildingDao().loadBuildings() }.isEmpty())
    }
}
