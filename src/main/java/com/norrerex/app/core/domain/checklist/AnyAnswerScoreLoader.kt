/*
 * Fetches the any-answer score stored for a configuration, queried by the configuration's id.
 */
package com.norrerex.app.core.domain.checklist

import com.norrerex.app.core.entities.checklist.ConfigurationEntity

internal suspend fun ChecklistRepositoryImpl.loadAnyAnswerScore(configuration: ConfigurationEntity) =
    chkAnyAnswerConfigScoreDao.loadScore(configuration.id)
