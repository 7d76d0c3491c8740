package com.norrerex.app.model

import com.norrerex.app.core.presentation.Model
import java.io.Serializable

/**
 * The allowed and optimal bounds for a measured value
 */
data class Range(
    var id: Long,
    var configurationId: Long,
    var min: Int = 0,
    var max: Int = 0,
    var optimalMin: Int = 0,
    var optimalMax: Int = 0
) : Serializable, Model
