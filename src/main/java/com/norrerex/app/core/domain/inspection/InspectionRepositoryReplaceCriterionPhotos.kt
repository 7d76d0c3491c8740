package com.norrerex.app.core.domain.inspection

import com.norrerex.app.model.Photo
import timber.log.Timber

internal suspend fun InspectionRepositoryImpl.replaceCriterionPhotos(
    insCriterionEntityId: Long,
    photos: List<Photo>,
): Int {
    var changeCount = 0

    val criterionPhotos = photoInspectionDao.loadPictures(insCriterionEntityId)
    if (photos.isEmpty()) {
        // An empty list returns -1 before any write, so stored photos are never cleared here.
        return -1
    }
    val newPhotoEntities = photos.map { it.toPhotoInspectionEntity(insCriterionEntityId) }
    when {
        criterionPhotos.isEmpty() -> {
            if (newPhotoEntities.isNotEmpty()) {
                changeCount += photoInspectionDao.insert(newPhotoEntities).size
            }
        }
        criterionPhotos.isNotEmpty() -> {
            if (newPhotoEntities.isEmpty()) {
                return changeCount
            }
            // New means no equal entity is stored yet; this relies on entity equality.
            val newPhotos = newPhotoEntities.filterNot { criterionPhotos.contains(it) }

            Timber.d("inspections diff ${newPhotos.size}")

            // The new ones are inserted (a stored entity id is ignored there); every photo is then
            // updated, so the edits of stored ones (comment, deletion, index) are kept.
            if (newPhotos.isNotEmpty()) {
                changeCount += photoInspectionDao.insert(newPhotos).size
            }
            newPhotoEntities.forEach {
                changeCount += photoInspectionDao.updatePhoto(it)
            }
        }
    }
    return changeCount
}
