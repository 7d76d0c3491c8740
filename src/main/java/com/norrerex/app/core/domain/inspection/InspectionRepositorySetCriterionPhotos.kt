/*
 * Runs replaceCriterionPhotos inside one Room transaction and returns its change count, which is
 * -1 for an empty photo list.
 */
package com.norrerex.app.core.domain.inspection

import androidx.room.withTransaction
import com.norrerex.app.model.Photo

suspend fun InspectionRepositoryImpl.setCriterionPhotos(
	insCriterionEntityId: Long,
	photos: List<Photo>,
): Int {
	var changeCount = 0
	db.withTransaction {
		changeCount = replaceCriterionPhotos(insCriterionEntityId, photos)
	}
	return changeCount
}
