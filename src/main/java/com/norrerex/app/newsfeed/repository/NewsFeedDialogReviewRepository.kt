/*
 * Declares suspending lookups that each return an Inspection, either by id or by inspection id
 * plus an integer colour status.
 */
package com.norrerex.app.newsfeed.repository

import com.norrerex.app.model.Inspection

interface NewsFeedDialogReviewRepository {
    suspend fun getInspectionById(id: Long) : Inspection
    suspend fun getInspectionByIdCo(id: Long) : Inspection
    suspend fun getInspectionQuestionsByStatus(inspectionId: Long, colorStatus: Int) : Inspection

}
