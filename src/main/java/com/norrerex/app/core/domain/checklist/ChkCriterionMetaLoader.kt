/*
 * Builds a ChkCriterionMeta model by reading a criterion's meta row, then its group config rows,
 * and copying each row's fields into model objects.
 */
package com.norrerex.app.core.domain.checklist

import com.norrerex.app.model.ChkCriterionGroupConfig
import com.norrerex.app.model.ChkCriterionMeta
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ChecklistRepositoryImpl.loadChkCriterionMetaData(criterionId: Long): ChkCriterionMeta? {
    // No meta row yields null and skips the group query.
    val entity = withContext(Dispatchers.IO) { chkCriterionMetaDao.loadMeta(criterionId) } ?: return null
    // Groups are keyed by the meta row's id, not the criterion id.
    val groupEntities = withContext(Dispatchers.IO) { chkCriterionMetaGroupDao.loadGroupConfig(entity.id) }
    return ChkCriterionMeta(
        id = entity.id,
        criterionId = entity.criterionId,
        groupConfig =
            groupEntities.map { g ->
                ChkCriterionGroupConfig(
                    id = g.id,
                    chkCriterionMetaId = g.chkCriterionMetaId,
                    index = g.index,
                    limit = g.limit,
                    type = g.type,
                    required = g.isRequired,
                )
            },
    )
}
