/*
 * Binds a Photo item in a recycler list to one SimpleDraweeView thumbnail, choosing either a
 * Fresco image load or a frame taken from a video, based on the item's type, meta and path. bind
 * picks the route, then setImageToDraweeView or setVideoToPlayer fills that view while the
 * PlayerView is kept hidden, and getController decides between loading a URL and loading a local
 * file. A remove icon and a tap on the whole item report to onItemListener together with the bound
 * position. frameJob is the only state kept between binds: each bind cancels it, so a frame still
 * being extracted cannot land on a reused view, and recycle clears the image and shows the remove
 * icon again.
 */
package com.norrerex.app.criteria.view

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.norrerex.app.analytics.NorreRexAnalytics
import com.norrerex.app.core.v2.BaseRecyclerViewHolder
import com.norrerex.app.model.Photo
import com.norrerex.app.util.Utils
import com.norrerex.app.util.retrieveVideoFrameFromVideoUrl
import com.facebook.drawee.interfaces.DraweeController
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.google.gson.Gson
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.mewe.norrerex.R
import timber.log.Timber

class PhotoViewHolder(itemView: View) : BaseRecyclerViewHolder<Photo>(itemView) {

    /**
     * The cast requires the item view to be inflated with an Activity context; any other context
     * makes holder creation fail here.
     */
    private val context: Activity = itemView.context as Activity
    var enabled: Boolean = true
    lateinit var adapter: PhotoAdapter
    private var frameJob: Job? = null

    private val videoPlayer: SimpleExoPlayer by lazy {
        SimpleExoPlayer.Builder(context).build()
    }


    override fun bind(data: Photo) {
        frameJob?.cancel()
        Timber.d("loaded photo: " + Gson().toJson(data))
        // A null type counts as an image. Any other type takes the branch below, which still shows
        // a still picture and only adds the play icon on top.
        if(data.type == null || data.type == "image") {
            // A content URI is given straight to the view and skips getController.
            if (data.localUrl != null && data.localUrl!!.startsWith("content")) {
                itemView.findViewById<SimpleDraweeView>(R.id.sdvPhoto).setImageURI(data.localUrl)

            }else{
                setImageToDraweeView(data)
            }
            itemView.findViewById<ImageView>(R.id.ivPlay).visibility = View.GONE
            Timber.d("loaded photo should be shown")
        } else {
            itemView.findViewById<ImageView>(R.id.ivPlay).visibility = View.VISIBLE
            if (data.meta == null) {
                // The path prefers localUrl, then url, and falls back to an empty string. For
                // example, with no meta, a null localUrl and a url ending in "clip.mp4", the path
                // does not end in jpg, so a video frame is extracted.
                when {
                    data.localUrl != null -> data.localUrl
                    data.url != null -> data.url
                    else -> ""
                }!!.apply {
                    if (endsWith("jpg")) {
                        setImageToDraweeView(data)
                    } else {
                        setVideoToPlayer(this, data)
                    }
                }
            } else {
                // When meta is present, only a content path gets a frame; remote and file paths
                // load through getController.
                when {
                    data.localUrl != null -> data.localUrl
                    data.url != null -> data.url
                    else -> ""
                }!!.apply {
                    if (startsWith("content")) {
                        setVideoToPlayer(this, data)
                    } else {
                        setImageToDraweeView(data)
                    }
                }
            }
        }

        if(!enabled){
            itemView.findViewById<ImageView>(R.id.imgViewCancel).visibility = View.GONE
        } else {
            itemView.findViewById<ImageView>(R.id.imgViewCancel).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(R.id.imgViewCancel).setOnClickListener {
                // The position is read when the click happens, so it reflects where the item is in
                // the adapter at that moment, not at bind time.
                onItemListener?.onItemRemove(data, bindingAdapterPosition)
            }
        }

        itemView.setOnClickListener {
            NorreRexAnalytics.newEvent("question_preview_media")
                .with(
                    mutableMapOf(
                        "uploaded" to data.uploaded,
                        "url" to (data.url ?: "no-url-yet-playing-local")
                    )
                ).sendLog()
            onItemListener?.onItemPressed(data, bindingAdapterPosition)
        }

    }

    private fun setImageToDraweeView(data: Photo) {
        itemView.findViewById<SimpleDraweeView>(R.id.sdvPhoto).visibility = View.VISIBLE
        itemView.findViewById<PlayerView>(R.id.pvPlayer).visibility = View.GONE
        val controller: DraweeController = getController(data)
        itemView.findViewById<SimpleDraweeView>(R.id.sdvPhoto).controller = controller
    }

    private fun getController(data: Photo): DraweeController {
        // A non-null url is used whether uploaded is true or not. Only when url is null is
        // localUrl opened as a file path.
        val controller: DraweeController = if (data.url != null && data.uploaded) {
            Timber.d("loading url")
            Utils.getCustomControllerURL(itemView.findViewById<SimpleDraweeView>(R.id.sdvPhoto), data.url!!, 500)
        } else if (data.url != null) {
            Timber.d("loading url")
            Utils.getCustomControllerURL(itemView.findViewById<SimpleDraweeView>(R.id.sdvPhoto), data.url!!, 500)
        } else {
            Timber.d("loading local")
            Utils.getCustomControllerFile(
                itemView.findViewById<SimpleDraweeView>(R.id.sdvPhoto),
                File(data.localUrl),
                200
            )
        }

        return controller
    }

    private fun setVideoToPlayer(videoPath: String, data: Photo) {
        itemView.findViewById<SimpleDraweeView>(R.id.sdvPhoto).visibility = View.VISIBLE
        itemView.findViewById<PlayerView>(R.id.pvPlayer).visibility = View.GONE

        // The coroutine runs on Main, and createBitmapDrawableFromUri moves the frame extraction
        // to IO. The job is stored so that the next bind can cancel it.
        frameJob = CoroutineScope(Dispatchers.Main).launch {

            if (videoPath.endsWith("mp4") || videoPath.startsWith("content")) {
                itemView.findViewById<SimpleDraweeView>(R.id.sdvPhoto).hierarchy.setPlaceholderImage(
                    createBitmapDrawableFromUri(context, videoPath)
                )
            } else {
                itemView.findViewById<SimpleDraweeView>(R.id.sdvPhoto).controller = getController(data)
            }
        }
    }

    suspend fun createBitmapDrawableFromUri(context: Context, uriString: String): Drawable =
        withContext(Dispatchers.IO) {
            val bitmap: Bitmap? = uriString.retrieveVideoFrameFromVideoUrl(context)

            // When no frame can be read, the app logo drawable is returned instead.
            if (bitmap == null) {
                context.getDrawable(R.drawable.ic_logo_svg)!!
            } else {
                BitmapDrawable(context.resources, bitmap)
            }
        }

    override fun recycle() {
        videoPlayer.release()
        itemView.findViewById<ImageView>(R.id.imgViewCancel).visibility = View.VISIBLE
        // Clearing the controller drops the previous image, so a reused holder does not show it
        // before its next bind.
        itemView.findViewById<SimpleDraweeView>(R.id.sdvPhoto).controller = null
    }

}
