/*
 * Tracks photo upload counts for one local inspection.
 */
package com.norrerex.app.model

import com.norrerex.app.core.presentation.Model

data class UploadProgress(
    var fromLocalInspectionId: String,
    var total: Int,
    var uploadCount: Int,
    var uploaded: Boolean = false
) : Model {
    /**
     * Wording follows uploaded, so 3 of 5 not yet uploaded reads "Uploading photos 3 of 5".
     */
    fun getUploadProgress(): String {
        return if (uploaded) {
            "Uploaded photos $uploadCount of $total"
        } else {
            "Uploading photos $uploadCount of $total"
        }
    }
}
