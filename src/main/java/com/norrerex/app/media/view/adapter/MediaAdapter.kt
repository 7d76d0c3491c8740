/*
 * Supplies a ViewPager2 with one MediaPagesFragment page per photo. FragmentStateAdapter keeps
 * each page's state on the given FragmentManager and Lifecycle. The adapter registers itself with
 * MediaPagesFragment on construction. It also holds an optional photo-comment listener, which
 * stays null until setOnPhotoDataChanged is called.
 */
package com.norrerex.app.media.view.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.norrerex.app.media.view.fragment.MediaPagesFragment
import com.norrerex.app.model.Photo

class MediaAdapter(fm: FragmentManager, lifecycle: Lifecycle,
                   private val photos: List<Photo>,private val index:Int) : FragmentStateAdapter(fm, lifecycle) {

    init {
        MediaPagesFragment.setAdapter(this)
    }

    internal var mOnPhotoCommentUpdated: OnPhotoCommentUpdated? = null

    interface OnPhotoCommentUpdated {
        fun onPhotoCommentUpdated(entity: Photo)
    }

    fun setOnPhotoDataChanged(onPhotoCommentUpdated: OnPhotoCommentUpdated) {
        mOnPhotoCommentUpdated = onPhotoCommentUpdated
    }

    /**
     * Return the number of views available.
     */
    override fun getItemCount(): Int {
        return photos.size
    }

    /**
     * Return the Fragment to be displayed at the specified position.
     */
    override fun createFragment(position: Int): Fragment {
        // Every page receives the same index, not its own position.
        return MediaPagesFragment.newInstance(photos.get(position),index)
    }
}
