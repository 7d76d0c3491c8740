/*
 * Describes one inspection's chunked document, its agent, checklist and building, and its status
 * flags: done, inProgress, synced and archived. Timestamps default to the current time in
 * milliseconds from JodaDateTimeUtil, and a no-argument constructor fills every required field
 * with fixed values.
 */
package com.norrerex.app.core.entities.inspection

import com.norrerex.app.util.JodaDateTimeUtil

/**
 * createdAt and updatedAt call now() separately, so their defaults can differ slightly; updatedAt,
 * doneAt and the flags stay var so they can change later.
 */
data class InspectionDetails(val documentId: String,
                             val numberOfChunks: Int,
                             val chunkSize: Int,
                             val agentId: Long,
                             val createdAt: Long = JodaDateTimeUtil.now().millis,
                             var updatedAt: Long = JodaDateTimeUtil.now().millis,
                             var doneAt: Long? = null,
                             var done: Boolean,
                             var inProgress: Boolean,
                             var synced: Boolean = false,
                             var inspectionId: Long? = null,
                             var checklistId: Long,
                             val checklistName: String? = null,
                             val checklistDescription: String? = null,
                             val buildingName: String? = null,
                             val buildingAddress: String? = null,
                             val buildingId: Long,
                             val client: String,
                             var archived: Boolean = false) {
    /**
     * Named arguments are needed because done, inProgress, checklistId, buildingId and client come
     * after defaulted parameters.
     */
    constructor() : this("-1",
            -1,
            -1,
            -1L,
            checklistId = -1L,
            buildingId = -1L,
            client = "localhost",
            done = false,
            inProgress = false
    )

}
