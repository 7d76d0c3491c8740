/*
 * Covers syncing between the app and the server: what the first sync after sign-in stores, how an
 * ended session is handled, and how done or started inspections and their photos are sent. Tests
 * edit inspections through the inspection repository and then trigger a sync, either by resuming
 * the home screen or by the menu's force sync. They read back what the server holds through the
 * Backend rule's call. Native graphics mode lets Bitmap encoding and decoding produce real JPEGs
 * whose widths can be measured.
 */
package com.norrerex.app.synchronization

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.JsonParser
import com.norrerex.app.auth.view.AuthRootActivity
import com.norrerex.app.core.v2.RootNavigationActivity
import com.norrerex.app.main.Backend
import com.norrerex.app.main.click
import com.norrerex.app.main.clickText
import com.norrerex.app.main.confirm
import com.norrerex.app.main.nextStarted
import com.norrerex.app.main.settle
import com.norrerex.app.main.signIn
import com.norrerex.app.main.storeSession
import com.norrerex.app.model.Inspection
import com.norrerex.app.model.Photo
import kotlinx.coroutines.runBlocking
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
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SyncTest {
    @get:Rule
    val backend = Backend()

    /**
     * A getter, so it reads the database from the core component on each use.
     */
    private val db get() = backend.core.norreRexDatabase()

    @Test
    fun syncAfterLoginStoresTheServersData() {
        backend.signIn()
        runBlocking {
            // After sign-in the local tables hold all three buildings, checklist 2 with at least
            // one category, and inspection 3.
            assertEquals(setOf("Harbor Grill", "North Depot", "Harbor Cafe"), db.buildingDao().loadBuildings().map { it.name }.toSet())
            assertNotNull(backend.core.checklistRepository().loadComplete(2)?.categories?.firstOrNull())
            assertNotNull(db.inspectionDao().loadInspectionByInspectionId(3))
        }
        // The preferences also hold a shortcut pairing checklist 2 with building 3, and property
        // creation is enabled.
        assertTrue(backend.prefs.shortcuts!!.any { it.checklistId == 2L && it.buildingId == 3L })
        assertTrue(backend.prefs.isCreatePropertyEnabled)
    }

    @Test
    fun endedSessionSendsTheUserBackToSignIn() {
        // The session is stored locally and then deleted on the server, so the home screen meets a
        // session the server no longer accepts.
        backend.storeSession()
        backend.call("DELETE", "session")
        val home = Intent(RuntimeEnvironment.getApplication(), RootNavigationActivity::class.java).putExtra("fromLogin", true)
        Robolectric.buildActivity(RootNavigationActivity::class.java, home).setup()
        // Allows up to 30 seconds for the app to notice the ended session and start sign-in.
        assertEquals(AuthRootActivity::class.java.name, nextStarted(30_000)?.component?.className)
    }

    @Test
    fun doneInspectionAndItsPhotoReachTheServer() {
        val home = backend.signIn()
        // Writes a solid red JPEG of the given size at quality 90 into the app's files directory
        // and returns the file.
        fun jpeg(name: String, width: Int, height: Int) = File(RuntimeEnvironment.getApplication().filesDir, name).apply {
            outputStream().use { Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        val photo = jpeg("crit.jpg", 40, 30)
        val large = jpeg("large.jpg", 1200, 900)
        // a photo that can't be read fails each upload, and the sync still ends
        val unreadable = File(RuntimeEnvironment.getApplication().filesDir, "unreadable.jpg").apply { writeText("not a photo") }
        runBlocking {
            val repo = backend.core.inspectionRepository()
            // Loads inspection 3 in full by its local entity id, found through its server id.
            val inspection = repo.loadComplete(db.inspectionDao().loadInspectionByInspectionId(3)!!.entityId)!!
            val criterion = inspection.insResult.flatMap { it.insCriteria }.first { it.questionId == 202L }
            repo.setCriterionPhotos(inspection.entityId, criterion.entityId,
                listOf(photo, large, unreadable).mapIndexed { i, file -> Photo(type = "image", localUrl = file.path, insCriterionEntityId = criterion.entityId, entityId = 4711L + i, index = i) })
            // Flags a photo and sets start and done times before saving, so the inspection has new
            // work to send.
            inspection.hasPhoto = true
            inspection.inProgress = "2025-05-06T08:00:00.000Z"
            inspection.done = "2025-05-06T08:30:00.000Z"
            repo.updateInspection(inspection)
        }
        // marking it done asks for a sync too
        backend.prefs.appNeedsSync = true
        // Pausing and resuming home runs the sync that appNeedsSync asks for.
        home.pause().resume()
        // The wait ends once nothing is left unsynced and the flag has been cleared.
        settle { runBlocking { db.inspectionDao().unSyncedCount() } == 0 && !backend.prefs.appNeedsSync }
        assertTrue(!backend.prefs.appNeedsSync)

        val stored = JsonParser.parseString(backend.call("GET", "inspection/find/3").second).asJsonObject
        assertEquals("2025-05-06T08:30:00.000Z", stored["done"].asString)
        // Collects the picture urls of question 202 from the stored result; take(2) then checks
        // only the two readable photos.
        val urls = stored["result"].asJsonArray.flatMap { it.asJsonObject["criterias"].asJsonArray }.map { it.asJsonObject }
            .first { it["questionId"].asLong == 202L }["pictures"].asJsonArray.map { it.asJsonObject["url"].asString }
        // Downloads each picture and decodes its width: the 40-wide photo halves to 20, and 1200
        // halves to 600, which the 480 limit caps.
        val widths = urls.take(2).map { url -> URL(url).readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size).width } }
        // the app sends photos at half their size, and no larger than the chosen image size (480 unless set)
        assertEquals(listOf(20, 480), widths)
    }

    @Test
    fun forceSyncFromTheMenuSendsStartedInspections() {
        val home = backend.signIn().get()
        runBlocking {
            val repo = backend.core.inspectionRepository()
            val inspection = repo.loadComplete(db.inspectionDao().loadInspectionByInspectionId(3)!!.entityId)!!
            // Sets only a start time, leaving the inspection in progress.
            inspection.inProgress = "2025-05-06T08:00:00.000Z"
            repo.updateInspection(inspection)
        }
        home.click(R.id.menu)
        home.clickText(home.getString(R.string.force_sync))
        confirm()
        settle(10_000)
        val stored = JsonParser.parseString(backend.call("GET", "inspection/find/3").second).asJsonObject
        // The server now holds the start time the sync sent.
        assertEquals("2025-05-06T08:00:00.000Z", stored["inProgress"].asString)
        // a forced sync records what it sent under fail_sync, for the developers
        @Suppress("UNCHECKED_CAST")
        val records = FirebaseFirestore::class.java.getDeclaredField("documents").apply { isAccessible = true }
            .get(FirebaseFirestore.getInstance()) as Map<String, Any>
        // Reads FirebaseFirestore's private documents map by reflection and looks for a record
        // under a path starting with fail_sync/ that holds inspection 3; the cast assumes each
        // record there is an Inspection.
        assertTrue(records.any { (path, record) -> path.startsWith("fail_sync/") && (record as Inspection).id == 3L })
    }
}
