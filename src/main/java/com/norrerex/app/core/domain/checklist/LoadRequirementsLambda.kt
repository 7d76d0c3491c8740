/*
 * Loads the requirements for one criterion through the repository's requirements DAO, invoked like
 * a suspending function.
 */
package com.norrerex.app.core.domain.checklist

import com.norrerex.app.core.entities.checklist.ChkCriterionEntity
import com.norrerex.app.core.entities.checklist.ChkCriterionMetaEntity

internal class LoadRequirementsLambda(private val criterionMeta: ChkCriterionMetaEntity, private val criterion: ChkCriterionEntity, private val repository: ChecklistRepositoryImpl, private val requiredCriteria: List<*>) {
    /**
     * The query key is criterion.id, not criterionMeta.id, even though both are held.
     */
    suspend operator fun invoke() = repository.requirementsDao.loadRequirements(criterion.id)
}
