/*
 * A data-binding adapter lets layouts set an ImageView's drawable through an imageDrawable
 * attribute.
 */
package com.norrerex.app.util

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.databinding.BindingAdapter

@BindingAdapter("imageDrawable")
fun loadImage(imageView: ImageView, drawable: Drawable) {
    imageView.setImageDrawable(drawable)
}
