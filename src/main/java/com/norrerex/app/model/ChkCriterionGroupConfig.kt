/*
 * Holds one serializable group configuration, linked to its criterion meta through
 * chkCriterionMetaId, with defaults for the optional fields.
 */
package com.norrerex.app.model

import com.norrerex.app.core.presentation.Model

import java.io.Serializable

data class ChkCriterionGroupConfig(
    var id: Long,
    var chkCriterionMetaId: Long,
    var index: Int = 0,
    var limit: Int = 0,
    val type: ChkCriterionGroupConfigType = ChkCriterionGroupConfigType.DEFAULT,
    var required: Boolean = false
) : Serializable, Model
