/*
 * Writes an inspection and its nested children to Room tables in one transaction, returning the
 * inspection's id. The order is depth-first: the inspection row, then each result, then each
 * result's criteria, and under each criterion its answers, any-answers, measurements, photos and
 * photo metadata. Each child row is linked to its parent through the parent's entityId, so a
 * parent is always inserted before its children. A mutex shared across the class lets only one
 * store run at a time.
 */
package com.norrerex.app.core.database

import android.database.sqlite.SQLiteConstraintException
import androidx.room.withTransaction
import com.norrerex.app.core.data.NorreRexDatabase
import com.norrerex.app.core.domain.inspection.toInsAnswerEntity
import com.norrerex.app.core.domain.inspection.toInsAnyAnswerEntity
import com.norrerex.app.core.domain.inspection.toInsCriterionEntity
import com.norrerex.app.core.domain.inspection.toInsMeasurementEntity
import com.norrerex.app.core.domain.inspection.toInsResultEntity
import com.norrerex.app.core.domain.inspection.toInspectionEntity
import com.norrerex.app.core.domain.inspection.toPhotoInspectionEntity
import com.norrerex.app.core.domain.inspection.toPhotoInspectionMetaEntity
import com.norrerex.app.model.Inspection
import com.norrerex.app.util.deepCopy
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * The database arrives by field injection, so store may only be called after injection has set db;
 * reading the lateinit field earlier throws UninitializedPropertyAccessException.
 */
class InspectionDb @Inject constructor() {

    @Inject lateinit var db: NorreRexDatabase

    private companion object {
        /**
         * Held in the companion object, so every InspectionDb instance shares this one lock, and
         * concurrent store calls on different instances still run one after another.
         */
        private val storeMutex = Mutex()
    }

    /**
     * Runs on Dispatchers.Default. On success it returns datum.entityId, so the caller gets back
     * an id it already holds: an inspection with entityId 42 yields 42. A failed copy yields -1.
     */
    suspend fun store(datum: Inspection): Long = withContext(Dispatchers.Default) {
        // A null from deepCopy ends the call with -1 before any lock is taken or any row is
        // written.
        val inspection = deepCopy(datum) ?: return@withContext -1L
        // The DAO handles are fetched once, outside the lock and the transaction, and reused for
        // every row in the tree.
        val resultDao = db.insResultDao()
        val criterionDao = db.insCriterionDao()
        val answerDao = db.insAnswerDao()
        val anyAnswerDao = db.insAnyAnswerDao()
        val measurementDao = db.insMeasurementDao()
        val photoInspectionDao = db.photoInspectionDao()
        val photoInspectionMetaDao = db.photoInspectionMetaDao()

        storeMutex.withLock {
            // Everything below commits or rolls back together. A constraint failure on the
            // inspection, a result or a criterion aborts the transaction and reaches the caller;
            // on any other row it is only logged, so the remaining rows are still written. Any
            // other exception aborts the transaction and reaches the caller.
            db.withTransaction {
                val inspectionDao = db.inspectionDao()
                val inspectionEntity = inspection.toInspectionEntity()
                try {
                    inspectionDao.insertInspection(inspectionEntity)
                } catch (e: SQLiteConstraintException) {
                    Timber.e(e, "Something went wrong while saving inspection entity")
                    throw e
                }
                // The results' parent id is read from the argument datum, not from the copy. Each
                // result is keyed by this id together with inspection.id.
                val insId = datum.entityId

                // A result and all of its criteria and their children are written before the next
                // result starts. For example, 2 results with 3 criteria each give 1 inspection
                // insert, 2 result inserts and 6 criterion inserts, plus their child rows.
                inspection.insResult.forEach { result ->
                    val resultEntity = result.toInsResultEntity(insId, inspection.id)
                    // Every DAO call here is wrapped in a switch to Dispatchers.IO except the
                    // photo insert further down, which runs on the surrounding context.
                    withContext(Dispatchers.IO) {
                        try {
                            resultDao.insertResult(resultEntity)
                        } catch (e: SQLiteConstraintException) {
                            Timber.e(e, "Something went wrong while saving inspection result entity")
                            throw e
                        }
                    }

                    // store InsCriteria
                    result.insCriteria.forEach { criterion ->
                        val criterionEntity = criterion.toInsCriterionEntity(result.entityId)
                        // The answers, any-answers, measurements and photos below all use this
                        // criterion id as their parent. The criterion itself is linked to
                        // result.entityId.
                        val criterionId = criterion.entityId
                        withContext(Dispatchers.IO) {
                            try {
                                criterionDao.insertCriterion(criterionEntity)
                            } catch (e: SQLiteConstraintException) {
                                Timber.e(e, "Something went wrong while saving inspection criterion entity")
                                throw e
                            }
                        }

                        // store InsAnswer
                        criterion.insAnswers.forEach { insAnswer ->
                            val insAnswerEntity = insAnswer.toInsAnswerEntity(criterionId)
                            withContext(Dispatchers.IO) {
                                try {
                                    answerDao.insertAnswer(insAnswerEntity)
                                } catch (e: SQLiteConstraintException) {
                                    Timber.e(e, "Something went wrong while saving inspection answer entity")
                                }
                            }
                        }

                        //store InsAnyAnswer
                        criterion.insAnyAnswers.forEach { insAnyAnswer ->
                            val insAnyAnswerEntity = insAnyAnswer.toInsAnyAnswerEntity(criterionId)
                            withContext(Dispatchers.IO) {
                                try {
                                    anyAnswerDao.insertAnyAnswer(insAnyAnswerEntity)
                                } catch (e: SQLiteConstraintException) {
                                    Timber.e(e, "Something went wrong while saving inspection anyAnswer entity")
                                }
                            }
                        }

                        //store InsMeasurement
                        criterion.insMeasurements.forEach { measurement ->
                            val measurementEntity = measurement.toInsMeasurementEntity(criterionId)
                            withContext(Dispatchers.IO) {
                                try {
                                    measurementDao.insertMeasurement(measurementEntity)
                                } catch (e: SQLiteConstraintException) {
                                    Timber.e(e, "Something went wrong while saving inspection measurement entity")
                                }
                            }
                        }

                        //store InsPhotoInspections
                        if (criterion.pictures.isNotEmpty()) {
                            // Each photo is inserted before its metadata. The metadata row is
                            // keyed by the photo's entityId, and a photo whose meta is null gets
                            // no metadata row.
                            criterion.pictures.forEach { photoInspection ->
                                val pEntity = photoInspection.toPhotoInspectionEntity(criterionId)
                                try {
                                    photoInspectionDao.insert(pEntity)
                                } catch (e: SQLiteConstraintException) {
                                    Timber.e(e, "Something went wrong while saving inspection photos entity")
                                }

                                // Store PhotoInspectionMeta
                                photoInspection.meta?.let { photoMeta ->
                                    val pMetaEntity = photoMeta.toPhotoInspectionMetaEntity(photoInspection.entityId)
                                    // This metadata insert still runs when the photo insert above
                                    // hit a constraint error, because that error is only logged
                                    // and not rethrown.
                                    withContext(Dispatchers.IO) {
                                        try {
                                            photoInspectionMetaDao.insert(pMetaEntity)
                                        } catch (e: SQLiteConstraintException) {
                                            Timber.e(e, "Something went wrong while saving inspection photos entity")
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // The transaction's value becomes the value of withLock, and through it the value
                // of store.
                return@withTransaction datum.entityId
            }
        }
    }
}
