/*
 * Holds a configuration's score settings. score, passing and autoFail may be null, and both colors
 * default to -1.
 */
package com.norrerex.app.model

import com.norrerex.app.core.presentation.Model
import java.io.Serializable

data class Score(
    var id: Long,
    var configurationId: Long,
    var score: Double? = null,
    var passing: String? = null,
    var passingColor: Int = -1,
    var failingColor: Int = -1,
    var autoFail: Boolean? = null
) : Serializable, Model
