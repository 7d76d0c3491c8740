/*
 * Status types for the news feed: a chosen feed item with its navigation target, a finished
 * inspection download, and an archived property or checklist, plus string keys for the filter,
 * bottom sheet and inspection details fragments.
 */
package com.norrerex.app.newsfeed.di

import com.norrerex.app.core.v2.Status
import com.norrerex.app.model.ChkCriterion
import com.norrerex.app.newsfeed.model.NewsFeedModel

sealed class NewsFeedStatus: Status() {

    data class SelectedInspection(var entity: NewsFeedModel, var navigateTo: String): NewsFeedStatus()

    /**
     * Extends Status directly, not NewsFeedStatus, so a when over NewsFeedStatus does not cover
     * it.
     */
    data class InspectionDownloaded(
        val inspectionId: Long,
        val chkCriterionToOpen: ChkCriterion?,
        val entityId: Long?,
        val isHistory: Boolean,
        val chkCriterionIdToOpen: Long
    ): Status()

    data class ArchivedPropertyOrChecklist(
        var propertyName: String,
        var checklistName: String
    ): NewsFeedStatus()

    companion object {
        const val NEWSFEED_FILTER_FRAGMENT = "newsfeed_filter"
        const val NEWSFEED_BOTTOM_SHEET_FRAGMENT = "newsfeed_bottom_sheet_dialog"
        const val NEWSFEED_INSPECTION_DETAILS_FRAGMENT = "newsfeed_inspection_details"
    }
}
