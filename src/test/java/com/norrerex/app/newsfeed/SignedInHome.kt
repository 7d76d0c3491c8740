package com.norrerex.app.newsfeed

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
import com.google.gson.Gson
import com.norrerex.app.core.v2.RootNavigationActivity
import com.norrerex.app.core.data.NorreRexDatabase
import com.norrerex.app.model.Session
import com.norrerex.app.newsfeed.data.database.NewsFeedDatabase
import com.norrerex.app.synchronization.SyncViewModel
import com.norrerex.app.util.AndroidKeyStoreStandIn
import com.norrerex.app.util.PreferenceHelper
import com.norrerex.app.util.ViewModelFactory
import org.junit.rules.ExternalResource
import org.mewe.norrerex.R
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.backend.BackendServer
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import kotlin.concurrent.thread

/**
 * The backend stand-in, the app pointed at it as the change-server setting does, and [open]: the session
 * stored as the sign-in screen stores it, then the home screen after its first sync.
 */
class SignedInHome(private val user: String = "1001", private val password: String = "Kitchen#2024") : ExternalResource() {
    val server = BackendServer()
    lateinit var url: String
    lateinit var home: RootNavigationActivity
    val prefs: PreferenceHelper get() = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication())

    override fun before() {
        AndroidKeyStoreStandIn.install()
        url = "http://127.0.0.1:${server.start(0)}/"
        // The preferences and the databases outlive a test in the app's singletons
        prefs.clearAllPreferences()
        val app = RuntimeEnvironment.getApplication()
        thread { NorreRexDatabase.getInstance(app).clearAllTables(); NewsFeedDatabase.getDatabase(app).clearAllTables() }.join()
        System.setProperty("norrerex.standin.url", url)
        prefs.newServerDomain = url
    }

    override fun after() {
        System.clearProperty("norrerex.standin.url")
        server.stop()
    }

    /** Sends [body] to the stand-in with the stored session's key, as the app does; answers its reply. */
    fun post(path: String, body: String): String = (URL(url + path).openConnection() as HttpURLConnection).run {
        requestMethod = "POST"
        doOutput = true
        setRequestProperty("Content-Type", "application/json")
        setRequestProperty("key", prefs.publicKey)
        outputStream.write(body.toByteArray())
        inputStream.reader().readText()
    }

    fun signIn() {
        val session = Gson().fromJson(post("session", """{"email":"$user","password":"$password"}"""), Session::class.java)
        prefs.isLoggedIn = true
        prefs.secretKey = session.secretKey
        prefs.publicKey = session.publicKey
        prefs.clientHost = session.server
        prefs.agentId = session.agentId!!
        prefs.clientProfile = session.profile
    }

    fun open(): RootNavigationActivity {
        if (prefs.publicKey == null) signIn()
        val intent = Intent(RuntimeEnvironment.getApplication(), RootNavigationActivity::class.java).putExtra("fromLogin", true)
        home = Robolectric.buildActivity(RootNavigationActivity::class.java, intent).setup().get()
        val sync = ViewModelProvider(home, ViewModelFactory(home))[SyncViewModel::class.java]
        settle(30_000) { prefs.shortcuts != null && !sync.isSyncing }
        settle(2_000)
        return home
    }

    /** The destination that the home screen's navigation shows. */
    fun destination(): Int? = Navigation.findNavController(home, R.id.rootNavHost).currentDestination?.id

    /** Taps the shown view with [id], or else the shown text [text] (its row when it sits in a list). */
    fun tap(id: Int = 0, text: String? = null) {
        val view = roots().flatMap { views(it) }.lastOrNull {
            it.isShown && if (text == null) it.id == id else it is TextView && it.text.toString() == text
        } ?: throw AssertionError("nothing to tap: ${text ?: id} in ${texts()}")
        var target: View = view
        while (!target.isClickable && target.parent is View) target = target.parent as View
        target.performClick()
        settle(3_000)
    }

    /** Pulls [view] down as a finger does, from its top, until it refreshes. */
    fun pullDown(view: SwipeRefreshLayout) {
        val at = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 60f, MotionEvent.ACTION_MOVE to 900f, MotionEvent.ACTION_UP to 900f)
                .forEachIndexed { i, (action, y) -> view.dispatchTouchEvent(MotionEvent.obtain(at, at + i * 50, action, 100f, y, 0)) }
        if (!view.isRefreshing) throw AssertionError("the pull was not taken for a refresh")
        // The spinner's animation, at whose end the layout calls its listener, is not drawn here
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(view) as OnRefreshListener).onRefresh()
        settle(3_000)
    }

    fun texts(): List<String> = roots().flatMap { views(it) }
            .filter { it is TextView && it.isShown && it.text.isNotBlank() }.map { (it as TextView).text.toString() }

    private fun roots(): List<View> = listOf(home.window.decorView) +
            ShadowDialog.getShownDialogs().distinct().filter { it.isShowing }.mapNotNull { it.window?.decorView }
}

fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

/** Runs the main looper while the app's background work and the stand-in answer, until [done] or [millis] of app time. */
fun settle(millis: Long, done: () -> Boolean = { false }): Boolean {
    var left = millis
    while (!done()) {
        if (left <= 0) return false
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
        left -= 100
    }
    return true
}
