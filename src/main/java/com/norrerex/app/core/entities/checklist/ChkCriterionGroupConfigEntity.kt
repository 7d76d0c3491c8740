/*
 * Data holder whose only required constructor argument is chkCriterionMetaId; type is val, so it
 * alone stays fixed after construction while the other fields can change.
 */
package com.norrerex.app.core.entities.checklist

import com.norrerex.app.core.presentation.Model
import com.norrerex.app.model.ChkCriterionGroupConfigType
import java.io.Serializable

data class ChkCriterionGroupConfigEntity(
    var id: Long = 0,
    var chkCriterionMetaId: Long,
    var index: Int = 0,
    var limit: Int = 0,
    val type: ChkCriterionGroupConfigType = ChkCriterionGroupConfigType.DEFAULT,
    var isRequired: Boolean = false
) : Serializable, Model
