package com.norrerex.app.newsfeed

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
import com.norrerex.app.core.v2.RootNavigationActivity
import com.norrerex.app.core.data.NorreRexDatabase
import com.norrerex.app.main.settle
import com.norrerex.app.main.storeSession
import com.norrerex.app.main.views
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
import kotlin.concurrent.thread

/**
 * The backend stand-in, the app pointed at it as the change-server setting does, and [open]: the session
 * stored as the sign-in screen stores it, then the home screen after its first sync. With [host], the
 * server goes by that name (the stand-in is the HTTP proxy that answers for it).
 */
class SignedInHome(private val user: String = "1001", private val password: String = "Kitchen#2024",
                   private val host: String? = null) : ExternalResource() {
    val server = BackendServer()
    lateinit var url: String
    lateinit var home: RootNavigationActivity
    val app: Application get() = RuntimeEnvironment.getApplication()
    val prefs: PreferenceHelper get() = PreferenceHelper.getInstance(app)

    override fun before() {
        AndroidKeyStoreStandIn.install()
        val port = server.start(0)
        url = "http://${host ?: "127.0.0.1:$port"}/"
        if (host != null) {
            System.setProperty("http.proxyHost", "127.0.0.1")
            System.setProperty("http.proxyPort", "$port")
        }
        // The preferences and the databases outlive a test in the app's singletons
        prefs.clearAllPreferences()
        thread { NorreRexDatabase.getInstance(app).clearAllTables(); NewsFeedDatabase.getDatabase(app).clearAllTables() }.join()
        System.setProperty("norrerex.standin.url", "http://127.0.0.1:$port/")
        prefs.newServerDomain = url
    }

    override fun after() {
        listOf("norrerex.standin.url", "http.proxyHost", "http.proxyPort").forEach { System.clearProperty(it) }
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

    fun signIn() = storeSession(url, prefs, user, password)

    fun open(): RootNavigationActivity {
        if (prefs.publicKey == null) signIn()
        val intent = Intent(app, RootNavigationActivity::class.java).putExtra("fromLogin", true)
        home = Robolectric.buildActivity(RootNavigationActivity::class.java, intent).setup().get()
        val sync = ViewModelProvider(home, ViewModelFactory(home))[SyncViewModel::class.java]
        settle(30_000) { prefs.shortcuts != null && !sync.isSyncing }
        settle(2_000)
        return home
    }

    /** The destination that the home screen's navigation shows. */
    fun destination(): Int? = Navigation.findNavController(home, R.id.rootNavHost).currentDestination?.id

    /** Taps the shown view with [id], or else the shown text [text] (its row when it sits in a list), in [on]. */
    fun tap(id: Int = 0, text: String? = null, on: Activity = home) {
        val view = roots(on).flatMap { views(it) }.lastOrNull {
            it.isShown && if (text == null) it.id == id else it is TextView && it.text.toString() == text
        } ?: throw AssertionError("nothing to tap: ${text ?: id} in ${texts(on)}")
        var target: View = view
        while (!target.isClickable && target.parent is View) target = target.parent as View
        target.performClick()
        settle(3_000)
    }

    /** The activity that the app started last, brought up as the phone does. */
    fun started(): Activity {
        val intent = shadowOf(app).nextStartedActivity ?: throw AssertionError("no activity started")
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get().also { settle(3_000) }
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

    fun texts(on: Activity = home): List<String> = roots(on).flatMap { views(it) }
            .filter { it is TextView && it.isShown && it.text.isNotBlank() }.map { (it as TextView).text.toString() }

    private fun roots(on: Activity): List<View> = listOf(on.window.decorView) +
            ShadowDialog.getShownDialogs().distinct().filter { it.isShowing }.mapNotNull { it.window?.decorView }
}

