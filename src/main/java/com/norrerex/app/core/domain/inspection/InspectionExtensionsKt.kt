/*
 * Converts inspection data between the app's model objects and their stored entity counterparts,
 * in both directions, for inspections, category results, criteria, option answers, free answers,
 * measurements, photos and photo metadata. Timestamps are strings on the model side and longs on
 * the entity side, converted through JodaDateTimeUtil. Child converters take the parent's entity
 * id as a parameter, so a parent needs its entity id before its children are converted. It also
 * classifies an inspection by its done and inProgress timestamps and formats its dates with
 * Joda-Time.
 */
@file:JvmName("InspectionExtensionsKt")

package com.norrerex.app.core.domain.inspection

import com.norrerex.app.core.entities.checklist.PhotoEntity
import com.norrerex.app.core.entities.inspection.InsAnswerEntity
import com.norrerex.app.core.entities.inspection.InsAnyAnswerEntity
import com.norrerex.app.core.entities.inspection.InsCriterionEntity
import com.norrerex.app.core.entities.inspection.InsMeasurementEntity
import com.norrerex.app.core.entities.inspection.InsResultEntity
import com.norrerex.app.core.entities.inspection.InspectionEntity
import com.norrerex.app.core.entities.inspection.PhotoInspectionEntity
import com.norrerex.app.core.entities.inspection.PhotoInspectionMetaEntity
import com.norrerex.app.model.InsAnswer
import com.norrerex.app.model.InsAnyAnswer
import com.norrerex.app.model.InsCriterion
import com.norrerex.app.model.InsMeasurement
import com.norrerex.app.model.InsResult
import com.norrerex.app.model.Inspection
import com.norrerex.app.model.Photo
import com.norrerex.app.model.PhotoMeta
import com.norrerex.app.util.JodaDateTimeUtil
import java.util.TimeZone
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat

/**
 * Builds the entity with positional arguments, so their order must match InspectionEntity's
 * constructor exactly; swapping two arguments of the same type would still compile and store
 * values in the wrong columns. The model's unsynced flag is stored negated, so unsynced = true is
 * stored as false in that slot, which toInspection reads back as synced.
 */
fun Inspection.toInspectionEntity(): InspectionEntity {
    val id = this.id
    val createdAt = JodaDateTimeUtil.jodaDateTimeStringToDateLong(this.createdAt)
    val updatedAt = JodaDateTimeUtil.jodaDateTimeStringToDateLong(this.updatedAt)
    // done and inProgress are converted like the audit timestamps but are not defaulted
    // afterwards, because their presence or absence is what isDone, isInProgress and isNew test.
    val done = JodaDateTimeUtil.jodaDateTimeStringToDateLong(this.done)
    val inProgress = JodaDateTimeUtil.jodaDateTimeStringToDateLong(this.inProgress)
    return InspectionEntity(
            entityId,
            buildingId,
            checklistId,
            agentId,
            assigned,
            inProgress,
            done,
            deleted,
            score,
            maxScore,
            percentage,
            downloadDate,
            reportLink,
            cover,
            id,
            createdAt,
            updatedAt,
            hasPhoto,
            passed,
            !unsynced,
            randomized,
            isDraft,
            duration)
}

/**
 * Only createdAt and updatedAt fall back to "" when the long cannot be turned into a string; done
 * and inProgress keep whatever the conversion returns, so the state they encode passes through.
 * Sync state is inverted back, e.g. synced = false gives unsynced = true.
 */
fun InspectionEntity.toInspection(): Inspection {
    val createdAt = JodaDateTimeUtil.jodaDateTimeLongToDateString(this.createdAt)
    val updatedAt = JodaDateTimeUtil.jodaDateTimeLongToDateString(this.updatedAt)
    val done = JodaDateTimeUtil.jodaDateTimeLongToDateString(this.done)
    val inProgress = JodaDateTimeUtil.jodaDateTimeLongToDateString(this.inProgress)
    return Inspection(createdAt = createdAt ?: "",
                      buildingId = buildingId,
                      checklistId = checklistId,
                      agentId = agentId,
                      assigned = assigned,
                      inProgress = inProgress,
                      done = done,
                      deleted = deleted,
                      score = score,
                      maxScore = maxScore,
                      percentage = percentage,
                      downloadDate = downloadDate,
                      reportLink = reportLink,
                      cover = cover,
                      id = this.id,
                      updatedAt = updatedAt ?: "",
                      hasPhoto = hasPhoto,
                      passed = passed,
                      unsynced = !synced,
                      randomized = randomized,
                      isDraft = isDraft,
                      duration = duration,
                      entityId = entityId)
}

/**
 * inspectionEntityId is required and links the result to its stored parent, while inspectionId may
 * be null and is stored exactly as passed.
 */
fun InsResult.toInsResultEntity(
    inspectionEntityId: Long,
    inspectionId: Long?,
): InsResultEntity {
    val updatedAt = JodaDateTimeUtil.jodaDateTimeStringToDateLong(this.updatedAt)
    val createdAt = JodaDateTimeUtil.jodaDateTimeStringToDateLong(this.createdAt)
    return InsResultEntity(
            entityId = entityId,
            maxScore = maxScore,
            score = score,
            index = index,
            chkcategoryId = chkcategoryId,
            id = id,
            createdAt = createdAt,
            updatedAt = updatedAt,
            inspectionId = inspectionId,
            inspectionEntityId = inspectionEntityId)
}

/**
 * Reverses toInsResultEntity, copying both parent links and replacing unconvertible timestamps
 * with "".
 */
fun InsResultEntity.toInsResult(): InsResult {
    val createdAt = JodaDateTimeUtil.jodaDateTimeLongToDateString(this.createdAt)
    val updatedAt = JodaDateTimeUtil.jodaDateTimeLongToDateString(this.updatedAt)
    return InsResult(maxScore = maxScore,
                     score = score,
                     index = index,
                     chkcategoryId = chkcategoryId,
                     id = id,
                     createdAt = createdAt ?: "",
                     updatedAt = updatedAt ?: "",
                     inspectionId = inspectionId,
                     entityId = entityId,
                     inspectionEntityId = inspectionEntityId)
}

/**
 * A null displayIndex is stored as "", so a null value does not survive a round trip:
 * toInsCriterion later returns "" for it. The result's entity id comes from the caller, not from
 * the model.
 */
fun InsCriterion.toInsCriterionEntity(insResultEntityId: Long): InsCriterionEntity {
    val createdAt = JodaDateTimeUtil.jodaDateTimeStringToDateLong(this.createdAt)
    val updatedAt = JodaDateTimeUtil.jodaDateTimeStringToDateLong(this.updatedAt)
    return InsCriterionEntity(
            entityId = entityId,
            questionId = questionId,
            index = index,
            comment = comment,
            score = score,
            maxScore = maxScore,
            show = show,
            color = color,
            limit = limit,
            id = id,
            createdAt = createdAt,
            updatedAt = updatedAt,
            randomizedIndex = randomizedIndex,
            insResultEntityId = insResultEntityId,
            categoryId = categoryId,
            displayIndex = displayIndex ?: "")
}

/**
 * Reverses toInsCriterionEntity; displayIndex is copied as stored and timestamps that cannot be
 * converted become "".
 */
fun InsCriterionEntity.toInsCriterion(): InsCriterion {
    val createdAt = JodaDateTimeUtil.jodaDateTimeLongToDateString(this.createdAt)
    val updatedAt = JodaDateTimeUtil.jodaDateTimeLongToDateString(this.updatedAt)
    return InsCriterion(categoryId = categoryId,
                        questionId = questionId,
                        index = index,
                        comment = comment,
                        score = score,
                        maxScore = maxScore,
                        show = show,
                        color = color,
                        limit = limit,
                        id = id,
                        createdAt = createdAt ?: "",
                        updatedAt = updatedAt ?: "",
                        randomizedIndex = randomizedIndex,
                        displayIndex = displayIndex,
                        entityId = entityId,
                        insResultEntityId = insResultEntityId)
}

/**
 * The owning criterion's entity id is supplied by the caller and takes the place of any link the
 * model carries.
 */
fun InsAnswer.toInsAnswerEntity(insCriterionEntityId: Long): InsAnswerEntity {
    val updatedAt = JodaDateTimeUtil.jodaDateTimeStringToDateLong(this.updatedAt)
    val createdAt = JodaDateTimeUtil.jodaDateTimeStringToDateLong(this.createdAt)
    return InsAnswerEntity(
            entityId = entityId,
            criteriaId = criteriaId,
            selected = selected,
            index = index,
            questionOptionId = questionOptionId,
            id = id,
            createdAt = createdAt,
            updatedAt = updatedAt,
            insCriterionEntityId = insCriterionEntityId,
            groupIndex = groupIndex)
}

/**
 * Copies answer fields back unchanged, with unconvertible timestamps becoming "".
 */
fun InsAnswerEntity.toInsAnswer(): InsAnswer {
    val createdAt = JodaDateTimeUtil.jodaDateTimeLongToDateString(this.createdAt)
    val updatedAt = JodaDateTimeUtil.jodaDateTimeLongToDateString(this.updatedAt)
    return InsAnswer(criteriaId = criteriaId,
                     selected = selected,
                     index = index,
                     questionOptionId = questionOptionId,
                     id = id,
                     entityId = entityId,
                     insCriterionEntityId = insCriterionEntityId,
                     createdAt = createdAt ?: "",
                     updatedAt = updatedAt ?: "",
                     groupIndex = groupIndex)
}

/**
 * A null disabled flag is stored as false, so after a round trip the model sees false rather than
 * null.
 */
fun InsAnyAnswer.toInsAnyAnswerEntity(insCriterionEntityId: Long): InsAnyAnswerEntity {
    val createdAt = JodaDateTimeUtil.jodaDateTimeStringToDateLong(this.createdAt)
    val updatedAt = JodaDateTimeUtil.jodaDateTimeStringToDateLong(this.updatedAt)
    return InsAnyAnswerEntity(
            entityId = entityId,
            inspectionQuestionId = inspectionQuestionId,
            index = index,
            anyId = anyId,
            value = value,
            id = id,
            disabled = disabled ?: false,
            createdAt = createdAt,
            updatedAt = updatedAt,
            insCriterionEntityId = insCriterionEntityId)
}

/**
 * Copies the stored fields back, with unconvertible timestamps becoming "".
 */
fun InsAnyAnswerEntity.toInsAnyAnswer(): InsAnyAnswer {
    val createdAt = JodaDateTimeUtil.jodaDateTimeLongToDateString(this.createdAt)
    val updatedAt = JodaDateTimeUtil.jodaDateTimeLongToDateString(this.updatedAt)
    return InsAnyAnswer(inspectionQuestionId = inspectionQuestionId,
                        index = index,
                        anyId = anyId,
                        value = value,
                        id = id,
                        entityId = entityId,
                        insCriterionEntityId = insCriterionEntityId,
                        createdAt = createdAt ?: "",
                        updatedAt = updatedAt ?: "",
                        disabled = disabled)
}

/**
 * The entity names its update field updateAt, so the converted updatedAt has to be passed under
 * that name.
 */
fun InsMeasurement.toInsMeasurementEntity(insCriterionEntityId: Long): InsMeasurementEntity {
    val createdAt = JodaDateTimeUtil.jodaDateTimeStringToDateLong(this.createdAt)
    val updatedAt = JodaDateTimeUtil.jodaDateTimeStringToDateLong(this.updatedAt)
    return InsMeasurementEntity(
            entityId = entityId,
            criteriaId = criteriaId,
            index = index,
            value = value,
            passed = passed,
            measureId = measureId,
            id = id,
            createdAt = createdAt,
            updateAt = updatedAt,
            insCriterionEntityId = insCriterionEntityId)
}

/**
 * Reads the entity's updateAt back into the model's updatedAt, using "" when the value cannot be
 * converted.
 */
fun InsMeasurementEntity.toInsMeasurement(): InsMeasurement {
    val createdAt = JodaDateTimeUtil.jodaDateTimeLongToDateString(this.createdAt)
    val updatedAt = JodaDateTimeUtil.jodaDateTimeLongToDateString(this.updateAt)
    return InsMeasurement(criteriaId = criteriaId,
                          index = index,
                          value = value,
                          passed = passed,
                          measureId = measureId,
                          id = id,
                          entityId = entityId,
                          insCriterionEntityId = insCriterionEntityId,
                          createdAt = createdAt ?: "",
                          updatedAt = updatedAt ?: "")
}

/**
 * Unlike the other converters, the photo timestamps are copied without conversion, so they have
 * the same type on both sides; the criterion's entity id comes from the caller.
 */
fun Photo.toPhotoInspectionEntity(insCriterionEntityId: Long): PhotoInspectionEntity {
    return PhotoInspectionEntity(url = url,
                                 comment = comment,
                                 type = type,
                                 extension = extension,
                                 clientId = clientId,
                                 userId = userId,
                                 buildingId = buildingId,
                                 chkcriteria = chkcriteria,
                                 inscriteria = inscriteria,
                                 id = id,
                                 createdAt = createdAt,
                                 updatedAt = updatedAt,
                                 image = image,
                                 uploaded = uploaded,
                                 deletedAt = deletedAt,
                                 index = index,
                                 localUrl = localUrl,
                                 insCriterionEntityId = insCriterionEntityId,
                                 entityId = entityId)
}

/**
 * Field-for-field reverse of toPhotoInspectionEntity, keeping the stored criterion entity id and
 * the photo's own entity id.
 */
fun PhotoInspectionEntity.toPhoto(): Photo {
    return Photo(url = url,
                 comment = comment,
                 type = type,
                 extension = extension,
                 clientId = clientId,
                 userId = userId,
                 buildingId = buildingId,
                 chkcriteria = chkcriteria,
                 inscriteria = inscriteria,
                 id = id,
                 createdAt = createdAt,
                 updatedAt = updatedAt,
                 image = image,
                 uploaded = uploaded,
                 deletedAt = deletedAt,
                 index = index,
                 localUrl = localUrl,
                 insCriterionEntityId = insCriterionEntityId,
                 entityId = entityId)
}

/**
 * Positional arguments, so the order videoUrl, entityId, photoInspectionEntityId must match
 * PhotoMeta's constructor.
 */
fun PhotoInspectionMetaEntity.toPhotoMeta(): PhotoMeta = PhotoMeta(videoUrl,
                                                                        entityId,
                                                                        photoInspectionEntityId)

/**
 * The owning photo's entity id comes from the caller, and a null metadata entityId is stored as
 * 0L.
 */
fun PhotoMeta.toPhotoInspectionMetaEntity(photoInspectionEntityId: Long): PhotoInspectionMetaEntity =
    PhotoInspectionMetaEntity(videoUrl = videoUrl,
                              photoInspectionEntityId = photoInspectionEntityId,
                              entityId = entityId ?: 0L)

/**
 * Builds a Photo from a checklist photo entity; only the listed fields are set, so createdAt,
 * updatedAt, deletedAt, localUrl, insCriterionEntityId and entityId take whatever defaults Photo
 * declares.
 */
fun PhotoEntity.toPhoto(): Photo {
    return Photo(url = url,
                 comment = comment,
                 type = type,
                 extension = extension,
                 clientId = clientId,
                 userId = userId,
                 buildingId = buildingId,
                 chkcriteria = chkcriteria,
                 inscriteria = inscriteria,
                 id = id,
                 image = image,
                 uploaded = uploaded,
                 index = index)
}

/**
 * Formats an ISO date string in UTC; the inspection itself is not read, only the arguments.
 */
fun InspectionEntity.formattedDate(date: String, pattern: String): String =
    formattedDateInternal(date, pattern)

/**
 * Formats epoch milliseconds in the JVM's default time zone, so the same instant can print a
 * different day than the String overload.
 */
fun InspectionEntity.formattedDate(date: Long, pattern: String): String =
    formattedDateInternal(date, pattern)

/**
 * A non-null done marks the inspection finished whatever inProgress holds.
 */
fun InspectionEntity.isDone(): Boolean = done != null

/**
 * Started but not finished: inProgress is set and done is still null.
 */
fun InspectionEntity.isInProgress(): Boolean = inProgress != null && done == null

/**
 * Neither timestamp set; together with isDone and isInProgress, exactly one of the three is true
 * for any entity.
 */
fun InspectionEntity.isNew(): Boolean = inProgress == null && done == null

// Re-reads the UTC update time in the given time zone; -1 if it can't be parsed.
fun InspectionEntity.progressDate(offset: String): Long {
    // Reads updatedAt as a UTC instant, prints it as ISO text and parses that text again with the
    // destination zone, returning the parsed millis.
    return try {
        val originalTimeZone = DateTimeZone.UTC
        // TimeZone.getTimeZone falls back to GMT for an ID it does not recognise instead of
        // throwing, so a malformed offset quietly uses GMT; an ID like "GMT+02:00" gives a fixed
        // two-hour offset.
        val destinyTimeZone = DateTimeZone.forTimeZone(TimeZone.getTimeZone(offset))
        val destinyDate = DateTime(updatedAt, originalTimeZone)

        DateTime(destinyDate.toString(), destinyTimeZone).millis
    } catch (exception: IllegalArgumentException) {
        -1
    }
}

private fun formattedDateInternal(
    date: String,
    outPattern: String,
): String =
    try {
        val originalTimeZone = DateTimeZone.UTC
        // Joda parses the string as ISO-8601 and throws IllegalArgumentException if it cannot;
        // e.g. "2021-03-04T10:15:30Z" with pattern "dd/MM/yyyy" prints "04/03/2021", since
        // printing uses the DateTime's UTC zone.
        val time = DateTime(date, originalTimeZone)
        val formatter = DateTimeFormat.forPattern(outPattern)
        formatter.print(time)
    } catch (exception: IllegalArgumentException) {
        // forPattern also throws IllegalArgumentException for an invalid pattern, so a bad pattern
        // and a bad date both return the input string unchanged.
        date
    }

private fun formattedDateInternal(
    date: Long,
    outPattern: String,
): String =
    try {
        // DateTime(long) uses the JVM default zone; e.g. 0L with a default zone of UTC-3 and
        // pattern "dd/MM/yyyy" prints "31/12/1969".
        val dateTime = DateTime(date)
        val formatter = DateTimeFormat.forPattern(outPattern)
        formatter.print(dateTime)
    } catch (exception: IllegalArgumentException) {
        // On an invalid pattern the raw milliseconds are returned as decimal text.
        date.toString()
    }
