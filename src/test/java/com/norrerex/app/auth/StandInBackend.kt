package com.norrerex.app.auth

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.norrerex.app.util.PreferenceHelper
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.backend.BackendServer
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** The backend stand-in for one test, with the app's change-server setting pointing at it on fresh preferences. */
class StandInBackend : ExternalResource() {
    private val server = BackendServer()
    lateinit var url: String
    val prefs: PreferenceHelper get() = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication())

    override fun before() {
        url = "http://127.0.0.1:${server.start(0)}/"
        prefs.clearAllPreferences()
        prefs.newServerDomain = url
    }

    override fun after() = server.stop()

    /** GETs [path] with the stored session's key, as the app does. */
    fun get(path: String): String = (URL(url + path).openConnection() as HttpURLConnection).run {
        setRequestProperty("key", prefs.publicKey)
        inputStream.reader().readText()
    }
}

/** Runs the main looper and the app's clock until [done] holds, for at most [millis] of app time. */
fun settleUntil(millis: Long = 20_000, done: () -> Boolean = { false }): Boolean {
    var left = millis
    while (!done()) {
        if (left <= 0) return false
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
        left -= 100
    }
    return true
}

/** The activities the app has started so far (each read once). */
fun startedIntents(): List<Intent> = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.toList()

/** The texts of the dialog on top. */
fun dialogText(): String = ShadowDialog.getLatestDialog()?.takeIf(Dialog::isShowing)?.window?.decorView?.let(::texts).orEmpty()

/** The texts shown in [view] and its children. */
fun texts(view: View): String = when (view) {
    is TextView -> view.text.toString() + "\n"
    is ViewGroup -> (0 until view.childCount).joinToString("") { texts(view.getChildAt(it)) }
    else -> ""
}
