/*
 * Serializable client record whose fields are all nullable and default to null, so Client() is
 * valid.
 */
package com.norrerex.app.model

import com.norrerex.app.core.presentation.Model

import java.io.Serializable

data class Client(
  var name: String? = null,
  var timezoneId: Int? = null,
  var host: String? = null,

  var id: Int? = null,

  var createdAt: String? = null,
  var updatedAt: String? = null
) : Serializable, Model
