package com.norrerex.app.criteria.view

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.os.Looper
import android.os.Parcel
import android.view.View
import android.widget.TextView
import androidx.core.content.FileProvider
import com.norrerex.app.NorreRexApp
import com.norrerex.app.core.network.NetworkModule
import com.norrerex.app.core.v2.CriteriaNavigationActivity
import com.norrerex.app.main.storeSession
import com.norrerex.app.main.views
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

/**
 * The backend stand-in with employee 1001 signed in (the session kept as the sign-in keeps it, the server set as the
 * change-server setting sets it), and the app driven as a user drives it: activities the app starts are started,
 * and a finished one hands its result back to the one that started it.
 */
class InspectionOnStandIn : ExternalResource() {
    val server = BackendServer()
    lateinit var url: String
    val app: NorreRexApp get() = RuntimeEnvironment.getApplication() as NorreRexApp
    val prefs: PreferenceHelper get() = PreferenceHelper.getInstance(app)
    val stack = ArrayList<Pair<ActivityController<out Activity>, Intent?>>()

    override fun before() {
        // FileProvider keeps the folders it resolved in a static cache; each test has folders of its own.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        url = "http://127.0.0.1:${server.start(0)}/"
        System.setProperty("norrerex.standin.url", url)
        prefs.newServerDomain = url
        storeSession(url, prefs)
    }

    override fun after() {
        System.clearProperty("norrerex.standin.url")
        server.stop()
    }

    /** The stand-in's answer to [path] (a POST of [body] when given), with the app's session key. */
    fun request(path: String, body: String? = null): String = (URL(url + path).openConnection() as HttpURLConnection).run {
        setRequestProperty("key", prefs.publicKey)
        if (body != null) {
            requestMethod = "POST"
            doOutput = true
            setRequestProperty("Content-Type", "application/json")
            outputStream.write(body.toByteArray())
        }
        inputStream.reader().readText()
    }

    /** The user's groups, the properties and checklist 1 as the sync stores them, and a new inspection as the new-inspection screen makes it. */
    fun newInspection(): Long = runBlocking {
        val core = app.coreComponent
        val api = NetworkModule.instance.provideAPI(prefs)
        prefs.userGroupPermissions = api.getUserGroups()
        // The app's database outlives a test (its instance is kept), so a property may be stored already.
        api.getProperties().filter { core.buildingRepository().load(it.id) == null }.forEach { core.buildingRepository().store(it) }
        val checklist = core.checklistRepository().requestChecklist(1)
        val inspection = core.inspectionChecklistService().createImpromptuInspection(core.buildingRepository().load(1)!!, checklist, null)
        core.inspectionRepository().store(inspection)
    }

    /** Opens the inspection as the new-inspection screen does, and closes the welcome message. */
    fun openNewInspection(entityId: Long) {
        start(Intent(app, CriteriaNavigationActivity::class.java).putExtra("is_history", false).putExtra("entityId", entityId)
            .putExtra("show_welcome_message", true).putExtra("checklist_criteria_id", -1L), null)
        settle(8000) { texts().any { it.startsWith("Walk-in cooler") } }
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { it.dismiss() }
    }

    /** Lets the device answer [intent] with an app of its own, as a camera or a mail app does. */
    fun deviceHandles(action: String) = deviceHandles(Intent(action))

    fun deviceHandles(intent: Intent) = shadowOf(app.packageManager).addResolveInfoForIntent(intent,
        ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "device"; name = "device.App" } })

    fun start(intent: Intent, caller: Intent?): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        stack.add(Robolectric.buildActivity(type, parcelled(intent)).setup() to caller)
        return top
    }

    /** [intent] as the other side of a start or a result gets it on a device: a copy, its extras written and read back. */
    fun parcelled(intent: Intent?): Intent? = intent?.let {
        val parcel = Parcel.obtain()
        it.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        Intent.CREATOR.createFromParcel(parcel).also { parcel.recycle() }
    }

    val top: Activity get() = stack.last().first.get()

    /** Runs the app for [millis]; starts what it starts in the app; hands finished activities' results back. */
    fun settle(millis: Long = 1500, done: () -> Boolean = { false }): Boolean {
        var left = millis
        while (!done()) {
            if (left <= 0) return false
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
            left -= 100
            generateSequence { shadowOf(app).nextStartedActivity }.toList().forEach { next ->
                if (next.component?.packageName == app.packageName) start(next, next) else outside.add(next)
            }
            stack.toList().forEach { (c, caller) ->
                val a = c.get()
                if (a.isFinishing) {
                    stack.remove(c to caller)
                    c.pause().stop().destroy()
                    if (caller != null && stack.isNotEmpty())
                        shadowOf(top).receiveResult(caller, shadowOf(a).resultCode, parcelled(shadowOf(a).resultIntent))
                }
            }
        }
        return true
    }

    /** The intents the app started outside itself (a camera, a picker, a share). */
    val outside = ArrayList<Intent>()

    /** Answers [request] for the top activity, as the outside app would. */
    fun answer(request: Intent, resultCode: Int, data: Intent?) {
        shadowOf(top).receiveResult(request, resultCode, data)
        settle()
    }

    /** The rows of [sql] in the app's database. */
    fun rows(sql: String): List<List<String?>> = app.coreComponent.norreRexDatabase().openHelper.readableDatabase.query(sql).use { c ->
        generateSequence { if (c.moveToNext()) (0 until c.columnCount).map(c::getString) else null }.toList()
    }

    fun windows(): List<View> = listOf(top.window.decorView) +
            ShadowDialog.getShownDialogs().filter(Dialog::isShowing).mapNotNull { it.window?.decorView }

    fun shown(): List<View> = windows().asReversed().flatMap(::views).filter { it.isShown }

    fun texts(): List<String> = shown().filterIsInstance<TextView>().map { it.text.toString() }.filter { it.isNotBlank() }

    /** Taps the shown view with [text] or [id] (the topmost window first) where it listens: itself or a parent. */
    fun tap(text: String? = null, id: Int = 0) {
        var view: View = shown().first { if (text != null) it is TextView && it.text.toString() == text else it.id == id }
        while (!view.hasOnClickListeners() && view.parent is View) view = view.parent as View
        view.performClick()
        settle()
    }
}
