/*
 * Flattens a checklist's categories and criteria, or an inspection's results and criteria, into
 * one photo list and asks Fresco to prefetch each photo URL into its disk cache with automatic
 * rotation. When both arguments are given only the checklist is used; with neither, nothing
 * happens. Both branches do the same work and differ only in the fields read. Any throwable raised
 * inside is logged and not rethrown.
 */
package com.norrerex.app.synchronization

import android.net.Uri
import com.norrerex.app.model.Checklist
import com.norrerex.app.model.ChkCriterion
import com.norrerex.app.model.InsCriterion
import com.norrerex.app.model.Inspection
import com.norrerex.app.model.Photo
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.common.RotationOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

/**
 * Prefetches images on the device and uses the Fresco caching
 * library.
 *
 * Either [Checklist] or [Inspection] is passed as a param
 * to prefetch all images in either of those types.
 */
suspend fun CoroutineScope.prefetchImages(
    checklist: Checklist? = null,
    inspection: Inspection? = null
) {
    try {
        if (checklist != null) {
            val criteriaList = arrayListOf<ChkCriterion>()
            checklist.categories.forEach { chkCategory ->
                criteriaList.addAll(chkCategory.criteria)
            }
            val photosList = arrayListOf<Photo>()
            criteriaList.forEach { chkCriterion ->
                photosList.addAll(chkCriterion.photos)
            }
            // Both checks must hold: an empty list skips the log too, and an uninitialized Fresco
            // skips every request instead of calling getImagePipeline before setup.
            if (photosList.isNotEmpty() && Fresco.hasBeenInitialized()) {
                Timber.d("fresco initialized")
                photosList.forEach { photo ->
                    Timber.d("fresco prefetch checklist photo downloading url: ${photo.url}")
                    // The data source Fresco returns is ignored, so the loop only submits requests
                    // and the function can return before any download finishes.
                    Fresco.getImagePipeline().prefetchToDiskCache(
                        ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(photo.url))
                            .setRotationOptions(RotationOptions.autoRotate())
                            .build(),
                        this@prefetchImages
                    )
                }
            }
        } else if (inspection != null) {
            // Same flattening as the checklist branch, but through insResult, insCriteria and
            // pictures.
            val insCriterion = arrayListOf<InsCriterion>()
            inspection.insResult.forEach { chkCategory ->
                insCriterion.addAll(chkCategory.insCriteria)
            }
            val photosList = arrayListOf<Photo>()
            insCriterion.forEach { chkCriterion ->
                photosList.addAll(chkCriterion.pictures)
            }
            if (photosList.isNotEmpty() && Fresco.hasBeenInitialized()) {
                photosList.forEach { photo ->
                    Timber.d("fresco prefetch inspection photo downloading url: ${photo.url}")
                    Fresco.getImagePipeline().prefetchToDiskCache(
                        ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(photo.url))
                            .setRotationOptions(RotationOptions.autoRotate())
                            .build(),
                        this@prefetchImages
                    )
                }
            }
        }
    } catch (e: Throwable) {
        // A malformed photo URL or a pipeline error ends the whole loop here, so photos after the
        // failing one are not requested.
        Timber.e(e, "Something went wrong while prefetching images")
    }
}
