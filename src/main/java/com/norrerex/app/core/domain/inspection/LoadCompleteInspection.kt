/*
 * Builds a full inspection tree from the database for one inspection id: the inspection row, its
 * results, each result's criteria and, per criterion, answers, any-answers, measurements and
 * photos with their metadata. Database rows are mapped to model objects and attached bottom-up, so
 * each criterion is complete before it joins its result. An analytics event is logged with the raw
 * inspection row. The assembled inspection is passed through orderedInspection before it is
 * returned.
 */
package com.norrerex.app.core.domain.inspection

import com.norrerex.app.analytics.NorreRexAnalytics
import com.norrerex.app.model.InsCriterion
import com.norrerex.app.model.InsResult
import com.norrerex.app.model.Inspection
import com.norrerex.app.model.Photo
import com.google.gson.Gson

suspend fun InspectionRepositoryImpl.loadCompleteInspection(withEntityId: Long): Inspection {
    val queryResInspection = inspectionDao.loadInspection(withEntityId)

    // The event is logged before the null check, so a missing row is still logged, serialized by
    // Gson as "null".
    NorreRexAnalytics.newEvent("inspection_entity_retrieve")
        .with(
            mutableMapOf(
                "screen_inspection" to Gson().toJson(queryResInspection)
            )
        )
        .log()

    // Throws NullPointerException when no inspection exists for the id.
    val inspection = queryResInspection!!.toInspection()
    val queryResInsResult = insResultRao.loadResults(withEntityId)
    val insResultList = ArrayList<InsResult>()
    queryResInsResult.forEach { resultEntity ->
        val queryResInsCriterion = insCriterionDao.loadCriteria(resultEntity.entityId)
        val criteriaList = ArrayList<InsCriterion>()

        // Each criterion costs four lookups, plus one metadata lookup per photo.
        queryResInsCriterion.forEach { criterionEntity ->
            val answersList = insAnswerDao.loadAnswers(criterionEntity.entityId).map {
                it.toInsAnswer()
            }
            val anyAnswersList = insAnyAnswerDao.loadAnyAnswers(criterionEntity.entityId).map {
                it.toInsAnyAnswer()
            }
            val measurementList = insMeasurementDao.loadMeasurements(criterionEntity.entityId).map {
                it.toInsMeasurement()
            }
            val queryResRejectedPicture =
                photoInspectionDao.loadPictures(criterionEntity.entityId)
            val picturesList = ArrayList<Photo>()
            queryResRejectedPicture.forEach {
                val photo = it.toPhoto()
                val meta = photoInspectionMetaDao.loadMetaFromPhotoInspectionEntityId(it.entityId)
                // A photo without a metadata row keeps null meta.
                photo.meta = meta?.toPhotoMeta()
                picturesList.add(photo)
            }

            val criterion = criterionEntity.toInsCriterion()
            criterion.insAnswers = answersList.toMutableList()
            criterion.insAnyAnswers = anyAnswersList.toMutableList()
            criterion.insMeasurements = measurementList.toMutableList()
            criterion.pictures = picturesList.toMutableList()
            criteriaList.add(criterion)
        }
        val insResult = resultEntity.toInsResult()
        // Criteria keep the order the DAO returned them in.
        insResult.insCriteria.addAll(criteriaList)
        insResultList.add(insResult)
    }
    inspection.insResult.addAll(insResultList)

    return orderedInspection(inspection)
}
