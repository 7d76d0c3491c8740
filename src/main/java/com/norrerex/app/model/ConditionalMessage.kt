/*
 * Serializable message record tied to a checklist id, carrying requirements, a type and a showed
 * flag, with a factory that builds one from an id and text.
 */
package com.norrerex.app.model

import com.norrerex.app.core.presentation.Model

import java.io.Serializable

data class ConditionalMessage(
  var id: Long = 0,

  var checklistId: Long = 0,

  var message: String? = null,
  var requirements: MutableList<Requirement> = mutableListOf(),
  var type: ConditionalMessageType = ConditionalMessageType.DEFAULT,

  var createdAt: String? = null,
  var updatedAt: String? = null,
  var showed: Boolean = false
) : Serializable, Model {

  companion object {
    /**
     * Fields not set here keep their defaults: empty requirements, DEFAULT type and showed false.
     */
    fun create(id: Long, message: String) : ConditionalMessage {
      val conditionalMessage = ConditionalMessage()
      conditionalMessage.id = id
      conditionalMessage.message = message
      return conditionalMessage
    }
  }
}
