/*
 * Shows a Photo in a SimpleDraweeView on the main dispatcher. It takes the uri from
 * getPhotoUriToShow, picks how to load it from the media type and the uri form, and shows the play
 * icon only for non-images.
 */
package com.norrerex.app.core.v2

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.norrerex.app.model.Photo
import com.facebook.drawee.view.SimpleDraweeView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun setImageInDrawee(photo: Photo, playIconView: ImageView, draweeView: SimpleDraweeView, context: Context) {
    CoroutineScope(Dispatchers.Main).launch {
        // A null type counts as an image, and any type other than "image" takes the video branch.
        val isImage = photo.type == null || photo.type == "image"
        val uriPhoto = CriteriaUtilsKt.getPhotoUriToShow(photo)
        if (isImage) {
            playIconView.visibility = View.GONE
            // Uris starting with content are set directly, while others get a controller from
            // getController.
            if (uriPhoto.startsWith("content"))
                draweeView.setImageURI(uriPhoto)
            else
                draweeView.controller = CriteriaUtilsKt.getController(draweeView, uriPhoto)
        } else {
            playIconView.visibility = View.VISIBLE

            // Videos and local content get a placeholder built from the uri
            if (uriPhoto.endsWith("mp4") || uriPhoto.startsWith("content")) {
                draweeView.hierarchy.setPlaceholderImage(CriteriaUtilsKt.createBitmapDrawableFromUri(context, uriPhoto))
            } else
                draweeView.controller = CriteriaUtilsKt.getController(draweeView, uriPhoto)
        }
    }
}
