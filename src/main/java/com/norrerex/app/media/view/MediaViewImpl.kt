/*
 * A full-screen pager activity that shows the Photo list passed in the "urls" extra, starting at
 * "url_index", and returns the list when the user goes back. It keeps an unchanged deep copy of
 * the incoming list, so that comment edits reported by MediaAdapter through onPhotoCommentUpdated
 * can be compared with the originals. On back, the full list, including deleted photos that were
 * never shown, is returned as "extra_media_photos" with RESULT_OK.
 */
package com.norrerex.app.media.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import androidx.viewpager2.widget.ViewPager2

import com.norrerex.app.BaseActivity
import com.norrerex.app.media.view.adapter.MediaAdapter
import com.norrerex.app.model.Photo
import com.norrerex.app.util.deepCopy
import com.google.android.material.appbar.MaterialToolbar

import java.io.Serializable

import org.mewe.norrerex.R

import timber.log.Timber

class MediaViewImpl : BaseActivity(), MediaAdapter.OnPhotoCommentUpdated {
    private var photoUrls: MutableList<Photo> = mutableListOf()
    private var photoUrlsCopy: List<Photo> = emptyList()
    private lateinit var adapter: MediaAdapter

    /**
     * Matches photos by localUrl and createdAt, so every photo with that pair is updated. If the
     * new comment equals the original copy's comment, the original comment and updatedAt are
     * restored, so an edit that was reverted does not keep a new timestamp. Otherwise the entity's
     * comment and updatedAt are taken.
     */
    override fun onPhotoCommentUpdated(entity: Photo) {
        if (photoUrls.isNotEmpty()) {
            photoUrls.forEach { photo ->
                if (photo.localUrl == entity.localUrl && photo.createdAt == entity.createdAt) {
                    val copy = photoUrlsCopy.firstOrNull {
                        it.localUrl == photo.localUrl && it.createdAt == photo.createdAt
                    }
                    if (copy?.comment == entity.comment) {
                        photo.comment = copy?.comment
                        photo.updatedAt = copy?.updatedAt ?: photo.updatedAt
                    } else {
                        photo.comment = entity.comment
                        photo.updatedAt = entity.updatedAt
                    }
                }
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.media_layout)

        setupActionBar()

        if (intent.getSerializableExtra("urls") != null) {
            photoUrls = intent.getSerializableExtra("urls") as MutableList<Photo>

            // deep copy of the photos, kept unchanged to compare edited comments against
            photoUrlsCopy = photoUrls.map {
                deepCopy(it)!!
            }

            // Defaults to the first page when the extra is missing.
            val startPosition = intent.getIntExtra("url_index", 0)
            showPhotos(photoUrls, startPosition)

            Timber.d("photo comment: onCreate $photoUrls")
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Finishes without setting a result, unlike onBackPressed.
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun showPhotos(urls: MutableList<Photo>, startPosition: Int) {
        // Deleted photos are hidden and the rest are ordered by index, so pager positions and
        // startPosition refer to this filtered list, not to photoUrls.
        val filtered = urls.filter {
            it.deletedAt == null
        }.sortedBy {
            it.index
        }

        adapter = MediaAdapter(
            fm = supportFragmentManager,
            lifecycle = lifecycle,
            photos = filtered,
            startPosition
        )

        val viewPager: ViewPager2 = findViewById(R.id.pager)
        viewPager.adapter = adapter
        adapter.setOnPhotoDataChanged(this)

        // Posting the call runs setCurrentItem once the pager has its adapter laid out, and jumps
        // there without a smooth scroll.
        findViewById<ViewPager2>(R.id.pager).post {
            findViewById<ViewPager2>(R.id.pager).setCurrentItem(startPosition, false)
        }
    }

    override fun onBackPressed() {
        hideKeyboard()

        Timber.d("photo comment: onBack $photoUrls")

        val returnIntent = Intent()
        // The result is set before super.onBackPressed so that the edited list reaches the caller.
        returnIntent.putExtra("extra_media_photos", photoUrls as Serializable)
        setResult(Activity.RESULT_OK,returnIntent)
        super.onBackPressed()
    }

    private fun setupActionBar() {
        val toolbar: MaterialToolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        // Toolbar navigation goes through onBackPressed, so this path also returns the edited
        // list.
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = ""
        }
    }

    companion object {
        const val PHOTO_ENTITY_CODE = 35
    }
}
