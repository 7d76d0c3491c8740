/*
 * Holds one scored result as a mutable data class that implements Model.
 */
package com.norrerex.app.core.entities.inspection

import com.norrerex.app.core.presentation.Model

/**
 * Only inspectionEntityId has no default and cannot be reassigned, so every caller must pass it.
 */
data class InsResultEntity(
        var entityId: Long = 0L,
        var maxScore: Long? = null,
        var score: Double? = null,
        var index: Int = 0,
        var chkcategoryId: Long = 0L,
        var id: Long? = null,
        var createdAt: Long? = null,
        var updatedAt: Long? = null,
        var inspectionId: Long? = null,
        val inspectionEntityId: Long
) : Model
