/*
 * Builds a free-input answer Configuration by reading its base configuration row, then the
 * optional range and score rows keyed by that row's id, each query on the IO dispatcher. The base
 * row must load first because its id drives the other two lookups.
 */
package com.norrerex.app.core.domain.checklist

import com.norrerex.app.model.Configuration
import com.norrerex.app.model.Range
import com.norrerex.app.model.Score
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * загружает конфигурацию для свободного ввода
 */
internal suspend fun ChecklistRepositoryImpl.loadAnyAnswerConfiguration(chkAnyAnswerId: Long): Configuration {
    // A missing base row throws NullPointerException, so callers never receive a partial
    // configuration.
    val config = withContext(Dispatchers.IO) {
        chkAnyAnswerConfigurationDao.loadConfiguration(chkAnyAnswerId)
    } ?: throw NullPointerException("no configuration found")

    // Range and score may be absent; they then stay null in the returned Configuration.
    val range = withContext(Dispatchers.IO) {
        chkAnyAnswerConfigRangeDao.loadRange(config.id)
    }?.let { entity ->
        Range(entity.id, entity.configurationId, entity.min, entity.max, entity.optimalMin, entity.optimalMax)
    }

    val score = withContext(Dispatchers.IO) {
        chkAnyAnswerConfigScoreDao.loadScore(config.id)
    }?.let { entity ->
        // цвет без значения заменяется на -1
        Score(
            entity.id,
            entity.configurationId,
            entity.score,
            entity.passing,
            entity.passingColor ?: -1,
            entity.failingColor ?: -1,
        )
    }

    return Configuration(
        config.id,
        config.chkAnyAnswerId,
        config.allowNegative,
        range,
        score,
        config.unit,
    )
}
