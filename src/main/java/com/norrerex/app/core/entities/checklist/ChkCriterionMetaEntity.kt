/*
 * Data holder keyed by criterionId; randomizeGroups defaults to false and id to zero.
 */
package com.norrerex.app.core.entities.checklist

import com.norrerex.app.core.presentation.Model
import java.io.Serializable

data class ChkCriterionMetaEntity(
    var id: Long = 0,
    var criterionId: Long,
    var randomizeGroups: Boolean = false
) : Serializable, Model
