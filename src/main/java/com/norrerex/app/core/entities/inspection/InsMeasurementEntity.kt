/*
 * Holds one inspection measurement record as a mutable data class that is a presentation Model.
 */
package com.norrerex.app.core.entities.inspection

import com.norrerex.app.core.presentation.Model

/**
 * Only insCriterionEntityId lacks a default, so every construction must supply it.
 */
data class InsMeasurementEntity(
    var entityId: Long = 0L,
    var criteriaId : Long? = null,
    var index:Int?=null,
    var value:String?=null,
    var passed:Boolean=false,
    var measureId:Long=0L,
    var id: Long? = null,
    var createdAt: Long? = null,
    var updateAt: Long? = null,
    var insCriterionEntityId: Long,
) : Model
