/*
 * Loads a criterion's meta row, then the group configuration keyed by that meta's id, both on the
 * IO dispatcher, returning them as a pair.
 */
package com.norrerex.app.core.domain.checklist

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ChecklistRepositoryImpl.loadChkCriterionMeta(criterionId: Long) = run {
    val meta = withContext(Dispatchers.IO) {
        chkCriterionMetaDao.loadMeta(criterionId)
    }
    val configs = withContext(Dispatchers.IO) {
        chkCriterionMetaGroupDao.loadGroupConfig(meta.id)
    }
    meta to configs
}
