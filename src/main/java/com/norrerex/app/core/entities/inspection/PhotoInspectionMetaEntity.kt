/*
 * Links an optional video URL to a photo inspection record; ids default to zero.
 */
package com.norrerex.app.core.entities.inspection

import com.norrerex.app.core.presentation.Model

data class PhotoInspectionMetaEntity(
        var videoUrl: String? = null,
        var photoInspectionEntityId: Long = 0,
        var entityId: Long = 0
) : Model
