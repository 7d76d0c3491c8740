/*
 * Serializable per-checklist settings, linked by checklistId, with randomizeGroups defaulting off.
 */
package com.norrerex.app.model

import com.norrerex.app.core.presentation.Model
import java.io.Serializable

data class ChecklistMeta(

    var id: Long,

    var checklistId: Long,

    var randomizeGroups: Boolean = false

) : Serializable, Model
