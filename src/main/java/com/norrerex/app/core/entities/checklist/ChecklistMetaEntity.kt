/*
 * Serializable Model record tying a checklist id to its group-randomizing flag.
 */
package com.norrerex.app.core.entities.checklist

import com.norrerex.app.core.presentation.Model
import java.io.Serializable

data class ChecklistMetaEntity(
    var id: Long = 0,
    var checklistId: Long,
    var isRandomizeGroups: Boolean = false,
) : Serializable, Model
