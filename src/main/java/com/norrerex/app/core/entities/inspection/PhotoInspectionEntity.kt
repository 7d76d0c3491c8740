/*
 * Holds one inspection photo record as a mutable Model. Both timestamps default to
 * JodaDateTimeUtil.now() as a string, taken anew at each construction. Ids and criteria default to
 * zero or null, and uploaded to false.
 */
package com.norrerex.app.core.entities.inspection

import com.norrerex.app.core.presentation.Model
import com.norrerex.app.util.JodaDateTimeUtil

/**
 * As a data class, equality covers every property, including those time-based defaults.
 */
data class PhotoInspectionEntity(
        var url: String? = null,
        var comment: String? = null,
        var type: String? = null,
        var extension: String? = null,
        var clientId: Int? = null,
        var userId: String? = null,
        var buildingId: String? = null,
        var chkcriteria: Long = 0,
        var inscriteria: Long = 0,
        var id: Long? = null,
        var createdAt: String = JodaDateTimeUtil.now().toString(),
        var updatedAt: String = JodaDateTimeUtil.now().toString(),
        var image: String? = null,
        var uploaded: Boolean = false,
        var deletedAt: String? = null,
        var index: Int = 0,
        var localUrl: String? = null,
        var insCriterionEntityId: Long = 0,
        var entityId: Long = 0
) : Model
