package com.norrerex.app.avatar.view

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.recyclerview.widget.RecyclerView
import com.norrerex.app.core.v2.RootNavigationActivity
import com.norrerex.app.settings.view.SignedIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.mewe.norrerex.R
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class AvatarFragmentTest {

    @Test
    fun chosenAvatarBecomesTheProfilePicture() {
        val s = SignedIn()
        shadowOf(s.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        s.until { s.view("Maria Santos") }
        s.home.get().findViewById<android.view.View>(R.id.sdv_photo).performClick()
        s.tap("Choose an avatar", ShadowDialog.getLatestDialog().window!!.decorView)
        val chooser = shadowOf(s.app).nextStartedActivity
        val avatars = Robolectric.buildActivity(RootNavigationActivity::class.java, chooser).setup()
        val list = avatars.get().findViewById<RecyclerView>(R.id.rv_avatars)
        s.until { list.findViewHolderForAdapterPosition(1) }.itemView.performClick()
        s.settle()
        s.tap("Select", avatars.get().window.decorView)
        s.settle(2000)

        assertTrue(avatars.get().isFinishing)
        shadowOf(s.home.get()).receiveResult(chooser, shadowOf(avatars.get()).resultCode, shadowOf(avatars.get()).resultIntent)
        s.home.pause().resume()
        s.until { s.prefs.clientProfile.icon?.takeIf { it.endsWith("images/avatar-owl.png") } }
    }

    @Test
    fun croppedPhotoIsUploadedAndBecomesTheProfilePicture() {
        val s = SignedIn()
        val photo = File(s.app.cacheDir, "photo.jpg")
        photo.outputStream().use { Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val crop = Robolectric.buildActivity(RootNavigationActivity::class.java,
                Intent(s.app, RootNavigationActivity::class.java).putExtra("fileName", photo.absolutePath)).setup()
        s.settle()
        s.tap("Crop", crop.get().window.decorView)
        s.until { crop.get().takeIf { it.isFinishing } }

        assertEquals(Activity.RESULT_OK, shadowOf(crop.get()).resultCode)
        val url = shadowOf(crop.get()).resultIntent.getStringExtra("url")!!
        assertTrue(url, url.startsWith(SignedIn.url + "norrerex-media/"))
        val uploaded = URL(url).openStream().use { BitmapFactory.decodeStream(it) }
        assertEquals(uploaded.width, uploaded.height)
        s.home.pause().resume()
        s.until { s.prefs.clientProfile.icon?.takeIf { it == url } }
    }
}
