/*
 * Inspection row keyed by a string document id, where only checklistName and updatedAt can change
 * after construction.
 */
package com.norrerex.app.core.entities.inspection

data class InspectionView(
    val documentId: String = "",
    var checklistName: String? = null,
    var updatedAt: Long = 0
)
