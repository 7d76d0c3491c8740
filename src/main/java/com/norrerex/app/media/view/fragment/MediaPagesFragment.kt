/*
 * Shows one Photo taken from the arguments. showMedia picks either the image view or an ExoPlayer
 * from the type MediaUtils.processPhoto reports. showComment fills the comment box and its
 * counter. The companion holds one weak MediaAdapter reference shared by every page; each edit
 * updates this page's Photo, stamps updatedAt and hands it to that adapter's listener. The player
 * exists from onViewCreated until onDestroyView.
 */
package com.norrerex.app.media.view.fragment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.core.widget.doAfterTextChanged

import com.norrerex.app.BaseFragment
import com.norrerex.app.media.view.MediaType
import com.norrerex.app.media.view.MediaUtils
import com.norrerex.app.media.view.adapter.MediaAdapter
import com.norrerex.app.model.MyTimeZone
import com.norrerex.app.model.Photo
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView

import java.io.File
import java.lang.ref.WeakReference

import org.mewe.norrerex.R

/**
 * One page of the media viewer: the photo or video of one Photo and its comment. Comment edits
 * go to the viewer through the adapter's listener; the comment is read-only when the viewer was
 * started with extra_new_inspection.
 */
class MediaPagesFragment : BaseFragment() {

    private lateinit var photo: Photo
    private var player: SimpleExoPlayer? = null

    companion object {
        private const val ARG_PHOTO = "photo"
        private const val ARG_INDEX = "index"

        /**
         * Shared by all pages. Being weak, it does not keep the adapter alive; if it is unset or
         * collected, edits reach no listener.
         */
        private var adapter: WeakReference<MediaAdapter>? = null

        fun setAdapter(adapter: MediaAdapter) {
            this.adapter = WeakReference(adapter)
        }

        fun newInstance(photo: Photo, index: Int): MediaPagesFragment {
            val fragment = MediaPagesFragment()
            val args = Bundle()
            // The Photo travels through the arguments Bundle, so it survives the fragment being
            // recreated.
            args.putSerializable(ARG_PHOTO, photo)
            args.putInt(ARG_INDEX, index)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read in onCreate so that photo is set before onViewCreated uses it. requireArguments
        // throws if the page was not built by newInstance.
        photo = requireArguments().getSerializable(ARG_PHOTO) as Photo
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_media_pages, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showMedia(view)
        showComment(view)
    }

    override fun onDestroyView() {
        // Frees the player's decoders along with the view. Nulling it lets a recreated view build
        // a new player.
        player?.release()
        player = null
        super.onDestroyView()
    }

    private fun showMedia(view: View) {
        // When processPhoto yields null, the page shows no media but still shows the comment.
        val media = MediaUtils.processPhoto(photo) ?: return
        // Paths with a scheme (remote, content or file) are uris already; any other is a file of the app,
        // whose name may hold colons (a signature's time).
        val uri = if (Regex("^(https?|content|file):").containsMatchIn(media.path)) Uri.parse(media.path) else Uri.fromFile(File(media.path))
        if (media.type == MediaType.VIDEO) {
            view.findViewById<SimpleDraweeView>(R.id.sdvPhoto).visibility = View.GONE
            val playerView = view.findViewById<PlayerView>(R.id.pvPlayer)
            playerView.visibility = View.VISIBLE
            // prepare begins loading the media. Playback waits for the player's controls, since
            // playWhenReady is left at its default.
            player = SimpleExoPlayer.Builder(requireContext()).build().also {
                it.setMediaItem(MediaItem.fromUri(uri))
                it.prepare()
                playerView.player = it
            }
        } else {
            // The null second argument means no caller context is passed to the image request.
            view.findViewById<SimpleDraweeView>(R.id.sdvPhoto).setImageURI(uri, null)
        }
    }

    private fun showComment(view: View) {
        val etComment = view.findViewById<EditText>(R.id.et_comment)
        val tvTextCounter = view.findViewById<TextView>(R.id.tvTextCounter)
        val max = resources.getInteger(R.integer.text_max_length)
        etComment.setText(photo.comment)
        // Shows length over limit: a five-letter comment prints 5 and max, and a null comment
        // counts as 0.
        tvTextCounter.text = getString(R.string.tv_text_counter, photo.comment?.length ?: 0, max)
        // Returns before the watcher is added, so read-only pages never report edits; clearing the
        // hint leaves an empty field blank.
        if (requireActivity().intent.hasExtra("extra_new_inspection")) {
            etComment.isEnabled = false
            etComment.hint = ""
            return
        }
        // Registered after setText, so the initial fill does not fire it. Each later change
        // rewrites comment and updatedAt, then notifies the adapter's listener.
        etComment.doAfterTextChanged { text ->
            tvTextCounter.text = getString(R.string.tv_text_counter, text?.length ?: 0, max)
            photo.comment = text.toString()
            photo.updatedAt = MyTimeZone.getUtcNow()
            adapter?.get()?.mOnPhotoCommentUpdated?.onPhotoCommentUpdated(photo)
        }
    }
}
