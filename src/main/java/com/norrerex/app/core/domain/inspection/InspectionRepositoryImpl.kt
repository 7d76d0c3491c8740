/*
 * Stores inspections and their nested results, criteria, answers, any-answers, measurements and
 * photos through DAOs taken from the injected database, and exposes them as suspend calls that
 * move to the IO or Default dispatcher. Most reads return raw entities, while loadComplete and the
 * bundle load rebuild the full Inspection tree through loadCompleteWait. Writes turn models back
 * into entities, linking each child row by its parent's entity id. After a sync,
 * updateInspectionDataIds walks the server tree beside the local one and copies server ids, and
 * optionally values, onto matching local rows. Two pieces of mutable state, the set of inspection
 * ids being stored and the id being processed, are managed by initialize, clearCache and the
 * setters.
 */
package com.norrerex.app.core.domain.inspection

import com.norrerex.app.core.dao.PhotoInspectionDao
import com.norrerex.app.core.dao.PhotoInspectionMetaDao
import com.norrerex.app.core.dao.inspection.InsAnswerDao
import com.norrerex.app.core.dao.inspection.InsAnyAnswerDao
import com.norrerex.app.core.dao.inspection.InsCriterionDao
import com.norrerex.app.core.dao.inspection.InsMeasurementDao
import com.norrerex.app.core.dao.inspection.InsResultDao
import com.norrerex.app.core.dao.inspection.InspectionDao
import com.norrerex.app.core.data.NorreRexDatabase
import com.norrerex.app.core.data.InspectionCacheService
import com.norrerex.app.core.database.InspectionDb
import com.norrerex.app.core.entities.inspection.InspectionEntity
import com.norrerex.app.model.InsCriterion
import com.norrerex.app.model.Inspection
import com.norrerex.app.model.InspectionBundle
import com.norrerex.app.model.Photo
import com.norrerex.app.model.PhotoMeta
import com.norrerex.app.model.InsAnswer
import com.norrerex.app.model.InsAnyAnswer
import com.norrerex.app.model.InsMeasurement
import com.norrerex.app.model.InsResult
import com.norrerex.app.util.JodaDateTimeUtil
import com.norrerex.app.util.generateNumberId
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

//todo make everything not hold `inspection` object by this class would be manageble a lot easier
class InspectionRepositoryImpl @Inject constructor() :
    InspectionRepository {

    /**
     * Set by field injection after construction, so nothing that uses it may run before injection;
     * reading a lateinit field early throws UninitializedPropertyAccessException.
     */
    @Inject
    internal lateinit var inspectionCacheService: InspectionCacheService

    /**
     * Source of every DAO below; each lazy DAO reads this field on first use, so that first use
     * must also come after injection.
     */
    @Inject
    internal lateinit var db: NorreRexDatabase

    @Inject
    internal lateinit var inspectionDb: InspectionDb

    /**
     * Created on first access and then reused; Kotlin's default lazy is synchronized, so
     * concurrent first calls still share one instance.
     */
    internal val inspectionDao: InspectionDao by lazy { db.inspectionDao() }
    internal val insResultRao: InsResultDao by lazy { db.insResultDao() }
    internal val insCriterionDao: InsCriterionDao by lazy { db.insCriterionDao() }
    internal val insAnswerDao: InsAnswerDao by lazy { db.insAnswerDao() }
    internal val insAnyAnswerDao: InsAnyAnswerDao by lazy { db.insAnyAnswerDao() }
    internal val insMeasurementDao: InsMeasurementDao by lazy { db.insMeasurementDao() }
    internal val photoInspectionDao: PhotoInspectionDao by lazy { db.photoInspectionDao() }
    internal val photoInspectionMetaDao: PhotoInspectionMetaDao by lazy { db.photoInspectionMetaDao() }

    @JvmField
    internal var storingInspectionIds: MutableSet<Long>? = null

    /**
     * Null means no inspection is marked as being processed; setCurrentProcessingInspectionId and
     * unsetCurrentProcessingInspectionId change it.
     */
    @JvmField
    internal var currentProcessingInspectionId: Long? = null


    /***********************************
     * Cache
     *
     */

    override suspend fun initialize() {
        Timber.d("initialized inspections")
        // An existing set is kept, so calling initialize twice does not drop ids already tracked.
        // Background stores add and remove ids from several threads, so the set is concurrent.
        if (storingInspectionIds == null) storingInspectionIds = ConcurrentHashMap.newKeySet()
    }

    override suspend fun clearCache() {
        // The set is dropped rather than emptied, which returns the class to its state before
        // initialize; initialize must run again before ids can be tracked.
        storingInspectionIds = null
    }

    /****************************************
     * Load
     */
    override suspend fun load(): List<InspectionEntity> {
        // The DAO call is made synchronously inside the block, so the read is moved to the IO
        // dispatcher to keep the caller's thread free.
        return withContext(Dispatchers.IO) {
            inspectionDao.loadInspections()
        }
    }

    override suspend fun load(withEntityId: Long): InspectionEntity? {
        return withContext(Dispatchers.IO) {
            inspectionDao.loadInspection(withEntityId)
        }
    }

    override suspend fun loadCompleteInspectionsWithProgress(lastLimitCount: Int): List<Inspection> {
        // A limit of zero or below means no limit: 0 loads every inspection with progress, while 5
        // loads only the last five.
        val insEntitys =
            if (lastLimitCount <= 0) inspectionDao.loadInspectionsWithProgress()
            else inspectionDao.loadInspectionsWithProgressLast(lastLimitCount)


        // Each entity is rebuilt one after another through loadComplete, so the cost grows with
        // both the number of inspections and the size of their nested trees.
        return insEntitys.map {
            loadComplete(it.entityId, true)
        }
    }

    override suspend fun loadInspectionById(inspectionId: Long, force: Boolean): Inspection? {

        return withContext(Dispatchers.IO) {
            // Looks the row up by inspection id rather than by local entity id; null is returned
            // when no row matches.
            inspectionDao.loadInspectionByInspectionId(inspectionId)?.toInspection()
        }
    }

    override suspend fun loadOpenInspection(): List<InspectionEntity> {
        return withContext(Dispatchers.IO) {
            // Open inspections come first and unsynced done inspections are appended after them;
            // the two lists are joined as they are, with no removal of repeats.
            val opens = inspectionDao.loadOpenInspections().toMutableList()
            val unsynced = inspectionDao.loadUnSyncedDoneInspections()

            if (unsynced.isNotEmpty()) opens += unsynced

            opens
        }
    }

    override suspend fun loadNewInspection(): List<InspectionEntity> {
        return withContext(Dispatchers.IO) {
            inspectionDao.loadNewInspections()
        }
    }

    override suspend fun loadOpenInspectionByBuildingId(buildingId: Long): List<InspectionEntity> {
        return withContext(Dispatchers.IO) {
            // Same joining of open and unsynced rows as loadOpenInspection, restricted to one
            // building.
            val opens = inspectionDao.loadOpenInspectionsByBuildingId(buildingId).toMutableList()
            val unsynced = inspectionDao.loadUnSyncedInpsectionsByBuildingId(buildingId)

            if (unsynced.isNotEmpty()) opens += unsynced

            opens
        }
    }

    override suspend fun loadNewInspectionByBuildingId(buildingId: Long): List<InspectionEntity> {
        return withContext(Dispatchers.IO) {
            inspectionDao.loadNewInspectionsByBuildingId(buildingId)
        }
    }

    /**
     * Runs on Default rather than IO and leaves all the work to loadUnSyncedInspectionsWork.
     */
    override suspend fun loadUnSyncedInspections(): List<Inspection> = withContext(Dispatchers.Default) { loadUnSyncedInspectionsWork() }


    /**********************************************
     * Load complete
     */
    override suspend fun loadComplete(withEntityId: Long, force: Boolean): Inspection = withContext(Dispatchers.Default) { loadCompleteWait(withEntityId) }

    /**
     * Builds the complete inspection first, then passes it with its entity id to
     * generateAndStoreInspectionBundleCo, whose return value becomes the result.
     */
    override suspend fun loadCompleteInspectionBundle(withEntityId: Long): InspectionBundle = withContext(Dispatchers.Default) {
        // The one-argument call takes the default value of force declared on the interface method.
        val inspection: Inspection = loadComplete(withEntityId)

        inspectionCacheService.generateAndStoreInspectionBundleCo(withEntityId, inspection)
    }

    /**********************************************
     * Store
     */

    override suspend fun store(inspection: Inspection): Long {
        // storeWork does the persisting; this wrapper only chooses the Default dispatcher.
        return withContext(Dispatchers.Default) { storeWork(inspection) }
    }

    /**
     * Launches a detached coroutine on a new scope, so it returns before any row is written and
     * callers cannot await or cancel it. Server and local trees are paired level by level by
     * natural keys rather than ids: results by chkcategoryId, criteria by questionId, answers by
     * questionOptionId, any-answers by anyId, measurements by measureId and photos by createdAt.
     * Server items with no local match are skipped, except photos. A null server id reaching !!
     * throws, is logged, and stops all remaining updates.
     */
    internal fun updateInspectionDataIds(entityId: Long, server: Inspection, updateValues: Boolean) {
        CoroutineScope(Dispatchers.IO + SupervisorJob()).launch {
            try {

                // The local tree is loaded by entity id as the side to match against; an
                // inspection with no results ends the work at once.
                val local = loadComplete(entityId, true)

                // associateBy keeps the last item for a repeated key, so if two local results
                // share a chkcategoryId only the later one receives the server id.
                val insResults = local.insResult.associateBy { it.chkcategoryId }

                if (insResults.isEmpty()) return@launch

                //1. results with updated matchIds
                server.insResult.forEach { result ->
                    val updatedResult = insResults[result.chkcategoryId] ?: return@forEach

                    // Writes the server id and the server's updatedAt, converted to a Long, onto
                    // the local row found by entityId; for example, server result 501 with
                    // chkcategoryId 7 lands on the local result whose chkcategoryId is 7.
                    insResultRao.updateResultId(result.id!!, updatedResult.entityId, JodaDateTimeUtil.jodaDateTimeStringToDateLong(result.updatedAt))

                    // 2. insCriterion with updated matchIds
                    if (result.insCriteria.isNotEmpty()) {
                        // Criteria are searched only inside the matched result, so a questionId is
                        // resolved among that result's criteria and not across the whole
                        // inspection.
                        val insCriteria =
                            updatedResult.insCriteria.associateBy { it.questionId }

                        result.insCriteria.forEach { serverCriterion ->
                            val localCriterion =
                                insCriteria[serverCriterion.questionId] ?: return@forEach

                            // Without updateValues only ids and timestamps are copied and local
                            // values are kept; with it, the server comment also overwrites the
                            // local comment in the row.
                            if (!updateValues) {
                                insCriterionDao.updateCriterionId(
                                    serverCriterion.id!!,
                                    localCriterion.entityId,
                                    JodaDateTimeUtil.jodaDateTimeStringToDateLong(serverCriterion.updatedAt)
                                )
                            } else {
                                insCriterionDao.updateCriterionIdAndComment(
                                    serverCriterion.id!!,
                                    localCriterion.entityId,
                                    JodaDateTimeUtil.jodaDateTimeStringToDateLong(serverCriterion.updatedAt),
                                    serverCriterion.comment
                                )

                                // Keeps the loaded criterion in step with the row just written.
                                localCriterion.comment = serverCriterion.comment
                            }


                            // 3. answers with updated matchIds
                            val serverAnswers = serverCriterion.insAnswers

                            if (serverAnswers.isNotEmpty()) {
                                // Answers are keyed by questionOptionId within the matched
                                // criterion; a repeated key keeps only the last local answer.
                                val localAnswers =
                                    localCriterion.insAnswers.associateBy { it.questionOptionId }

                                serverAnswers.forEach { serverAnswer ->
                                    val localAnswer =
                                        localAnswers[serverAnswer.questionOptionId] ?: return@forEach

                                    if (!updateValues) {
                                        insAnswerDao.updateAnswerId(
                                            serverAnswer.id!!,
                                            localAnswer.entityId,
                                            JodaDateTimeUtil.jodaDateTimeStringToDateLong(serverAnswer.updatedAt)
                                        )
                                    } else {
                                        // With updateValues the server's selected value replaces
                                        // the local selection in the row as well as the id.
                                        insAnswerDao.updateAnswerIdAndValue(
                                            serverAnswer.id!!,
                                            localAnswer.entityId,
                                            JodaDateTimeUtil.jodaDateTimeStringToDateLong(serverAnswer.updatedAt),
                                            serverAnswer.selected
                                        )

                                        localAnswer.selected = serverAnswer.selected
                                    }

                                }
                            }


                            // 4. answers with updated matchIds
                            val serverAnyAnswers = serverCriterion.insAnyAnswers
                            if (serverAnyAnswers.isNotEmpty()) {

                                // Any-answers pair by anyId, again keeping only the last local
                                // entry for a repeated key.
                                val localAnyAnswers =
                                    localCriterion.insAnyAnswers.associateBy { it.anyId }

                                serverAnyAnswers.forEach { serverAnyAnswer ->
                                    val localAnswer =
                                        localAnyAnswers[serverAnyAnswer.anyId] ?: return@forEach

                                    if (!updateValues) {
                                        insAnyAnswerDao.updateAnyAnswerId(
                                            serverAnyAnswer.id!!,
                                            localAnswer.entityId,
                                            JodaDateTimeUtil.jodaDateTimeStringToDateLong(serverAnyAnswer.updatedAt)
                                        )
                                    } else {

                                        // The value is passed second here, before the local entity
                                        // id, unlike the answer and criterion calls, which put it
                                        // last.
                                        insAnyAnswerDao.updateAnyAnswerIdAndValue(
                                            serverAnyAnswer.id!!,
                                            serverAnyAnswer.value,
                                            localAnswer.entityId,
                                            JodaDateTimeUtil.jodaDateTimeStringToDateLong(serverAnyAnswer.updatedAt)
                                        )

                                        localAnswer.value = serverAnyAnswer.value

                                    }
                                }
                            }


                            // 5. Measurements with updated matchIds
                            val serverMeasuremets = serverCriterion.insMeasurements
                            if (serverMeasuremets.isNotEmpty()) {

                                // Measurements pair by measureId and receive only the server id;
                                // no timestamp or value is copied, whatever updateValues is.
                                val localMeasurements =
                                    localCriterion.insMeasurements.associateBy { it.measureId }

                                serverMeasuremets.forEach { serverMeasurement ->
                                    val localMeasurement =
                                        localMeasurements[serverMeasurement.measureId]

                                    if (localMeasurement == null) return@forEach

                                    insMeasurementDao.updateMeasurementId(
                                        serverMeasurement.id!!,
                                        localMeasurement.entityId
                                    )

                                }
                            }

                            //6. Photos with updated matchIds if the latest values
                            val serverPhotos = serverCriterion.pictures

                            // Photos are handled only when updateValues is set; otherwise server
                            // photos are ignored completely.
                            if (updateValues && serverPhotos.isNotEmpty()) {
                                // Photos pair by createdAt, so two local photos with the same
                                // createdAt collapse to one key and the later one wins.
                                val localPhotos =
                                    localCriterion.pictures.associateBy { it.createdAt }

                                val photosToCache = mutableListOf<Photo>()

                                serverPhotos.forEach { serverPhoto ->
                                    val localPhoto = localPhotos[serverPhoto.createdAt]

                                    // A matched photo takes the server id and comment, and the
                                    // full row is then rewritten from a copy carrying the server
                                    // id and linked to this criterion.
                                    if (localPhoto != null) {
                                        //update its value on dao
                                        photoInspectionDao.updatePhotoId(serverPhoto.id!!, localPhoto.entityId)

                                        localPhoto.comment = serverPhoto.comment
                                        photoInspectionDao.updatePhoto(
                                            localPhoto.copy(id = serverPhoto.id).toPhotoInspectionEntity(localCriterion.entityId)
                                        )

                                    } else {
                                        // A server photo with no local match is inserted as a new
                                        // row under this criterion, and the row id returned by
                                        // insert becomes its entityId.
                                        val entity = serverPhoto.toPhotoInspectionEntity(
                                            localCriterion.entityId
                                        )

                                        val photoEntityId = photoInspectionDao.insert(entity)

                                        val insertedPhoto = serverPhoto.copy(
                                            insCriterionEntityId = localCriterion.entityId,
                                            entityId = photoEntityId
                                        )

                                        photosToCache.add(insertedPhoto)
                                    }

                                }

                                // New photos are put on the loaded criterion only when it had no
                                // photos before; when some existed, the inserted rows are in the
                                // database but not in this in-memory list.
                                if (localPhotos.isEmpty()) {
                                    localCriterion.pictures = photosToCache
                                }

                            }

                        }
                    }

                }
            } catch (e: Throwable) {
                // Catching Throwable keeps a failure inside this detached coroutine from escaping
                // as an uncaught exception, and the SupervisorJob means no other job is cancelled.
                Timber.e(e, "something went wrong while updating inspection ids")
            }


        }

    }

    /**
     * Gives the inspection and every nested item a fresh generated entityId and points each child
     * at its parent's new id. Parents are assigned before their children are visited, so every
     * child links to an id from the same pass. The object is changed in place and returned, so any
     * earlier entity ids on it are overwritten.
     */
    internal fun createEntityIdsInInspectionData(inspection: Inspection): Inspection {

        return inspection.apply {
            entityId = Long.generateNumberId()

            insResult.forEach { insResult ->
                insResult.entityId = Long.generateNumberId()
                // entityId here is the inspection's, taken from the apply receiver, because the
                // results lambda names its own parameter.
                insResult.inspectionEntityId = entityId

                insResult.insCriteria.forEach { criterion ->
                    criterion.entityId = Long.generateNumberId()
                    criterion.insResultEntityId = insResult.entityId

                    criterion.insAnswers.forEach { answer ->
                        answer.entityId = Long.generateNumberId()
                        answer.insCriterionEntityId = criterion.entityId
                    }

                    criterion.insAnyAnswers.forEach { answer ->
                        answer.entityId = Long.generateNumberId()
                        answer.insCriterionEntityId = criterion.entityId
                    }

                    criterion.insMeasurements.forEach { measurement ->
                        measurement.entityId = Long.generateNumberId()
                        measurement.insCriterionEntityId = criterion.entityId
                    }

                    criterion.pictures.forEach { photo ->
                        photo.entityId = Long.generateNumberId()
                        photo.insCriterionEntityId = criterion.entityId
                    }
                }
            }
        }

    }

    override suspend fun store(inspections: List<Inspection>): List<Long> {
        // The list is copied into a new mutable list, so storeInspections can change its list
        // without touching the caller's.
        return withContext(Dispatchers.Default) { storeInspections(inspections.toMutableList()) }
    }

    override suspend fun updateIds(inspections: List<Inspection>, inspectionIds: List<Long>): Int {
        // Passes this repository to UpdateInspectionIds together with the inspections and ids, and
        // returns the count its run produces.
        return withContext(Dispatchers.Default) { UpdateInspectionIds(this@InspectionRepositoryImpl, inspections, inspectionIds).run() }
    }


    override suspend fun getUnSyncedCount(): Int {
        return withContext(Dispatchers.IO) {
            inspectionDao.unSyncedCount()
        }
    }

    override suspend fun markInspectionDone(withEntityId: Long): Int {
        return withContext(Dispatchers.IO) {
            // The done timestamp is the current time in milliseconds, taken when the call runs.
            val ts = JodaDateTimeUtil.now().millis

            inspectionDao.markDone(withEntityId, ts)
        }
    }

    override suspend fun generateMapCriteria(inspection: Inspection): LinkedHashMap<Long, InsCriterion> {
        return withContext(Dispatchers.Default) {
            inspectionCacheService.generateMapCriteria(inspection)
        }
    }


    /**************************************
     * Update
     ************************************/
    override suspend fun updateAnswer(answer: InsAnswer): Int {
        return withContext(Dispatchers.IO) {
            // A null parent criterion id falls back to 0 rather than failing; the other child
            // update methods below use the same fallback for their parent ids.
            val entity = answer.toInsAnswerEntity(answer.insCriterionEntityId ?: 0)
            insAnswerDao.updateAnswers(entity)
        }
    }

    override suspend fun updateAnyAnswer(anyAnswer: InsAnyAnswer): Int {
        return withContext(Dispatchers.IO) {
            val entity = anyAnswer.toInsAnyAnswerEntity(anyAnswer.insCriterionEntityId ?: 0)
            insAnyAnswerDao.updateAnyAnswers(entity)
        }
    }

    override suspend fun updateMeasurement(measurement: InsMeasurement): Int {
        return withContext(Dispatchers.IO) {
            val entity = measurement.toInsMeasurementEntity(measurement.insCriterionEntityId ?: 0)
            insMeasurementDao.updateMeasurements(entity)
        }
    }

    override suspend fun updateCriterion(criterion: InsCriterion): Int {
        return withContext(Dispatchers.IO) {
            val entity = criterion.toInsCriterionEntity(criterion.insResultEntityId ?: 0)

            insCriterionDao.updateCriteria(entity)
        }
    }

    override suspend fun updateResult(insResult: InsResult): Int {
        return withContext(Dispatchers.IO) {
            // Results pass the inspection id as well as the parent entity id.
            val entity = insResult.toInsResultEntity(insResult.inspectionEntityId ?: 0, insResult.inspectionId)

            insResultRao.updateResult(entity)
        }
    }

    override suspend fun updateInspection(inspection: Inspection): Int {
        return withContext(Dispatchers.IO) {
            // Sets unsynced on the caller's object before conversion, so every inspection saved
            // here is stored as unsynced and the caller's object carries the flag too.
            inspection.unsynced = true
            val entity = inspection.toInspectionEntity()

            inspectionDao.updateInspections(entity)

        }
    }

    override suspend fun updatePhoto(photo: Photo): Int {
        return withContext(Dispatchers.IO) {
            val entity = photo.toPhotoInspectionEntity(photo.insCriterionEntityId ?: 0)
            photoInspectionDao.updatePhoto(entity)
        }
    }

    override suspend fun updatePhotoMeta(meta: PhotoMeta): Int {
        // Runs on the caller's dispatcher and writes through the DAO's insert; the result is
        // always 1, whatever insert returns.
        val entity = meta.toPhotoInspectionMetaEntity(meta.photoInspectionEntityId ?: 0L)
        return photoInspectionMetaDao.insert(entity).run {
            1
        }
    }

    override suspend fun deleteInspection(entityId: Long): Int {
        return withContext(Dispatchers.IO) {
            // Exactly one deleted row counts as success; zero rows, or more than one, are logged
            // and reported as -1.
            val result = inspectionDao.deleteInspection(entityId)

            if (result == 1) 1
            else {
                Timber.e("Expected 1 row affected got $result")
                -1
            }
        }
    }

    override fun setCurrentProcessingInspectionId(inspectionEntityId: Long) {
        currentProcessingInspectionId = inspectionEntityId
    }

    override fun unsetCurrentProcessingInspectionId() {
        currentProcessingInspectionId = null
    }

    /**
     * Moves to the Default dispatcher and returns the count from the two-argument
     * setCriterionPhotos.
     */
    override suspend fun setCriterionPhotos(inspectionEntityId: Long, insCriterionEntityId: Long, photos: List<Photo>): Int {
        return withContext(Dispatchers.Default) {
            setCriterionPhotos(insCriterionEntityId, photos)
        }

    }

    private suspend fun orderedInspection(inspection: Inspection): Inspection {
        return withContext(Dispatchers.Default) {
            // The fully qualified name is needed: an unqualified call here would resolve to this
            // member and recurse instead of reaching the package-level function.
            com.norrerex.app.core.domain.inspection.orderedInspection(inspection)
        }

    }

    companion object{
        const val INSPECTION_DELETE_UNEXPECTED = "com.norrerex.app.core.domain.inspection.error.unexpected"
    }
}
