/*
 * Loads the group configuration for one criterion meta entry, keyed by its id, through an object
 * invoked like a suspending function.
 */
package com.norrerex.app.core.domain.checklist

import com.norrerex.app.core.entities.checklist.ChkCriterionEntity
import com.norrerex.app.core.entities.checklist.ChkCriterionMetaEntity

internal class LoadGroupConfigLambda(private val criterionMeta: ChkCriterionMetaEntity, private val criterion: ChkCriterionEntity, private val repository: ChecklistRepositoryImpl, private val requiredCriteria: List<*>) {
    /**
     * The query key is criterionMeta.id, not criterion.id; call from a coroutine.
     */
    suspend operator fun invoke() = repository.chkCriterionMetaGroupDao.loadGroupConfig(criterionMeta.id)
}
