/*
 * Holds one inspection record as a mutable data class that plugs into the presentation layer
 * through Model. Every property has a default, so an instance can be built with no arguments and
 * filled in field by field.
 */
package com.norrerex.app.core.entities.inspection

import com.norrerex.app.core.presentation.Model

/**
 * Equality and hashCode cover every property, including the var ones, so changing a field after an
 * instance goes into a hash-based set or map can leave it unfindable there.
 */
data class InspectionEntity(
    var entityId: Long = 0,
    var buildingId: Long = 0,
    var checklistId: Long = 0,
    var agentId: Long = 0,
    var assigned: String? = null,
    var inProgress: Long? = null,
    var done: Long? = null,
    var deleted: String? = null,
    var score: Double? = null,
    var maxScore: Double? = null,
    var percentage: Double = 0.0,
    var downloadDate: String? = null,
    var reportLink: String? = null,
    var cover: String? = null,
    var id: Long? = null,
    var createdAt: Long? = null,
    var updatedAt: Long? = null,
    var hasPhoto: Boolean?= null,
    var passed: Boolean = false,
    var synced: Boolean = false,
    var randomized: Boolean = false,
    var isDraft: Boolean = false,
    var duration: Double = 0.0,
) : Model
