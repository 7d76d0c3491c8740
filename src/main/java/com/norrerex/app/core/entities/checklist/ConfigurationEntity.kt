/*
 * Serializable Model of settings keyed by chkAnyAnswerId: negatives allowed or not, an optional
 * unit, and a required groupIndex.
 */
package com.norrerex.app.core.entities.checklist

import com.norrerex.app.core.presentation.Model
import java.io.Serializable

data class ConfigurationEntity(
    var id: Long = 0,
    var chkAnyAnswerId: Long,
    var allowNegative: Boolean = false,
    var unit: String? = null,
    var groupIndex: Int
) : Serializable, Model
