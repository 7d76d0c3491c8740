/*
 * Holds one conditional message of a checklist, with its text, type and timestamps.
 */
package com.norrerex.app.core.entities.checklist

import com.norrerex.app.core.presentation.Model
import com.norrerex.app.model.ConditionalMessageType
import java.io.Serializable

/**
 * Only conditionalMessageId has no default, so every caller must pass it; other fields start at
 * zero, null or DEFAULT.
 */
data class ConditionalMessageEntity (

    var id: Long = 0,
    var checklistId: Long = 0,
    var message: String? = null,
    var type: ConditionalMessageType = ConditionalMessageType.DEFAULT,
    var createdAt: String? = null,
    var updatedAt: String? = null,

    val conditionalMessageId: Long

): Serializable, Model
