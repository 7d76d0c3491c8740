/*
 * Builds, for one checklist, a list pairing each qualifying criterion with its group
 * configurations flagged required. The repository calls run one after another on Dispatchers.IO:
 * required categories, then each category's criteria, then per criterion its meta, its group
 * configs and its requirements.
 */
package com.norrerex.app.core.domain.checklist

import com.norrerex.app.core.entities.checklist.ChkCriterionEntity
import com.norrerex.app.core.entities.checklist.ChkCriterionGroupConfigEntity
import com.norrerex.app.core.entities.checklist.ChkCriterionMetaEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Carga, para cada criterio de las categorías del checklist, las configuraciones de grupo
 * marcadas como requeridas. Los criterios sin metadatos o sin grupos requeridos se omiten.
 */
internal class RequiredCriteriaLoader(
    private val repository: ChecklistRepositoryImpl,
    private val checklistId: Long,
) {

    suspend fun load(): List<Pair<ChkCriterionEntity, List<ChkCriterionGroupConfigEntity>>> {
        val categories = withContext(Dispatchers.IO) {
            repository.loadRequiredCategories(checklistId)
        }
        val result = mutableListOf<Pair<ChkCriterionEntity, List<ChkCriterionGroupConfigEntity>>>()
        for (category in categories) {
            val criteria = withContext(Dispatchers.IO) {
                repository.loadRequiredCriteria(category)
            }
            for (criterion in criteria) {
                // A null meta skips the criterion before its group configs are loaded.
                val meta: ChkCriterionMetaEntity = withContext(Dispatchers.IO) { LoadMetaLambda(criterion, repository, result)() } ?: continue
                val groupConfigs = withContext(Dispatchers.IO) { LoadGroupConfigLambda(meta, criterion, repository, result)() }
                val required = groupConfigs.filter { it.isRequired }
                // A criterion with no required config is dropped, and its requirements lambda
                // never runs.
                if (required.isEmpty()) continue
                withContext(Dispatchers.IO) {
                    LoadRequirementsLambda(meta, criterion, repository, result)()
                }
                // The pair is added only after the requirements lambda, so that lambda gets a
                // result without the current criterion.
                result.add(criterion to required)
            }
        }
        return result.toList()
    }
}
