/*
 * Keeps an in-memory cache of checklists keyed by id, each wrapped in a ChecklistBundle that can
 * also hold id-indexed maps of criteria, options, measurements and any-answers built from the
 * checklist's categories. Checklists enter through store, addChecklists or the bundle-generating
 * methods, and come back out as plain values, Rx Flowables or suspend functions. Single-checklist
 * loads read from objectReaderWriter under the key "checklist_<id>" when the cached copy has no
 * categories. Bundle loaders reuse a cached bundle only when at least one of its option,
 * measurement or any-answer maps is set; otherwise they regenerate it and cache the result.
 */
package com.norrerex.app.core.data

import com.norrerex.app.model.Checklist
import com.norrerex.app.model.ChecklistBundle
import com.norrerex.app.model.ChkAnyAnswer
import com.norrerex.app.model.ChkCriterion
import com.norrerex.app.model.ChkMeasurement
import com.norrerex.app.model.ChkOption
import com.norrerex.app.util.ObjectReaderWriter
import com.norrerex.app.util.PreferenceHelper
import com.norrerex.app.util.PrintTimeDebug
import com.google.gson.Gson
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import java.io.FileNotFoundException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

class ChecklistCacheService @Inject constructor(
): CacheServiceImpl<Checklist, Long>(){

    /**
     * Callers can match these strings against the message of a thrown Throwable to tell which
     * failure occurred.
     */
    companion object {
        const val ERR_CHECKLIST_NULL = "com.norrerex.app.core.data.ChecklistCacheService.err.checklist.null"
        const val ERR_CHECKLIST_CATEGORIES_EMPTY = "com.norrerex.app.core.data.ChecklistCacheService.err.checklist.categories.empty"
        const val ERR_CHECKLIST_BUNDLE_NULL = "com.norrerex.app.core.data.ChecklistCacheService.err.checklist.bundle.null"
    }

    /**
     * With the injected no-arg constructor, these lateinit fields must be filled by field
     * injection before any method touches them; otherwise Kotlin throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var preferenceHelper: PreferenceHelper

    @Inject
    lateinit var gson: Gson

    @Inject
    lateinit var objectReaderWriter: ObjectReaderWriter

    /**
     * The map is keyed by checklist id. Because mutableMapOf keeps insertion order, get lists
     * checklists in first-insert order, and replacing an existing key keeps its position.
     */
    private var mapChecklists = mutableMapOf<Long, ChecklistBundle>()
    private val printTimeDebug = PrintTimeDebug()
    private var initializer: Flowable<List<Checklist>>? = null

    /**
     * Used for manual wiring, such as in tests: it fills the same fields that injection would set.
     */
    constructor(
        preferenceHelper: PreferenceHelper,
        gson: Gson,
        objectReaderWriter: ObjectReaderWriter
    ) : this() {
        Timber.v("constructor")
        this.preferenceHelper = preferenceHelper
        this.gson = gson
        this.objectReaderWriter = objectReaderWriter
    }

    /**
     * Emits one snapshot of get(), taken when the Flowable is subscribed, and then completes.
     */
    fun load(): Flowable<List<Checklist>> {
        return Flowable.create(
            {
                it.onNext(get())
                it.onComplete()
            },
            BackpressureStrategy.BUFFER
        )
    }
    suspend fun loadCo(): List<Checklist> = withContext(Dispatchers.Default) {
        return@withContext get()
    }

    /**
     * Every step is deferred until subscription. A checklist missing from the cache errors at
     * once, without a read. A cached checklist with no categories is replaced by the stored object
     * if that one has categories. A missing file is swallowed and ends in "Checklist not found".
     */
    override fun load(withId: Long): Flowable<Checklist> {
        return Flowable.defer{
            Timber.v("load")
            val checklist = getChecklistById(withId)
            if(checklist != null){
                if(checklist.categories.isNotEmpty()){
                    return@defer Flowable.just(checklist)
                }
                // Cached copy has no categories: fall back to the persisted checklist
                try {
                    val result = objectReaderWriter.read("checklist_" + withId)
                    val checklist = result as Checklist
                    return@defer if (checklist.categories.isNotEmpty()) {
                        Flowable.just(checklist)
                    } else {
                        Flowable.error(Throwable("Checklist categories are empty!"))
                    }
                } catch (err: FileNotFoundException){
                    err.printStackTrace()
                }

            }
            Flowable.error(Throwable("Checklist not found"))
        }
    }

    /**
     * Works like load(withId) but throws instead of emitting errors. ERR_CHECKLIST_NULL covers
     * both a cache miss and a missing file. The empty-categories Throwable is thrown inside the
     * try, but only FileNotFoundException is caught there, so that error reaches the caller.
     */
    suspend fun loadCo(withId: Long): Checklist = withContext(Dispatchers.Default) {
        val checklist = getChecklistById(withId)
            ?: throw Throwable(ERR_CHECKLIST_NULL)
        if (checklist.categories.isNotEmpty()) {
            return@withContext checklist
        }
        try {
            val result = objectReaderWriter.readCo("checklist_" + withId)
            val loadedChecklist = result as Checklist
            if (loadedChecklist.categories.isEmpty()) {
                throw Throwable("Checklist categories are empty!")
            }
            return@withContext loadedChecklist
        } catch (err: FileNotFoundException){
            err.printStackTrace()
        }
        throw Throwable(ERR_CHECKLIST_NULL)
    }

    /**
     * Skips the category check and the storage fallback, and wraps whatever getChecklistById
     * returns.
     */
    fun loadUnsafe(withId: Long): Flowable<Checklist> {
        return Flowable.defer {
            Timber.v("loadUnsafe")
            return@defer Flowable.just(getChecklistById(withId))
        }
    }

    /**
     * Builds a new list on each call, so later cache changes do not alter a list already returned.
     */
    fun get(): List<Checklist> {
        Timber.v("get")
        return mapChecklists.values.map { it.checklist }
    }

    /**
     * Replaces any cached bundle with the same id no matter what its updatedAt is, unlike
     * addChecklists.
     */
    fun store(checklist: Checklist) {
        Timber.v("store")
        addChecklist(checklist)
        initializer = null
    }

    fun storeAsync(checklist: Checklist): Flowable<Checklist> {
        Timber.v("storeAync")
        // The work runs on whatever thread subscribes, because no scheduler is applied here.
        return Flowable.create<Checklist>({
            subscriber->
            store(checklist)
            subscriber.onNext(checklist)
            subscriber.onComplete()
        }, BackpressureStrategy.BUFFER)
    }
    suspend fun storeCo(checklist: Checklist): Checklist = withContext(Dispatchers.Default) {
        store(checklist)
        checklist
    }


    /**
     * Only removes the preference entry and emits the result of remove; the in-memory bundle stays
     * cached.
     */
    fun delete(withId: Long): Flowable<Boolean> {
        return Flowable.defer{
            Timber.v("delete")
            Flowable.just(
                preferenceHelper.remove("checklist_" + withId)
            )
        }
    }

    /**
     * Clears both the in-memory cache and the stored checklist ids.
     */
    suspend fun delete(): Unit = withContext(Dispatchers.Default){
        Timber.v("delete2")
        mapChecklists.clear()
        preferenceHelper.clearChecklistIds()
    }

    fun addChecklists(checklists : List<Checklist>){
        Timber.d("adding checklists... ")
        for (item in checklists) {
            val checklist = mapChecklists[item.id]
            if (checklist == null) {
                addChecklist(item)
                continue
            }
            // Replace the cached checklist only when the incoming one is newer
            val chkToCheck = checklist.checklist
            // Both timestamps must be non-null. For example, cached 100 and incoming 200 replaces
            // the entry, while incoming null or 100 keeps the cached one.
            if (chkToCheck.updatedAt != null && item.updatedAt != null
                && chkToCheck.updatedAt!! < item.updatedAt!!)
            {
                addChecklist(item)
            }
        }
    }
    private fun addChecklist(checklist : Checklist){
        Timber.d("adding checklist")
        mapChecklists[checklist.id] = generateChecklistBundle(checklist)
    }

    /**
     * Builds the bundle, sets its checklist to the argument and overwrites the cache entry for
     * that id. Used by loadChecklistBundle when no usable bundle is cached.
     */
    private fun generateAndStoreChecklistBundle(checklist : Checklist): Flowable<ChecklistBundle> {
        Timber.v("generating checklist bundle")
        return Flowable.create<ChecklistBundle>({
            subscriber->
            val chk = generateChecklistBundle(checklist)
            chk.checklist = checklist
            mapChecklists[checklist.id] = chk
            subscriber.onNext(chk)
            subscriber.onComplete()
        },BackpressureStrategy.BUFFER)
    }

    suspend fun generateAndStoreChecklistBundleCo(checklist: Checklist): ChecklistBundle = withContext(Dispatchers.Default) {
        val chk = generateChecklistBundle(checklist)
        chk.checklist = checklist
        mapChecklists[checklist.id] = chk
        return@withContext chk
    }

    /**
     * Mutates the cached checklist object in place, copying only status, updatedAt and
     * hasCategories, and leaves the derived maps untouched. If the id is not cached, it does
     * nothing.
     */
    suspend fun updateChecklist(checklist : Checklist) = withContext(Dispatchers.IO){
        val checklistSaved = mapChecklists[checklist.id]
        if(checklistSaved != null){
            checklistSaved.checklist.status = checklist.status
            checklistSaved.checklist.updatedAt = checklist.updatedAt
            checklistSaved.checklist.hasCategories = checklist.hasCategories
            mapChecklists[checklist.id] = checklistSaved
        }
    }

    /**
     * Yields null for an unknown id. Otherwise it returns copy() of the cached checklist, not the
     * instance held in the map.
     */
    fun getChecklistById(id:Long):Checklist?{
        return mapChecklists[id]?.checklist?.copy()
    }

    fun getChecklistsCount():Int{
        Timber.v("getChecklistsCount")
        return mapChecklists.size
    }
    /**
     * Returns the cached bundle instance itself, so changes made by the caller are seen by the
     * cache.
     */
    fun getChecklistBundleById(id:Long):ChecklistBundle?{
        Timber.v("getChecklistBundleById")
        return mapChecklists[id]
    }

    /**
     * An argument with no categories is rejected before the cache is checked, even if a full
     * bundle is already cached for that id.
     */
    fun loadChecklistBundle(checklist: Checklist): Flowable<ChecklistBundle>{
        Timber.v("loadChecklistBundle")
        return Flowable.defer {
            if (checklist.categories.isEmpty()) {
                return@defer Flowable.error<ChecklistBundle>(Throwable("Checklist categories are empty!"))
            }
            val chkMap = mapChecklists[checklist.id]
            if(chkMap != null && (chkMap.mapOptions != null ||
                            chkMap.mapMeasurements != null ||
                            chkMap.mapAnyAnswer != null)){
                return@defer Flowable.just(chkMap)
            }
            return@defer generateAndStoreChecklistBundle(checklist)
        }
    }

    suspend fun loadAndGenerateChecklistBundle(checklist: Checklist): ChecklistBundle = withContext(Dispatchers.Default){
        if (checklist.categories.isEmpty()) {
            throw Throwable(ERR_CHECKLIST_CATEGORIES_EMPTY)
        }
        val chkMap = mapChecklists[checklist.id]
        if (chkMap != null && (chkMap.mapOptions != null ||
                        chkMap.mapMeasurements != null ||
                        chkMap.mapAnyAnswer != null)) {
            return@withContext chkMap
        }
        return@withContext generateAndStoreChecklistBundleCo(checklist)
    }

    /**
     * Never generates: it succeeds only for a bundle already built by one of the generating
     * methods, and otherwise throws ERR_CHECKLIST_BUNDLE_NULL.
     */
    suspend fun loadChecklistBundleCo(checklistId: Long): ChecklistBundle = withContext(Dispatchers.Default){
        val chkMap = mapChecklists[checklistId]
        if (chkMap != null && (chkMap.mapOptions != null ||
                        chkMap.mapMeasurements != null ||
                        chkMap.mapAnyAnswer != null)) {
            return@withContext chkMap
        }
        throw Throwable(ERR_CHECKLIST_BUNDLE_NULL)
    }

    /**
     * When categories is empty, the bundle is built from the checklist alone, so its derived maps
     * are whatever the one-argument constructor leaves.
     */
    fun generateChecklistBundle(checklist : Checklist) : ChecklistBundle{
        Timber.v("generateChecklistBundle")
        return if(checklist.categories.size > 0)
            ChecklistBundle(
                checklist,
                generateChkMapCriteria(checklist),
                generateChkMapOptions(checklist),
                generateChkMapMeasurements(checklist),
                generateChkMapAnyAnswers(checklist)
            )
        else
            ChecklistBundle(checklist)
    }

    /**
     * The maps follow category, then criterion, then item order. If an id repeats, the later item
     * replaces the value but keeps the first insertion's position in the LinkedHashMap.
     */
    private fun generateChkMapCriteria(checklist : Checklist): LinkedHashMap<Long,ChkCriterion> {
        val mapCriteria = LinkedHashMap<Long,ChkCriterion>()
        checklist.categories.forEach{
            it.criteria.forEach{criterion->
                mapCriteria[criterion.id] = criterion
            }
        }
        return mapCriteria
    }
    /**
     * Options from every criterion in every category go into one map, so ids must be unique across
     * the whole checklist to avoid overwrites.
     */
    private fun generateChkMapOptions(checklist : Checklist):LinkedHashMap<Long,ChkOption>{
        val mapOptions = LinkedHashMap<Long,ChkOption>()
        checklist.categories.forEach{
            it.criteria.forEach{criterion->
                criterion.options.forEach { option ->
                    mapOptions[option.id] = option
                }
            }
        }
        return mapOptions
    }
    /**
     * Measurements are collected across all criteria in the same traversal order as the option
     * map.
     */
    private fun generateChkMapMeasurements(checklist : Checklist):LinkedHashMap<Long,ChkMeasurement>{
        val mapMeasurement = LinkedHashMap<Long,ChkMeasurement>()
        checklist.categories.forEach{
            it.criteria.forEach{criterion->
                criterion.measurements.forEach {
                    mapMeasurement[it.id] = it
                }
            }
        }
        return mapMeasurement
    }
    /**
     * Any-answers follow the same rule: the last item with a given id wins.
     */
    private fun generateChkMapAnyAnswers(checklist: Checklist):LinkedHashMap<Long,ChkAnyAnswer>{
        val mapAnyAnswer = LinkedHashMap<Long,ChkAnyAnswer>()
        checklist.categories.forEach{
            it.criteria.forEach{criterion->
                criterion.anyAnswers.forEach {
                    mapAnyAnswer[it.id] = it
                }
            }
        }
        return mapAnyAnswer
    }
}
