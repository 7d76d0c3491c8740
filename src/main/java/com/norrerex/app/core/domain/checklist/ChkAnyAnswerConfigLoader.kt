package com.norrerex.app.core.domain.checklist

import com.norrerex.app.core.entities.checklist.ChkAnyAnswerEntity

/**
 * Loads the configuration associated with a [ChkAnyAnswerEntity] from the database.
 *
 * @param entity The entity to load a configuration for
 * @return the configuration associated with the entity
 */
internal suspend fun ChecklistRepositoryImpl.loadChkAnyAnswerConfiguration(entity: ChkAnyAnswerEntity) =
    chkAnyAnswerConfigurationDao.loadConfiguration(entity.id)
