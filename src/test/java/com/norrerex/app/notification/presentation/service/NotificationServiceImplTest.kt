/*
 * Exercises the push-message service directly: a new token is sent to the server, a NEW_INSPECTION
 * message stores the inspection and its checklist and posts a notification whose tap opens it, and
 * FORCE_LOGOUT ends the session and clears local data. Each test signs in through the Backend rule
 * first, then builds a fresh service and calls its Firebase callbacks by hand. Results are polled
 * for with settle because the service's work finishes asynchronously.
 */
package com.norrerex.app.notification.presentation.service

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonArray
import com.norrerex.app.auth.view.AuthRootActivity
import com.norrerex.app.core.v2.CriteriaNavigationActivity
import com.norrerex.app.core.v2.RootNavigationActivity
import com.norrerex.app.main.Backend
import com.norrerex.app.main.nextStarted
import com.norrerex.app.main.settle
import com.norrerex.app.main.signIn
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.mewe.norrerex.R
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.backend.BackendServer

@RunWith(RobolectricTestRunner::class)
class NotificationServiceImplTest {
    @get:Rule
    val backend = Backend()

    /**
     * A getter, so each use builds and creates a new service through Robolectric instead of
     * sharing one.
     */
    private val service get() = Robolectric.buildService(NotificationServiceImpl::class.java).create().get()

    /** The stand-in's record of user [id] (it answers no request that shows the push token). */
    private fun serverUser(id: Long) = BackendServer::class.java.getDeclaredField("data").run {
        // Reads the server object's private data field and then its users array by reflection, and
        // returns the user whose id matches; first throws if no user has that id.
        isAccessible = true
        (get(backend.server).javaClass.getDeclaredField("users").apply { isAccessible = true }.get(get(backend.server)) as JsonArray)
            .map { it.asJsonObject }.first { it["id"].asLong == id }
    }

    @Test
    fun newTokenIsRegisteredWithTheServer() {
        backend.signIn()
        service.onNewToken("token-42")
        // The token reaches the server asynchronously, so this polls up to three seconds for user
        // 1 to gain a pushToken field.
        settle(3000) { serverUser(1).has("pushToken") }
        assertEquals("token-42", serverUser(1)["pushToken"].asString)
    }

    @Test
    fun newInspectionMessageShowsANotificationAndStoresTheInspection() {
        backend.signIn()
        // Deleting checklist 1 locally first lets the later loadComplete check show that handling
        // the message fetched it again.
        runBlocking { backend.core.checklistRepository().delete(1L) }
        service.onMessageReceived(RemoteMessage.Builder("app@fcm").addData("action", "NEW_INSPECTION")
            .addData("value", """{"id":99,"checklistId":1,"buildingId":1}""").build())
        val dao = backend.core.norreRexDatabase().inspectionDao()
        // Polls up to ten seconds until inspection 99 appears in the local database.
        settle(10_000) { runBlocking { dao.loadInspectionByInspectionId(99) } != null }
        assertEquals(1L, runBlocking { dao.loadInspectionByInspectionId(99) }!!.checklistId)
        assertNotNull(runBlocking { backend.core.checklistRepository().loadComplete(1) })
        val app = RuntimeEnvironment.getApplication()
        val shown = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        // single() also requires that exactly one notification was posted.
        assertEquals(app.getString(R.string.new_inspection_3), shown.single().extras.getString(Notification.EXTRA_TITLE))
        // tapping it opens the inspection
        Robolectric.buildActivity(RootNavigationActivity::class.java, shadowOf(shown.single().contentIntent).savedIntents.last()).setup()
        // The home activity, given the tapped notification's intent, starts
        // CriteriaNavigationActivity next.
        assertEquals(CriteriaNavigationActivity::class.java.name, nextStarted()?.component?.className)
    }

    @Test
    fun forceLogoutMessageEndsTheSessionOfTheSignedInHome() {
        // the home screens of earlier tests never closed and still listen on the app's bus; a phone runs one
        val bus = EventBus.getDefault()
        (EventBus::class.java.getDeclaredField("typesBySubscriber").apply { isAccessible = true }.get(bus) as Map<*, *>)
            .keys.toList().forEach { bus.unregister(it) }
        backend.signIn()
        // Keeps the signed-in key so the later profile call can show that the server rejects the
        // old session.
        val key = backend.prefs.publicKey
        service.onMessageReceived(RemoteMessage.Builder("app@fcm").addData("action", "FORCE_LOGOUT").build())
        assertEquals(AuthRootActivity::class.java.name, nextStarted()?.component?.className)
        settle(2000)
        // A 401 for the old key shows the server ended the session, and the empty building table
        // shows local data was cleared.
        assertEquals(401, backend.call("GET", "account/profile", key).first)
        assertTrue(runBlocking { backend.core.norreRexDatabase().buildingDao().loadBuildings() }.isEmpty())
    }
}
