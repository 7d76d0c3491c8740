/*
 * Click listener that passes the photo list, the page and the containerPhotos LinearLayout from
 * the parent layout to openPhotos.
 */
package com.norrerex.app.core.v2

import android.view.View
import android.widget.LinearLayout

import com.norrerex.app.criteria.view.CriteriaViewActions
import com.norrerex.app.model.Photo

import org.mewe.norrerex.R

internal class PhotosClickListener(private val action: CriteriaViewActions?,
																	 private val photos: List<Photo>,
																	 private val fromPage: Int,
																	 private val parentLayout: View
) : View.OnClickListener {

	/**
	 * A null action makes the tap do nothing, and the container is looked up on each click.
	 */
	override fun onClick(view: View?) {
		action?.openPhotos(photos, fromPage, parentLayout.findViewById<LinearLayout>(R.id.containerPhotos))
	}
}
