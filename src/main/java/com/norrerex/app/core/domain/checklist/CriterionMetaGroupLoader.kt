/*
 * Fetches group config rows for a criterion meta row, queried by the meta row's id.
 */
package com.norrerex.app.core.domain.checklist

import com.norrerex.app.core.entities.checklist.ChkCriterionMetaEntity
import com.norrerex.app.model.ChkCriterion

internal suspend fun ChecklistRepositoryImpl.loadCriterionMetaGroups(
    metaEntity: ChkCriterionMetaEntity,
    criterion: ChkCriterion,
) = chkCriterionMetaGroupDao.loadGroupConfig(metaEntity.id)
