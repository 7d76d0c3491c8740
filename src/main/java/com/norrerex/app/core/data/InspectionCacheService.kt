/*
 * Keeps inspections in memory in a LinkedHashMap keyed by entity id, each wrapped in an
 * InspectionBundle that can also hold lookup maps built from the inspection's results. Entries
 * come in through saveInspection, addInspections or the generate-and-store methods, and are read
 * back as RxJava Flowables, as plain calls or as suspend calls run on Dispatchers.Default or IO.
 * Building a bundle walks every result and criterion and indexes criteria by question id, answers
 * by option id, measurements by measure id and any-answers by any id. updateIds and
 * markInspectionDone change the cached Inspection objects in place, so callers holding those
 * objects see the new values.
 */
package com.norrerex.app.core.data

import com.norrerex.app.model.InsAnswer
import com.norrerex.app.model.InsAnyAnswer
import com.norrerex.app.model.InsCriterion
import com.norrerex.app.model.InsMeasurement
import com.norrerex.app.model.Inspection
import com.norrerex.app.model.InspectionBundle
import com.norrerex.app.util.JodaDateTimeUtil
import com.norrerex.app.util.ObjectReaderWriter
import com.norrerex.app.util.PreferenceHelper
import com.norrerex.app.util.PrintTimeDebug
import com.google.gson.Gson
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber
import javax.inject.Inject

class InspectionCacheService @Inject constructor() {

    private val printTimeDebug = PrintTimeDebug()

    @Inject
    lateinit var preferenceHelper: PreferenceHelper
    @Inject
    lateinit var gson: Gson
    @Inject
    lateinit var objectReaderWriter: ObjectReaderWriter
    private lateinit var buildingCacheService: BuildingCacheService

    constructor(preferenceHelper: PreferenceHelper,
                gson: Gson,
                objectReaderWriter: ObjectReaderWriter,
                buildingCacheService: BuildingCacheService) : this() {
        this.preferenceHelper = preferenceHelper
        this.gson = gson
        this.objectReaderWriter = objectReaderWriter
        this.buildingCacheService = buildingCacheService
    }

    // In-memory inspection bundles keyed by entity id
    private var mapLocalInspections : MutableMap<Long, InspectionBundle> = LinkedHashMap()

    /**
     * Flowable.defer runs the lookup when subscribed, not when called. A non-numeric id throws
     * NumberFormatException and an absent key makes the !! throw. Either exception is sent
     * downstream as an error, so "12" finds key 12L and "abc" ends in onError.
     */
    fun load(localId: String): Flowable<Inspection> {

        return Flowable.defer {
            try {
                val inspection = mapLocalInspections[localId.toLong()]!!.inspection
                Flowable.just(inspection)
            } catch (e: Exception) {
                Flowable.error(e)
            }
        }
    }

    /**
     * Returns null when no bundle is stored for the entity id.
     */
    suspend fun loadCo(entityId: Long): Inspection? {

        return withContext(Dispatchers.Default) {
            mapLocalInspections[entityId]?.inspection
        }
    }

    /**
     * map copies the values into a new list while the lock is held, so callers get a snapshot
     * rather than a live view.
     */
    suspend fun load(): List<Inspection> {
        return withContext(Dispatchers.Default) {
            synchronized(mapLocalInspections) {
                mapLocalInspections.values.map { x -> x.inspection }
            }
        }
    }

    /**
     * Matches on the Inspection's own id, which updateIds sets, not on the entity-id key; the
     * first match wins.
     */
    suspend fun loadInspectionById(inspectionId: Long): Inspection? {
        return withContext(Dispatchers.Default) {
            val inspection = load()
            inspection.firstOrNull { x -> x.id == inspectionId }
        }
    }

    /**
     * Keeps bundles whose inspection reports isInProgress, then sorts descending on the inProgress
     * field.
     */
    suspend fun loadOpenInspection(): List<Inspection> {
        return withContext(Dispatchers.Default) {
                mapLocalInspections.values.filter { x -> x.inspection.isInProgress() }.map { x -> x.inspection }
                    .sortedByDescending { it.inProgress }
        }
    }

    suspend fun loadNewInspection(): List<Inspection> {
        return withContext(Dispatchers.Default) {
            mapLocalInspections.values.filter { x -> x.inspection.isNew() }.map { x -> x.inspection }
                .sortedByDescending { it.createdAt }
        }
    }

    suspend fun loadOpenInspectionByBuildingId(buildingId: Long): List<Inspection> {
        return withContext(Dispatchers.Default) {
            loadOpenInspection().filter { x -> x.buildingId == buildingId }.sortedByDescending { it.inProgress }
        }
    }
    suspend fun loadNewInspectionByBuildingId(buildingId: Long): List<Inspection> {
        return withContext(Dispatchers.Default) {
            loadNewInspection().filter { x -> x.buildingId == buildingId }.sortedByDescending { it.createdAt }
        }
    }

    /**
     * Only open inspections are checked, so an unsynced inspection that is not in progress is left
     * out.
     */
    suspend fun loadUnSyncedInspections(): List<Inspection> {
        return withContext(Dispatchers.Default) {
            loadOpenInspection().filter { x -> x.unsynced }
        }
    }

    /**
     * True only if an entry existed under that entity id.
     */
    suspend fun removeInspection(withEntityId: Long): Boolean {
        return withContext(Dispatchers.Default) {
            synchronized(mapLocalInspections) {
                mapLocalInspections.remove(withEntityId) != null
            }
        }
    }

    /**
     * The two lists are paired by index. Entity ids with no cached bundle are skipped and not
     * counted. For entity ids [5, 9] and ids [100, 200] with only 5 cached, inspection 5 gets id
     * 100, is marked synced, and 1 is returned.
     */
    suspend fun updateIds(inspectionEntityIds: List<Long>, inspectionIds: List<Long>): Int {
        return withContext(Dispatchers.Default) {
            var count = 0
            inspectionEntityIds.forEachIndexed { index, inspectionEntityId ->
                val bundle = synchronized(mapLocalInspections) { mapLocalInspections[inspectionEntityId] }
                if (bundle != null) {
                    val inspection = bundle.inspection
                    inspection.id = inspectionIds[index]
                    inspection.unsynced = false;
                    bundle.inspection = inspection
                    synchronized(mapLocalInspections) {
                        mapLocalInspections[inspectionEntityId] = bundle
                    }
                    count++
                }
            }
            count
        }
    }

    /**
     * Sets done, updatedAt and inProgress to the same formatted date string. Returns 1 when the
     * entity is cached and 0 otherwise.
     */
    suspend fun markInspectionDone(withEntityId: Long, dateTimeMillis: Long): Int {
        return withContext(Dispatchers.IO) {
            val bundle = mapLocalInspections[withEntityId]
            if (bundle != null) {
                val insp = bundle.inspection
                val done = JodaDateTimeUtil.jodaDateTimeLongToDateString(dateTimeMillis)
                insp.done = done
                // Throws if the formatter returned null.
                insp.updatedAt = done!!
                insp.inProgress = done
                1
            } else
                0
        }
    }

    /**
     * Removes every cached bundle and always reports true.
     */
    suspend fun delete(): Boolean {
        return withContext(Dispatchers.Default) {
            mapLocalInspections.clear()
            true
        }
    }


    fun getInspectionById(inspectionId: Long): Inspection? {
        // Compares the bundle's id, not the inspection's. singleOrNull gives null both when
        // nothing matches and when more than one bundle matches.
        return mapLocalInspections.values.filter { x -> x.id == inspectionId }.singleOrNull()?.inspection
    }

    fun getInspectionBundleByLocalId(localId: String): InspectionBundle? {

        // localId must parse as a Long, otherwise NumberFormatException is thrown.
        val bundle = mapLocalInspections[localId.toLong()]
        return bundle
    }


    /**
     * A new entry gets a bundle with only the inspection. An existing bundle swaps in the new
     * inspection but keeps the maps it built earlier.
     */
    fun saveInspection(entityId: Long, inspection: Inspection) {

        var bundle = mapLocalInspections[entityId]
        if(bundle == null)
            mapLocalInspections[entityId] = InspectionBundle(inspection)
        else
            bundle.inspection = inspection
    }

    /**
     * Unlike saveInspection, this rebuilds all lookup maps and replaces the whole bundle.
     */
    suspend fun saveInspectionCo(entityId: Long, inspection: Inspection) {

        generateAndStoreInspectionBundleCo(entityId, inspection)
    }

    /**
     * Each inspection is stored under its own entityId with freshly built maps. When two
     * inspections share an entityId, the later one in the list wins.
     */
    fun addInspections(inspections: List<Inspection>) {
        for (inspection in inspections) {
            mapLocalInspections[inspection.entityId] = generateInspectionBundle(inspection)
        }
    }

    fun loadInspectionBundle(localId: String, inspection: Inspection): Flowable<InspectionBundle> {
        Timber.v("load inspectionBundle")

        // Null or empty results end in onError. A cached bundle that already has mappedQuestions
        // is reused. Otherwise a bundle is built from the passed inspection and stored under
        // localId.
        return Flowable.defer {
            val inspectionBundle: InspectionBundle?
            if (!inspection.insResult.isNullOrEmpty()) {
                inspectionBundle = mapLocalInspections[localId.toLong()]
                if (inspectionBundle != null && inspectionBundle.mappedQuestions != null) {
                    Flowable.just(inspectionBundle)
                } else {
                    generateAndStoreInspectionBundle(localId, inspection)
                }
            } else {
                Flowable.error(Throwable("Inspection results are empty!"))
            }
        }
    }

    suspend fun loadInspectionBundleCo(entityId: Long): InspectionBundle? {

        return withContext(Dispatchers.Default) {
            synchronized(mapLocalInspections) {


                return@withContext mapLocalInspections[entityId]
            }

        }
    }

    /**
     * The three question maps go into the constructor, and the criteria map is assigned afterwards
     * on the same bundle.
     */
    fun generateInspectionBundle(inspection: Inspection): InspectionBundle {
        val inspectionBundle = InspectionBundle(inspection, InspectionBundle.MappedQuestions(
            generateMapOptions(inspection),
            generateMapMeasurements(inspection),
            generateMapAnyAnswers(inspection)
        ))
        inspectionBundle.mappedInsCriteria = generateMapCriteria(inspection)
        return inspectionBundle
    }

    private fun generateAndStoreInspectionBundle(localId: String, inspection: Inspection) : Flowable<InspectionBundle> {

        // Stores the bundle before emitting, so a lookup made in onNext already finds it. Exactly
        // one item is emitted, then completion.
        return Flowable.create<InspectionBundle>({ emitter ->
            val inspectionBundle = generateInspectionBundle(inspection)

            synchronized(mapLocalInspections) {
                mapLocalInspections[localId.toLong()] = inspectionBundle
            }

            emitter.onNext(inspectionBundle)
            emitter.onComplete()
        }, BackpressureStrategy.BUFFER);


    }

    /**
     * Coroutine counterpart of generateAndStoreInspectionBundle. It overwrites any existing entry
     * for the entity id.
     */
    suspend fun generateAndStoreInspectionBundleCo(entityId: Long, inspection: Inspection) : InspectionBundle {

        return withContext(Dispatchers.Default) {
            val inspectionBundle = generateInspectionBundle(inspection)

            synchronized(mapLocalInspections) {
                mapLocalInspections[entityId] = inspectionBundle
            }

            inspectionBundle
        }

    }

    /**
     * Criteria from all results go into one map keyed by questionId. If questionId 7 appears
     * twice, the later criterion's value is kept, while LinkedHashMap keeps the key in its first
     * insertion position.
     */
    fun generateMapCriteria(inspection: Inspection): LinkedHashMap<Long, InsCriterion> {
        val mapCriteria = LinkedHashMap<Long, InsCriterion>()
        for (result in inspection.insResult) {
            for (criterion in result.insCriteria) {
                mapCriteria[criterion.questionId] = criterion
            }
        }
        return mapCriteria
    }

    private fun generateMapOptions(inspection: Inspection): LinkedHashMap<Long, InsAnswer> {
        val mapAnswers = LinkedHashMap<Long, InsAnswer>()
        for (result in inspection.insResult) {
            for (criterion in result.insCriteria) {
                // component1() is the criterion's first constructor property. Its answers are
                // keyed by questionOptionId, with later duplicates overwriting earlier ones.
                for (answer in criterion.component1()) {
                    mapAnswers[answer.questionOptionId] = answer
                }
            }
        }
        return mapAnswers
    }

    private fun generateMapMeasurements(inspection: Inspection): LinkedHashMap<Long, InsMeasurement> {
        val mapMeasurements = LinkedHashMap<Long, InsMeasurement>()
        for (result in inspection.insResult) {
            for (criterion in result.insCriteria) {
                // Uses the criterion's third constructor property, keyed by measureId; duplicates
                // overwrite as in the other maps.
                for (answer in criterion.component3()) {
                    mapMeasurements[answer.measureId] = answer
                }
            }
        }
        return mapMeasurements
    }

    private fun generateMapAnyAnswers(inspection: Inspection): LinkedHashMap<Long, InsAnyAnswer> {
        val mapAnyAnswers = LinkedHashMap<Long, InsAnyAnswer>()
        for (result in inspection.insResult) {
            for (criterion in result.insCriteria) {
                // Uses the criterion's second constructor property, keyed by anyId.
                for (answer in criterion.component2()) {
                    mapAnyAnswers[answer.anyId] = answer
                }
            }
        }
        return mapAnyAnswers
    }


}
