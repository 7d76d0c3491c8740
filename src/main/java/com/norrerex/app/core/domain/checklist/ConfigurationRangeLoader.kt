package com.norrerex.app.core.domain.checklist

import com.norrerex.app.core.entities.checklist.ConfigurationEntity

/**
 * Loads the range of a configuration from the database.
 *
 * @param configuration The configuration entity to load the range for
 * @return the range of the configuration
 */
internal suspend fun ChecklistRepositoryImpl.loadConfigurationRange(configuration: ConfigurationEntity) =
    chkAnyAnswerConfigRangeDao.loadRange(configuration.id)
