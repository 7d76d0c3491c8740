/*
 * Checks the two ways a profile picture is set from the menu: choosing a ready-made avatar, and
 * cropping a photo that is uploaded. In both, the chooser or crop screen runs as its own
 * RootNavigationActivity built from an intent, its result is handed back or read, and the home
 * screen is paused and resumed before the test waits for the stored profile icon to change.
 */
package com.norrerex.app.avatar.view

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.recyclerview.widget.RecyclerView
import com.norrerex.app.core.v2.RootNavigationActivity
import com.norrerex.app.main.Backend
import com.norrerex.app.main.click
import com.norrerex.app.main.clickText
import com.norrerex.app.main.nextStarted
import com.norrerex.app.main.settle
import com.norrerex.app.main.shownTexts
import com.norrerex.app.settings.view.menu
import com.norrerex.app.settings.view.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.mewe.norrerex.R
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class AvatarFragmentTest {
    @get:Rule val backend = Backend()

    @Test
    fun chosenAvatarBecomesTheProfilePicture() {
        val home = backend.menu()
        // Storage read permission is granted before the photo is tapped, so the avatar option is
        // offered.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        settle { shownTexts(home.get()).contains("Maria Santos") }
        home.get().click(R.id.sdv_photo)
        tap("Choose an avatar")
        val chooser = nextStarted()!!
        val avatars = Robolectric.buildActivity(RootNavigationActivity::class.java, chooser).setup().get()
        val list = avatars.findViewById<RecyclerView>(R.id.rv_avatars)
        // Waits until row 1 is bound; picking that row must make the icon the backend's avatar-owl
        // image.
        settle { list.findViewHolderForAdapterPosition(1) != null }
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        avatars.clickText("Select")
        settle { avatars.isFinishing }

        // Hands the chooser's result code and intent back to the home activity that started it.
        shadowOf(home.get()).receiveResult(chooser, shadowOf(avatars).resultCode, shadowOf(avatars).resultIntent)
        home.pause().resume()
        assertTrue(settle { backend.prefs.clientProfile.icon == backend.url + "images/avatar-owl.png" })
    }

    @Test
    fun croppedPhotoIsUploadedAndBecomesTheProfilePicture() {
        val home = backend.menu()
        val photo = File(home.get().cacheDir, "photo.jpg")
        // A 400 by 300 JPEG in the cache directory, given to the crop screen through the fileName
        // extra.
        photo.outputStream().use { Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // the avatar chooser opens the crop screen so for a photo taken or picked
        val crop = Robolectric.buildActivity(RootNavigationActivity::class.java,
                Intent(home.get(), RootNavigationActivity::class.java).putExtra("fileName", photo.absolutePath)).setup().get()
        settle(1000)
        crop.clickText("Crop")
        settle { crop.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(crop).resultCode)
        val url = shadowOf(crop).resultIntent.getStringExtra("url")!!
        // The result's url must point into the backend's media path; the upload is then downloaded
        // and decoded.
        assertTrue(url, url.startsWith(backend.url + "norrerex-media/"))
        val uploaded = URL(url).openStream().use { BitmapFactory.decodeStream(it) }
        // Cropping the 400 by 300 photo must give a square image.
        assertEquals(uploaded.width, uploaded.height)
        home.pause().resume()
        assertTrue(settle { backend.prefs.clientProfile.icon == url })
    }
}
