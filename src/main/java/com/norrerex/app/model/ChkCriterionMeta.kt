/*
 * Serializable metadata for a criterion, holding its optional group configurations and a flag for
 * randomizing group order.
 */
package com.norrerex.app.model

import com.norrerex.app.core.presentation.Model

import java.io.Serializable

data class ChkCriterionMeta(
    var id: Long,
    var criterionId: Long,
    var groupConfig : List<ChkCriterionGroupConfig>? = null,
    var isRandomizeGroups : Boolean = false
) : Serializable, Model
