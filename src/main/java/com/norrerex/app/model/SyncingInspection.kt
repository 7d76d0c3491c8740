/*
 * Immutable record pairing a local inspection id with a property id and status, plus a flag
 * defaulting to false.
 */
package com.norrerex.app.model

import com.norrerex.app.core.presentation.Model
import com.norrerex.app.main.model.InspectionStatusType

data class SyncingInspection(
    val fromLocalInspectionId     : String,
    val withPropertyId : Long,
    val withStatus     : InspectionStatusType,
    val  didStartedSyncing : Boolean = false
) : Model
