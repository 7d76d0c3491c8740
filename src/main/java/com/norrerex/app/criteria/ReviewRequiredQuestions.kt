/*
 * Decides what the criteria screen shows when required questions are reviewed, and only outside
 * history mode before the inspection is done. It enters review mode first, then posts a status on
 * the main dispatcher.
 */
package com.norrerex.app.criteria

import androidx.lifecycle.viewModelScope
import com.norrerex.app.criteria.di.CriteriaStatus
import com.norrerex.app.model.Checklist
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun CriteriaViewModel.reviewRequiredQuestionsData() {
    if (!isHistory && !isInspectionDone()) {
        startReviewMode()
        // With nothing required left unanswered, review mode ends and a done or draft prompt
        // follows; otherwise ReviewQuestions is posted.
        if (getUnansweredRequiredCriteria().isEmpty()) {
            endReviewMode()
            viewModelScope.launch(Dispatchers.Main) {
                // If the checklist is not loaded, no status is posted, although review mode has
                // already ended.
                if (isChecklistLoaded) {
                    if (checklist.status != Checklist.ChecklistStatus.DRAFT) {
                        _status.value = CriteriaStatus.ShowDoneDialog
                    } else {
                        _status.value = CriteriaStatus.ShowDraftNotice
                    }
                }
            }
        } else {
            viewModelScope.launch(Dispatchers.Main) { _status.value = CriteriaStatus.ReviewQuestions }
        }
    }
}
