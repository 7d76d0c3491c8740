package com.norrerex.app.criteria.view

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Environment
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.facebook.drawee.drawable.ArrayDrawable
import com.facebook.drawee.drawable.ForwardingDrawable
import com.facebook.drawee.view.SimpleDraweeView
import com.github.gcacace.signaturepad.views.SignaturePad
import com.norrerex.app.BaseActivity
import com.norrerex.app.inspection.StandIn
import com.norrerex.app.main.views
import com.norrerex.app.media.view.MediaViewImpl
import com.norrerex.app.synchronization.SyncViewModel
import com.norrerex.app.util.ViewModelFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.mewe.norrerex.R
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CriteriaPhotosFragmentTest {
    @get:Rule
    val s = StandIn()

    /** The first question's media screen of a new inspection. */
    private fun openMedia() {
        s.openNewInspection(s.newInspection())
        s.tap(s.texts().first { it.startsWith("Walk-in cooler") })
        openMediaRow()
    }

    /** The question page's media row, by its caption. */
    private fun openMediaRow() {
        s.shown().first { it.id == R.id.photosParentLayout && it.findViewById<TextView>(R.id.tvName).text.toString() == s.app.getString(R.string.tv_photos) }.performClick()
        s.settle()
    }

    /** Takes a photo with the phone's camera, its use allowed; answers the file the app gave the camera. */
    private fun takePhoto(): File {
        s.tap(id = R.id.fab)
        s.tap("Take a photo")
        s.settle(3000)
        return File(s.app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "NorreRex").listFiles()!!.maxByOrNull { it.lastModified() }!!
    }

    /** Draws a stroke on the signature screen and adds it. */
    private fun drawSignature() {
        s.tap(id = R.id.fab)
        s.tap("Draw a signature")
        s.swipe(s.top.findViewById<SignaturePad>(R.id.signaturePad), "right")
        shadowOf(s.top).clickMenuItem(R.id.menuAdd)
        s.settle(3000)
    }

    /** Records a video with the phone's recorder, which answers with its clip's content link. */
    private fun recordVideo() {
        s.tap(id = R.id.fab)
        s.tap("Record a video")
        s.settle(3000)
    }

    /** The media of the question last given one (the app's database outlives a test). */
    private fun photos(): List<List<String?>> = s.rows("SELECT localUrl, comment, deletedAt, url FROM photos_inspection WHERE ins_criterion_entity_id = " +
            "(SELECT ins_criterion_entity_id FROM photos_inspection ORDER BY createdAt DESC LIMIT 1) ORDER BY `index`")

    /** The bitmaps inside a drawee's layers. */
    private fun bitmaps(d: Drawable?): List<Bitmap> = when (d) {
        is BitmapDrawable -> listOf(d.bitmap)
        is ArrayDrawable -> (0 until d.numberOfLayers).flatMap { bitmaps(d.getDrawable(it)) }
        is ForwardingDrawable -> bitmaps(d.drawable)
        else -> emptyList()
    }

    @Test
    fun photoAndSignatureShowInTheViewerAndReachTheStandInAfterUpload() {
        openMedia()
        val photo = takePhoto()
        drawSignature()

        val stored = photos().map { it[0]!! }
        assertEquals(listOf(photo.path, "signature"), listOf(stored[0], File(stored[1]).parentFile!!.name))
        val grid = s.shown().first { it.id == R.id.rvPhotos } as RecyclerView
        assertEquals(2, grid.adapter!!.itemCount)
        grid.getChildAt(0).performClick()
        s.settle()
        assertTrue(s.top is MediaViewImpl)
        val pager = s.top.findViewById<ViewPager2>(R.id.pager)
        assertEquals(2, pager.adapter!!.itemCount)
        // the signature's page shows its file, whose name holds a time with colons
        pager.setCurrentItem(1, false)
        s.settle(3000)
        val image = s.shown().filterIsInstance<SimpleDraweeView>().first { it.getGlobalVisibleRect(Rect()) }
        assertTrue(bitmaps(image.topLevelDrawable).any { it.sameAs(BitmapFactory.decodeFile(stored[1])) })
        s.top.onBackPressed()
        s.settle()

        val activity = s.top as BaseActivity
        ViewModelProvider(activity, ViewModelFactory(activity)).get(SyncViewModel::class.java).uploadInspections()
        s.settle(20000) { photos().all { it[3] != null } }
        // the stored link is the stand-in's endpoint and the bucket path: read from the stand-in's S3
        val uploaded = photos().map { URL(s.url + it[3]!!.removePrefix(s.url).trimStart('/')).readBytes() }
        // the photo goes up as a JPEG and the signature as a PNG (the app scales both first)
        assertEquals(setOf(0xFF, 0x89), uploaded.map { it[0].toInt() and 0xFF }.toSet())
        // the inspection sent after its media names them
        assertTrue(s.settle(20000) { s.request("inspection/latest").contains(photos()[1][3]!!.substringAfter("signature/")) })
    }

    @Test
    fun aCommentAndADeletionInTheViewerAreKept() {
        openMedia()
        takePhoto()
        (s.shown().first { it.id == R.id.rvPhotos } as RecyclerView).getChildAt(0).performClick()
        s.settle()
        s.shown().filterIsInstance<EditText>().first { it.id == R.id.et_comment }.setText("Door seal torn")
        s.top.onBackPressed()
        s.settle(3000)
        assertEquals("Door seal torn", photos().single()[1])

        val grid = s.shown().first { it.id == R.id.rvPhotos } as RecyclerView
        views(grid.getChildAt(0)).first { it.id == R.id.imgViewCancel }.performClick()
        s.settle(3000)
        assertTrue(photos().single()[2] != null)
    }

    /** Two photos, a signature and a video: a comment written in the viewer, opened on the second from the question's media, is kept. */
    @Test
    fun aCommentInTheViewerIsKeptAmongSeveralMedia() {
        openMedia()
        takePhoto()
        takePhoto()
        drawSignature()
        recordVideo()
        s.top.onBackPressed()
        s.settle()
        openMediaRow()
        (s.shown().first { it.id == R.id.rvPhotos } as RecyclerView).getChildAt(1).performClick()
        s.settle()
        s.shown().filterIsInstance<EditText>().first { it.id == R.id.et_comment && it.getGlobalVisibleRect(Rect()) }.setText("Hinge loose")
        s.top.onBackPressed()
        s.settle(3000)
        assertEquals(listOf(null, "Hinge loose", null, null), photos().map { it[1] })
        // the clip lives in this test's files: off the question, so that a later test's upload does not meet it
        views((s.shown().first { it.id == R.id.rvPhotos } as RecyclerView).getChildAt(3)).first { it.id == R.id.imgViewCancel }.performClick()
        s.settle()
    }
}
