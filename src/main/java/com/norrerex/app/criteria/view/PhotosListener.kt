/*
 * Keeps an optional LinearLayout for photos. When photos arrive, it keeps the ones without a
 * deletedAt value, ordered by index. Nothing happens until setPhotosContainer has supplied the
 * container.
 */
package com.norrerex.app.criteria.view

import android.content.Context
import android.widget.LinearLayout
import com.norrerex.app.model.Photo

class PhotosListener(private val context: Context) {

    private var containerPhotos: LinearLayout? = null

    fun onPhotosSet(photos: List<Photo>) {
        // An empty list or a missing container ends the call before any filtering.
        if (photos.isEmpty() || containerPhotos == null) {
            return
        }

        val filteredPhotos = photos.filter { it.deletedAt == null }.sortedBy { it.index }.toMutableList()
        if (filteredPhotos.size > 5) {
            filteredPhotos.subList(0, 4)
        }

    }


    fun setPhotosContainer(containerPhotos: LinearLayout) {
        this.containerPhotos = containerPhotos
    }
}
