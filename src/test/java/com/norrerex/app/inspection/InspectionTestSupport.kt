package com.norrerex.app.inspection

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.norrerex.app.NorreRexApp
import com.norrerex.app.core.v2.CriteriaNavigationActivity
import com.norrerex.app.core.v2.RootNavigationActivity
import com.norrerex.app.main.storeSession
import com.norrerex.app.main.views
import com.norrerex.app.model.Inspection
import com.norrerex.app.util.AndroidKeyStoreStandIn
import com.norrerex.app.util.PreferenceHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import org.mewe.norrerex.R
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import standin.backend.BackendServer
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/**
 * The backend stand-in for one test, the app's change-server setting pointing at it, and the app driven as a user
 * drives it: activities the app starts are started, and a finished one hands its result back to its caller.
 */
class StandIn : ExternalResource() {
    val server = BackendServer()
    lateinit var url: String
    val app: NorreRexApp get() = RuntimeEnvironment.getApplication() as NorreRexApp
    val prefs: PreferenceHelper get() = PreferenceHelper.getInstance(app)
    private val stack = ArrayList<Pair<ActivityController<out Activity>, Intent>>()

    override fun before() {
        AndroidKeyStoreStandIn.install()
        // The database and the preferences are process singletons: a test starts from an empty app.
        prefs.clearAllPreferences()
        runBlocking { app.coreComponent.norreRexDatabase().clear() }
        url = "http://127.0.0.1:${server.start(0)}/"
        System.setProperty("norrerex.standin.url", url)
        prefs.newServerDomain = url
    }

    override fun after() {
        System.clearProperty("norrerex.standin.url")
        server.stop()
    }

    /** GETs [path] from the stand-in with the app's session key. */
    fun get(path: String): String = (URL(url + path).openConnection() as HttpURLConnection).run {
        setRequestProperty("key", prefs.publicKey)
        inputStream.reader().readText()
    }

    /** POSTs [body] to [path] on the stand-in with the app's session key, as another device of the company would. */
    fun post(path: String, body: String): String = (URL(url + path).openConnection() as HttpURLConnection).run {
        requestMethod = "POST"
        doOutput = true
        setRequestProperty("key", prefs.publicKey)
        setRequestProperty("Content-Type", "application/json")
        outputStream.write(body.toByteArray())
        inputStream.reader().readText()
    }

    /** Starts a new inspection from home's new-inspection entry, as a user does; answers its entity id. */
    fun newInspection(property: String, checklist: String): Long {
        tap("New Inspection")
        tap(id = R.id.clickableProperty)
        tap(property)
        tap(id = R.id.clickableChecklist)
        tap(checklist)
        tap(id = R.id.btnStartInspection)
        settle(30_000) { onCategories() }
        settle(10_000) { "OK" in texts() }
        return top.intent.getLongExtra("entityId", 0)
    }

    /** The categories screen shows (its mark-done button). */
    fun onCategories() = top is CriteriaNavigationActivity && shown().any { it.id == R.id.containerMarkDoneButton }

    /** Opens the question [text] of the categories screen and waits for its page. */
    fun openQuestion(text: String) {
        tap(text)
        settle(30_000) { shown().any { it.id == R.id.ivNext } }
    }

    /** Back from a question page to the categories. */
    fun backToCategories() {
        top.onBackPressed()
        settle(30_000) { onCategories() }
    }

    /** The inspection as Room holds it. */
    fun inspection(entityId: Long): Inspection = await { app.coreComponent.inspectionRepository().loadComplete(entityId, true)!! }

    /** Runs [block] off the main thread while the app runs on, as the app's own coroutines need the main looper. */
    fun <T> await(block: suspend () -> T): T {
        val result = GlobalScope.async(Dispatchers.IO) { block() }
        settle(60_000) { result.isCompleted }
        @OptIn(ExperimentalCoroutinesApi::class)
        return result.getCompleted()
    }

    /** Signs in as [user] (the session stored as the sign-in screen stores it), opens home as the sign-in does and waits for the sync. */
    fun signIn(user: String = "1001", password: String = "Kitchen#2024"): Activity {
        storeSession(url, prefs, user, password)
        start(Intent(app, RootNavigationActivity::class.java).putExtra("fromLogin", true))
        settle(60_000) { "New Inspection" in texts() }
        // The first sync stores the properties and the checklists whole (a checklist's meta row is stored last).
        val db = app.coreComponent.norreRexDatabase()
        await {
            while (db.buildingDao().loadBuildings().isEmpty() || db.checklistDao().loadChecklists()
                    .let { c -> c.isEmpty() || c.any { db.checklistMetaDao().loadChecklistMeta(it.id) == null } }) delay(100)
        }
        settle(3000)
        return top
    }

    fun start(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        stack.lastOrNull()?.first?.pause()?.stop()
        stack.add(Robolectric.buildActivity(type, intent).setup() to intent)
        return top
    }

    val top: Activity get() = stack.last().first.get()

    /** Runs the app for [millis] of its time, or until [done] holds. */
    fun settle(millis: Long = 1500, done: () -> Boolean = { false }): Boolean {
        var left = millis
        while (!done()) {
            if (left <= 0) return false
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(40)
            left -= 100
            generateSequence { shadowOf(app).nextStartedActivity }.toList().forEach { if (it.component != null) start(it) }
            stack.toList().filter { it.first.get().isFinishing }.forEach { (c, intent) ->
                val a = c.get()
                val wasTop = a === top
                stack.remove(c to intent)
                // One below the top was already paused and stopped when the next one started.
                (if (wasTop) c.pause().stop() else c).destroy()
                // The one below comes back: it gets the result of what it started for one, then resumes.
                if (wasTop && stack.isNotEmpty()) {
                    runCatching { shadowOf(top).receiveResult(intent, shadowOf(a).resultCode, shadowOf(a).resultIntent) }
                    stack.last().first.start().resume()
                }
            }
        }
        return true
    }

    private fun windows(): List<View> = listOf(top.window.decorView) +
            ShadowDialog.getShownDialogs().filter(Dialog::isShowing).mapNotNull { it.window?.decorView }

    /** The views that show, the topmost window first. */
    fun shown(): List<View> = windows().asReversed().flatMap(::views).filter { it.isShown }

    fun texts(): List<String> = shown().filterIsInstance<TextView>().map { it.text.toString() }.filter { it.isNotBlank() }

    /** Taps the shown view with [text] or [id] where it listens: itself or a parent. */
    fun tap(text: String? = null, id: Int = 0) {
        var view: View = shown().first { if (text != null) it is TextView && it.text.toString() == text else it.id == id }
        while (!view.hasOnClickListeners() && view.parent is View) view = view.parent as View
        view.performClick()
        settle()
    }

    /** Types [text] into the [index]th shown field with [id]. */
    fun type(id: Int, text: String, index: Int = 0) {
        (shown().filter { it.id == id }[index] as EditText).setText(text)
        settle()
    }
}
