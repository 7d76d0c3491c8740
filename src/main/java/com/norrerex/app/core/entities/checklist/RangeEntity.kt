/*
 * Serializable record tying a configuration to a min–max range and a separate optimal min–max
 * pair, all defaulting to zero.
 */
package com.norrerex.app.core.entities.checklist

import com.norrerex.app.core.presentation.Model
import java.io.Serializable

data class RangeEntity(
    var id: Long = 0,
    var configurationId: Long,
    var min: Int = 0,
    var max: Int = 0,
    var optimalMin: Int = 0,
    var optimalMax: Int = 0
) : Serializable, Model
