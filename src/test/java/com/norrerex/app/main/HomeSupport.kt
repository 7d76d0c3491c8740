package com.norrerex.app.main

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.google.gson.Gson
import com.norrerex.app.NorreRexApp
import com.norrerex.app.core.CoreComponent
import com.norrerex.app.core.v2.RootNavigationActivity
import com.norrerex.app.model.Session
import com.norrerex.app.synchronization.di.SyncStatus
import com.norrerex.app.util.AndroidKeyStoreStandIn
import com.norrerex.app.util.PreferenceHelper
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import standin.backend.BackendServer
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** The backend stand-in for one test; the app's change-server setting and the fixed hosts point at it. */
class Backend : ExternalResource() {
    val server = BackendServer()
    lateinit var url: String
    val prefs: PreferenceHelper get() = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication())
    val core: CoreComponent get() = (RuntimeEnvironment.getApplication() as NorreRexApp).coreComponent

    override fun before() {
        // the database and the preferences are process-wide and outlive a test
        prefs.clearAllPreferences()
        runBlocking { core.norreRexDatabase().clear() }
        AndroidKeyStoreStandIn.install()
        url = "http://127.0.0.1:${server.start(0)}/"
        System.setProperty("norrerex.standin.url", url)
        prefs.newServerDomain = url
        // the network the device is on, which it announces to every receiver that registers
        RuntimeEnvironment.getApplication().sendStickyBroadcast(
            Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, ConnectivityManager.TYPE_WIFI))
    }

    override fun after() {
        System.clearProperty("norrerex.standin.url")
        server.stop()
    }

    /** Sends a request to the stand-in with the app's session key; answers the status code and body. */
    fun call(method: String, path: String, key: String? = prefs.publicKey): Pair<Int, String> =
        (URL(url + path).openConnection() as HttpURLConnection).run {
            requestMethod = method
            setRequestProperty("key", key)
            responseCode to ((if (responseCode < 400) inputStream else errorStream)?.reader()?.readText() ?: "")
        }
}

/** Runs the main looper and the app's clock until [done] holds, for at most [millis] of app time; [tick] after each step. */
fun settle(millis: Long = 20_000, tick: () -> Unit = {}, done: () -> Boolean = { false }): Boolean {
    var left = millis
    while (!done()) {
        if (left <= 0) return false
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(40)
        left -= 100
        tick()
    }
    return true
}

/** The next activity the app starts, within [millis]. */
fun nextStarted(millis: Long = 20_000): Intent? {
    var next: Intent? = null
    settle(millis) { next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; next != null }
    return next
}

/** Stores a session of employee [user] as the sign-in screen stores it. */
fun Backend.storeSession(user: String = "1001", password: String = "Kitchen#2024") = storeSession(url, prefs, user, password)

/** Signs employee [user] in at the server [url] and stores the session in [prefs], as the sign-in screen stores it. */
fun storeSession(url: String, prefs: PreferenceHelper, user: String = "1001", password: String = "Kitchen#2024") {
    val body = (URL(url + "session").openConnection() as HttpURLConnection).run {
        requestMethod = "POST"
        doOutput = true
        setRequestProperty("Content-Type", "application/json")
        outputStream.write("""{"email":"$user","password":"$password"}""".toByteArray())
        inputStream.reader().readText()
    }
    val session = Gson().fromJson(body, Session::class.java)
    prefs.isLoggedIn = true
    prefs.secretKey = session.secretKey
    prefs.publicKey = session.publicKey
    prefs.clientHost = session.server
    prefs.agentId = session.agentId!!
    prefs.clientProfile = session.profile
}

/** Opens the home screen as the sign-in does after a stored session, and waits for the sync after login. */
fun Backend.signIn(): ActivityController<RootNavigationActivity> {
    storeSession()
    val home = Intent(RuntimeEnvironment.getApplication(), RootNavigationActivity::class.java).putExtra("fromLogin", true)
    return Robolectric.buildActivity(RootNavigationActivity::class.java, home).setup().also {
        settle { (it.get().syncViewModel.status.value as? SyncStatus.EndSync)?.continuation == false }
        settle(3000)
    }
}

/** The views on screen in [activity]. */
fun onScreen(activity: Activity): List<View> = views(activity.window.decorView).filter { it.isShown && it.getGlobalVisibleRect(Rect()) }

fun Activity.click(id: Int) {
    onScreen(this).first { it.id == id }.performClick()
    settle(1000)
}

/** Taps the text, scrolling the lists on screen down to it first when needed. */
fun Activity.clickText(text: String) {
    if (!shownTexts(this).contains(text)) onScreen(this).filterIsInstance<RecyclerView>().forEach { it.scrollToPosition(it.adapter!!.itemCount - 1) }
    settle(500)
    var view: View = onScreen(this).first { it is TextView && it.text.toString() == text }
    while (!view.hasOnClickListeners()) view = view.parent as View
    view.performClick()
    settle(1000)
}

/** Confirms the dialog that shows. */
fun confirm() {
    (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
    settle(1000)
}

fun views(root: View): List<View> =
    listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

/** The texts that show in [activity]. */
fun shownTexts(activity: Activity): List<String> = onScreen(activity).filterIsInstance<TextView>().map { it.text.toString() }
