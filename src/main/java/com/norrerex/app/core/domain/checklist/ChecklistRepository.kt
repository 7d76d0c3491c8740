/*
 * Declares the suspend-only data-access contract for checklists and their parts: whole checklists,
 * criteria, answers with configuration, options, categories, example photos and assembled bundles.
 * Stored rows come back as entity types, while assembled views use model types such as Checklist,
 * ChecklistBundle, Configuration and ChkCriterionMeta. Every member is a suspend function, so
 * callers must invoke it from a coroutine.
 */
package com.norrerex.app.core.domain.checklist

import com.norrerex.app.core.entities.checklist.ChecklistEntity
import com.norrerex.app.core.entities.checklist.ChkAnyAnswerEntity
import com.norrerex.app.core.entities.checklist.ChkCategoryEntity
import com.norrerex.app.core.entities.checklist.ChkCriterionEntity
import com.norrerex.app.core.entities.checklist.ChkCriterionGroupConfigEntity
import com.norrerex.app.core.entities.checklist.ChkOptionEntity
import com.norrerex.app.core.entities.checklist.PhotoEntity
import com.norrerex.app.model.Checklist
import com.norrerex.app.model.ChecklistBundle
import com.norrerex.app.model.ChkCriterionMeta
import com.norrerex.app.model.Configuration

interface ChecklistRepository {
    suspend fun initialize()
    suspend fun load(): List<ChecklistEntity>
    /**
     * Returns a non-null entity, unlike loadChecklistById, whose result may be null for the same
     * id.
     */
    suspend fun load(withId: Long): ChecklistEntity
    suspend fun loadByIds(withIds: List<Long>): List<ChecklistEntity>
    /**
     * Yields the assembled Checklist model rather than the stored entity, or null.
     */
    suspend fun loadComplete(withId: Long): Checklist?
    suspend fun getCount(): Int
    suspend fun delete(checklistId: Long): Int
    suspend fun delete(checklistIds: List<Long>): Int
    suspend fun clearCache()

    suspend fun loadCriterion(withId: Long): ChkCriterionEntity?
    suspend fun loadExamples(chkCriterionId: Long): List<PhotoEntity>
    suspend fun loadAnyAnswer(chkAnyAnswerId: Long): ChkAnyAnswerEntity?
    suspend fun loadAnyAnswerConfig(chkAnyAnswerId: Long): Configuration?
    suspend fun loadChkCriterionMeta(criterionId: Long): ChkCriterionMeta
    suspend fun loadOption(chkOptionId: Long): ChkOptionEntity?
    suspend fun loadChecklistBundle(checklistId: Long): ChecklistBundle?
    suspend fun loadChecklistById(withId: Long): ChecklistEntity?
    suspend fun loadRequiredCriteria(checklistId: Long): List<Pair<ChkCriterionEntity, List<ChkCriterionGroupConfigEntity>>>?
    suspend fun updateChecklistArchive(checklistId: Long, archive: Boolean): Int
    /**
     * force defaults to false and the returned id is nullable, so callers must handle a missing
     * id.
     */
    suspend fun store(checklist: Checklist, force: Boolean = false): Long?
    suspend fun loadAnyAnswers(criterionId: Long): List<ChkAnyAnswerEntity>
    suspend fun loadOptions(criterionId: Long): List<ChkOptionEntity>
    suspend fun loadCategory(withId: Long): ChkCategoryEntity?
    suspend fun updateChecklistDraft(checklist: Checklist)
    suspend fun loadAndGenerateChecklistBundle(checklist: Checklist): ChecklistBundle
    /**
     * shouldStore defaults to true, so a plain call also asks the implementation to store the
     * requested checklist.
     */
    suspend fun requestChecklist(checklistId: Long, shouldStore: Boolean = true): Checklist
}
