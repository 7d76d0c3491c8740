/*
 * Score record for a configuration, with optional passing value and colors; unlike the other
 * entities here, it is not Serializable.
 */
package com.norrerex.app.core.entities.checklist

import com.norrerex.app.core.presentation.Model

data class ScoreEntity(
    var id: Long = 0,
    var configurationId: Long,
    var score: Double? = null,
    var passing: String? = null,
    var passingColor: Int? = null,
    var failingColor: Int? = null
) : Model
