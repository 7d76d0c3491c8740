package com.norrerex.app.inspection

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.norrerex.app.Phone
import com.norrerex.app.core.network.NetworkModule
import com.norrerex.app.core.v2.CriteriaNavigationActivity
import com.norrerex.app.core.v2.RootNavigationActivity
import com.norrerex.app.main.storeSession
import com.norrerex.app.main.views
import com.norrerex.app.model.Inspection
import com.norrerex.app.util.PreferenceHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.mewe.norrerex.R
import org.robolectric.shadows.ShadowDialog
import standin.backend.BackendServer
import java.net.HttpURLConnection
import java.net.URL

/**
 * The backend stand-in for one test, the app's change-server setting pointing at it and employee 1001's session stored
 * as the sign-in stores it, on the [Phone]; the app driven as a user drives it.
 */
class StandIn : Phone() {
    val server = BackendServer()
    lateinit var url: String
    val prefs: PreferenceHelper get() = PreferenceHelper.getInstance(app)

    override fun before() {
        super.before()
        // The database and the preferences are process singletons: a test starts from an empty app.
        prefs.clearAllPreferences()
        runBlocking { app.coreComponent.norreRexDatabase().clear() }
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
        api.getProperties().forEach { core.buildingRepository().store(it) }
        val checklist = core.checklistRepository().requestChecklist(1)
        val inspection = core.inspectionChecklistService().createImpromptuInspection(core.buildingRepository().load(1)!!, checklist, null)
        core.inspectionRepository().store(inspection)
    }

    /** Opens the inspection as the new-inspection screen does, and closes the welcome message. */
    fun openNewInspection(entityId: Long) {
        start(Intent(app, CriteriaNavigationActivity::class.java).putExtra("is_history", false).putExtra("entityId", entityId)
            .putExtra("show_welcome_message", true).putExtra("checklist_criteria_id", -1L))
        settle(8000) { texts().any { it.startsWith("Walk-in cooler") } }
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { it.dismiss() }
    }

    /** The rows of [sql] in the app's database. */
    fun rows(sql: String): List<List<String?>> = app.coreComponent.norreRexDatabase().openHelper.readableDatabase.query(sql).use { c ->
        generateSequence { if (c.moveToNext()) (0 until c.columnCount).map(c::getString) else null }.toList()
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
