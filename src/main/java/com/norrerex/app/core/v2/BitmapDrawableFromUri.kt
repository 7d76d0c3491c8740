/*
 * Loads a thumbnail for a URI string as a drawable, suspending while the
 * retrieveVideoFrameFromVideoUrl extension fetches a frame.
 */
package com.norrerex.app.core.v2

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import com.norrerex.app.util.retrieveVideoFrameFromVideoUrl

import org.mewe.norrerex.R

internal suspend fun loadBitmapDrawableFromUri(uriString: String, context: Context): Drawable {
    val thumbnail = uriString.retrieveVideoFrameFromVideoUrl(context)
    // A null frame falls back to the app logo drawable, so the caller always gets a drawable back.
    return if (thumbnail == null) {
        context.getDrawable(R.drawable.ic_logo_svg)!!
    } else {
        BitmapDrawable(context.resources, thumbnail)
    }
}
