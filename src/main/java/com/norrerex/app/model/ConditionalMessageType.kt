/*
 * Message kinds whose @SerializedName values equal their type strings, so Gson reads and writes
 * these lowercase names.
 */
package com.norrerex.app.model

import com.google.gson.annotations.SerializedName

enum class ConditionalMessageType(val type: String) {
  @SerializedName("default")
  DEFAULT("default"),

  @SerializedName("welcome")
  WELCOME("welcome"),

  @SerializedName("immediate")
  IMMEDIATE("immediate"),
}
