/*
 * Serves checklist data to the app by combining direct DAO queries with helper blocks for
 * multi-step work. Simple reads, deletes and flag updates go straight to DAOs taken from the
 * injected database, while storing, full-checklist assembly and required-criteria loading are
 * handed to helpers that receive this repository and so share its internal DAOs and fields. Two
 * pieces of shared state, the checklistMap cache and the storingChecklistIds set, are nulled by
 * clearCache and recreated empty by initialize. Cached lookups in loadComplete can therefore only
 * hit after initialize has run. Every public call switches dispatcher with withContext, and
 * requestChecklist can persist a fetched remote checklist through store.
 */
package com.norrerex.app.core.domain.checklist

import com.norrerex.app.core.dao.PhotoDao
import com.norrerex.app.core.dao.checklist.ChecklistDAO
import com.norrerex.app.core.dao.checklist.ChecklistMetaDao
import com.norrerex.app.core.dao.checklist.ChkAnyAnswerConfigurationDao
import com.norrerex.app.core.dao.checklist.ChkAnyAnswerDao
import com.norrerex.app.core.dao.checklist.ChkCategoryDao
import com.norrerex.app.core.dao.checklist.ChkCriterionDao
import com.norrerex.app.core.dao.checklist.ChkCriterionGroupConfigDao
import com.norrerex.app.core.dao.checklist.ChkCriterionMetaDao
import com.norrerex.app.core.dao.checklist.ChkOptionDao
import com.norrerex.app.core.dao.checklist.ConditionalMessageDao
import com.norrerex.app.core.dao.checklist.ConditionalMessageQuestionAnyAnswerDao
import com.norrerex.app.core.dao.checklist.ConditionalMessageQuestionDao
import com.norrerex.app.core.dao.checklist.ConditionalMessageQuestionOptionDao
import com.norrerex.app.core.dao.checklist.ConditionalMessageRequirementsDao
import com.norrerex.app.core.dao.checklist.ConfigurationRangeDao
import com.norrerex.app.core.dao.checklist.ConfigurationScoreDao
import com.norrerex.app.core.dao.checklist.QuestionAnyAnswerDao
import com.norrerex.app.core.dao.checklist.QuestionDao
import com.norrerex.app.core.dao.checklist.QuestionOptionDao
import com.norrerex.app.core.dao.checklist.RequirementsDao
import com.norrerex.app.core.data.ChecklistCacheService
import com.norrerex.app.core.data.NorreRexDatabase
import com.norrerex.app.core.database.ChecklistDb
import com.norrerex.app.core.entities.checklist.ChecklistEntity
import com.norrerex.app.core.entities.checklist.ChkAnyAnswerEntity
import com.norrerex.app.core.entities.checklist.ChkCategoryEntity
import com.norrerex.app.core.entities.checklist.ChkCriterionEntity
import com.norrerex.app.core.entities.checklist.ChkCriterionGroupConfigEntity
import com.norrerex.app.core.entities.checklist.ChkOptionEntity
import com.norrerex.app.core.entities.checklist.PhotoEntity
import com.norrerex.app.core.network.NetworkModule
import com.norrerex.app.model.Checklist
import com.norrerex.app.model.ChecklistBundle
import com.norrerex.app.model.ChkCriterionMeta
import com.norrerex.app.model.Configuration
import com.norrerex.app.util.PreferenceHelper
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Only ChecklistDb arrives through the constructor; the database, cache service and preference
 * helper are field-injected, so DAO access, bundle generation and network requests all depend on
 * injection having finished first.
 */
class ChecklistRepositoryImpl @Inject constructor(
    internal val checklistDb: ChecklistDb
) : ChecklistRepository {
    /**
     * Source of every DAO below; reading it before injection throws
     * UninitializedPropertyAccessException, and each lazy DAO property calls its factory once on
     * first access and reuses that DAO afterwards.
     */
    @Inject
    internal lateinit var db: NorreRexDatabase

    internal val checklistDao: ChecklistDAO by lazy {
        db.checklistDao()
    }
    internal val criterionDAO: ChkCriterionDao by lazy {
        db.chkCriterionDao()
    }
    internal val categoryDao: ChkCategoryDao by lazy {
        db.chkCategoryDao()
    }
    internal val optionsDao: ChkOptionDao by lazy {
        db.chkOptionDao()
    }
    internal val anyAnswerDao: ChkAnyAnswerDao by lazy {
        db.chkAnyAnswerDao()
    }
    internal val chkCriterionMetaDao: ChkCriterionMetaDao by lazy {
        db.chkCriterionMetaDao()
    }
    internal val chkCriterionMetaGroupDao: ChkCriterionGroupConfigDao by lazy {
        db.chkCriterionMetaGroupConfig()
    }
    internal val photoDao: PhotoDao by lazy {
        db.photoDao()
    }
    internal val chkAnyAnswerConfigurationDao: ChkAnyAnswerConfigurationDao by lazy {
        db.chkAnyAnswerConfigurationDao()
    }
    internal val chkAnyAnswerConfigRangeDao: ConfigurationRangeDao by lazy {
        db.configurationRangeDao()
    }
    internal val chkAnyAnswerConfigScoreDao: ConfigurationScoreDao by lazy {
        db.configurationScoreDao()
    }
    internal val requirementsDao: RequirementsDao by lazy {
        db.requirementsDao()
    }
    internal val questionsDao: QuestionDao by lazy {
        db.questionDao()
    }
    internal val questionOptionDao: QuestionOptionDao by lazy {
        db.questionOptionDao()
    }
    internal val questionAnyAnswerDao: QuestionAnyAnswerDao by lazy {
        db.questionAnyAnswerDao()
    }
    internal val conditionalMessageDao: ConditionalMessageDao by lazy {
        db.conditionalMessageDao()
    }
    internal val conditionalMessageRequirementsDao: ConditionalMessageRequirementsDao by lazy {
        db.conditionalMessageRequirementDao()
    }
    internal val conditionalMessageQuestionDao: ConditionalMessageQuestionDao by lazy {
        db.conditionalmessageQuestionDao()
    }
    internal val conditionalMessageQuestionOptionDao: ConditionalMessageQuestionOptionDao by lazy {
        db.conditionalMessageQuestionOptionDao()
    }
    internal val conditionalMessageQuestionAnyAnswerDao: ConditionalMessageQuestionAnyAnswerDao by lazy {
        db.conditionalMessageQuestionAnyAnswerDao()
    }

    internal val checklistMetaDao: ChecklistMetaDao by lazy {
        db.checklistMetaDao()
    }

    /**
     * Restores the shared cache fields after clearCache; calling it again keeps whatever they
     * already hold.
     */
    override suspend fun initialize() {
        Timber.d("initialized checklist")
        init()
        Timber.d("initialized checklist done")
    }

    @Inject
    internal lateinit var checklistCacheService: ChecklistCacheService

    @Inject
    internal lateinit var preferenceHelper: PreferenceHelper

    /**
     * Starts null and is only created by init(); clearCache sets it back to null.
     */
    internal var storingChecklistIds: MutableSet<Long>? = null

    /**
     * Checklists keyed by checklist id, read by loadComplete; while it is null, after clearCache
     * and before initialize, every loadComplete falls through to a full load.
     */
    internal var checklistMap: MutableMap<Long, Checklist>? = mutableMapOf()

    override suspend fun store(checklist: Checklist, force: Boolean): Long =
        withContext(Dispatchers.IO) {
            // A StoreChecklistBlock is built around this repository and the checklist, then
            // invoked on the IO dispatcher; its Long result is returned unchanged.
            StoreChecklistBlock(this@ChecklistRepositoryImpl, checklist)()
        }

    override suspend fun clearCache() {
        // Nulls both fields rather than emptying them, so the next initialize call is what makes
        // caching possible again.
        withContext(Dispatchers.Default) {
            storingChecklistIds = null
            checklistMap = null
        }
    }

    override suspend fun getCount(): Int =
        withContext(Dispatchers.IO) {
            checklistDao.getChecklistCount()
        }

    override suspend fun load(): List<ChecklistEntity> =
        withContext(Dispatchers.IO) {
            checklistDao.loadChecklists()
        }

    override
    suspend fun load(withId: Long): ChecklistEntity =
        withContext(Dispatchers.IO) {
            checklistDao.loadChecklist(withId)
        }

    override
    suspend fun loadByIds(withIds: List<Long>): List<ChecklistEntity> =
        withContext(Dispatchers.IO) {
            checklistDao.loadChecklistsByIds(withIds)
        }

    // A cached checklist is returned ordered; otherwise it is loaded in full.
    override
    /**
     * Example: with checklist 7 in checklistMap, loadComplete(7) orders the cached copy without
     * querying the database; for id 8, missing from the map or with the map null, it runs
     * loadCompleteChecklistBlock(8) instead.
     */
    suspend fun loadComplete(withId: Long): Checklist =
        withContext(Dispatchers.Default) {
            checklistMap?.get(withId)?.let { orderedChecklist(it) }
                ?: loadCompleteChecklist(withId)
        }


    override suspend fun loadCriterion(withId: Long): ChkCriterionEntity =
        withContext(Dispatchers.IO) {
            criterionDAO.loadChkCriterion(withId)
        }

    override suspend fun loadCategory(withId: Long): ChkCategoryEntity =
        withContext(Dispatchers.IO) {
            categoryDao.loadCategory(withId)
        }

    override
    suspend fun loadOptions(criterionId: Long): List<ChkOptionEntity> =
        withContext(Dispatchers.IO) {
            optionsDao.loadChkOptions(criterionId)
        }

    override
    suspend fun loadAnyAnswers(criterionId: Long): List<ChkAnyAnswerEntity> =
        withContext(Dispatchers.IO) {
            anyAnswerDao.loadChkAnyAnswers(criterionId)
        }

    override
    suspend fun loadChkCriterionMeta(
        criterionId: Long
    ): ChkCriterionMeta =
        withContext(Dispatchers.Default) {
            // The !! turns a null meta result into a NullPointerException, so callers get either a
            // non-null ChkCriterionMeta or an exception.
            loadChkCriterionMetaData(criterionId)!!
        }

    /**
     * The nullable DAO result is passed through unchanged to the caller.
     */
    override suspend fun loadOption(chkOptionId: Long): ChkOptionEntity? =
        withContext(Dispatchers.Default) {
            optionsDao.loadChkOption(chkOptionId)
        }

    override suspend fun loadAnyAnswer(chkAnyAnswerId: Long): ChkAnyAnswerEntity? =
        withContext(Dispatchers.Default) {
            anyAnswerDao.loadChkAnyAnswer(chkAnyAnswerId)
        }

    override suspend fun loadExamples(chkCriterionId: Long): List<PhotoEntity> =
        withContext(Dispatchers.IO) {
            photoDao.loadExamples(chkCriterionId)
        }

    override
    /**
     * The Configuration is assembled by loadAnyAnswerConfiguration; a null result is passed
     * through.
     */
    suspend fun loadAnyAnswerConfig(chkAnyAnswerId: Long): Configuration? =
        withContext(Dispatchers.Default) {
            loadAnyAnswerConfiguration(chkAnyAnswerId)
        }

    private suspend fun loadCompleteChecklist(withId: Long): Checklist =
        withContext(Dispatchers.Default) {
            loadCompleteChecklistBlock(withId)
        }

    /**
     * Each pair couples one criterion entity with its group configuration entities; the loader
     * receives this repository so it reads through the same lazy DAOs.
     */
    override suspend fun loadRequiredCriteria(
        checklistId: Long
    ): List<Pair<ChkCriterionEntity, List<ChkCriterionGroupConfigEntity>>> =
        withContext(Dispatchers.Default) {
            RequiredCriteriaLoader(this@ChecklistRepositoryImpl, checklistId).load()
        }

    /**
     * Goes through loadComplete, so a cached checklist is reused when present before the cache
     * service turns it into a bundle.
     */
    override suspend fun loadChecklistBundle(checklistId: Long): ChecklistBundle =
        withContext(Dispatchers.Default) {
            loadComplete(checklistId).let {
                Timber.d("hello worldddd $it")
                checklistCacheService.generateChecklistBundle(it)
            }
        }

    /**
     * Nothing is loaded here: the bundle is generated from the checklist the caller passes, on the
     * caller's dispatcher.
     */
    override
    suspend fun loadAndGenerateChecklistBundle(
        checklist: Checklist
    ): ChecklistBundle =
		checklistCacheService.generateChecklistBundle(checklist)


    /**
     * The remote API is built with preferenceHelper, and its response is cast to Checklist,
     * throwing ClassCastException for any other type. With shouldStore set, the checklist is
     * stored before returning; the fetched object itself is returned and store's id result is
     * dropped.
     */
    override
    suspend fun requestChecklist(
        checklistId: Long,
        shouldStore: Boolean,
    ): Checklist =
        withContext(Dispatchers.IO) {
            (NetworkModule.getInstance()
                .provideAPI(preferenceHelper)
                .getChecklist(checklistId)
                .response as Checklist)
                .apply {
                    if (shouldStore) store(this)
                }
        }

    /**
     * Returns the DAO's Int result for the single-id delete.
     */
    override suspend fun delete(checklistId: Long): Int =
        withContext(Dispatchers.IO) {
            checklistDao.deleteChecklistById(checklistId)
        }

    /**
     * An empty id list is passed to the DAO as is; its Int result is returned.
     */
    override suspend fun delete(checklistIds: List<Long>): Int =
        withContext(Dispatchers.IO) {
            checklistDao.deleteChecklistByIds(checklistIds)
        }

    override suspend fun updateChecklistArchive(
        checklistId: Long,
        archive: Boolean
    ): Int =
        withContext(Dispatchers.IO) {
            // Only the archived flag changes; the DAO's Int result is returned.
            checklistDao.updateChecklistArchivedFlag(checklistId, archive)
        }

    override suspend fun updateChecklistDraft(
        checklist: Checklist
    ) {
        withContext(Dispatchers.IO) {
            // Saves the draft through store with force set to true; store switches to the IO
            // dispatcher again itself.
            store(checklist, true)
        }
    }

    /**
     * Runs the same DAO query as load(withId).
     */
    override suspend fun loadChecklistById(withId: Long): ChecklistEntity =
        withContext(Dispatchers.IO) {
            checklistDao.loadChecklist(withId)
        }

    /**
     * Only null fields are replaced, so existing cached checklists and ids survive repeated calls.
     */
    internal fun init() {
        if (storingChecklistIds == null) storingChecklistIds = mutableSetOf()

        if (checklistMap == null)
            checklistMap = mutableMapOf()
    }

    /**
     * The reordering is done by orderChecklist on the Default dispatcher, and the result it
     * returns is passed back to loadComplete.
     */
    internal suspend fun orderedChecklist(unorderedChecklist: Checklist): Checklist =
        withContext(Dispatchers.Default) {
            orderChecklist(unorderedChecklist)
        }
}
