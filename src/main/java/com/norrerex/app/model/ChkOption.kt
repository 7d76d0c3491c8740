/*
 * Serializable option record holding a label, score, color and flags, with a static comparison
 * that orders options by their index.
 */
package com.norrerex.app.model

import androidx.annotation.ColorInt
import com.norrerex.app.core.presentation.Model

import java.io.Serializable

data class ChkOption(
  var criteriaId: Long = 0L,
  var label: String? = null,
  var score: Double? = null,
  @ColorInt
  var color: Int = -1,
  var exclude: Boolean = false,

  var code: String? = null,
  var index: Int? = null,
  var autoFail: Boolean = false,

  var id: Long = 0L,
  var createdAt: String? = null,
  var updatedAt: String? = null,

  var groupIndex: Int = 0
) : Serializable, Model {

  companion object {
    /**
     * Sorts ascending by index, so index 2 comes before 5; a null index on either side throws
     * NullPointerException through the !! operator.
     */
    fun compareOption(op1: ChkOption, op2: ChkOption): Int {
      return op1.index!!.compareTo(op2.index!!)
    }
  }
}
