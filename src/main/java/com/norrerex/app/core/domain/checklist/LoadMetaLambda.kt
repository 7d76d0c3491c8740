/*
 * Loads the meta entry data for one criterion, keyed by its id, through the repository's meta DAO.
 */
package com.norrerex.app.core.domain.checklist

import com.norrerex.app.core.entities.checklist.ChkCriterionEntity

internal class LoadMetaLambda(private val criterion: ChkCriterionEntity, private val repository: ChecklistRepositoryImpl, private val requiredCriteria: List<*>) {
    /**
     * Suspends, so call from a coroutine.
     */
    suspend operator fun invoke() = repository.chkCriterionMetaDao.loadMeta(criterion.id)
}
