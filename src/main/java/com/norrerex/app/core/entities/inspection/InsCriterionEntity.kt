/*
 * Holds one inspection criterion record as a mutable data class that is a presentation Model.
 */
package com.norrerex.app.core.entities.inspection

import com.norrerex.app.core.presentation.Model

/**
 * Only insResultEntityId, categoryId and displayIndex lack defaults, so every construction must
 * pass them; randomizedIndex starts at -1.
 */
data class InsCriterionEntity(
    var entityId: Long = 0L,
    var questionId : Long = 0L,
    var index: String? = null,
    var comment: String? = null,
    var score: Double?=null,
    var maxScore: Double?=null,
    var show:Boolean=false,
    var color:Int?=null,
    var limit : Int? = null,
    var id: Long? = null,
    var createdAt: Long? = null,
    var updatedAt: Long? = null,
    var randomizedIndex: Int = -1,
    var insResultEntityId: Long,
    var categoryId: Long?,
    var displayIndex: String,
) : Model
