/*
 * Fetches the requirements of a conditional message, queried by the message's id.
 */
package com.norrerex.app.core.domain.checklist

import com.norrerex.app.model.ConditionalMessage

internal suspend fun ChecklistRepositoryImpl.loadRequirementsForMessage(message: ConditionalMessage) =
    conditionalMessageRequirementsDao.loadConditionalMessageRequirements(message.id)
