/*
 * Stores a changed comment on the criterion found by question id, saves it on the IO dispatcher,
 * refreshes the shown data and stamps the selected inspection with the same time.
 */
package com.norrerex.app.criteria

import androidx.lifecycle.viewModelScope
import com.norrerex.app.model.InsCriterion
import com.norrerex.app.util.JodaDateTimeUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal suspend fun CriteriaViewModel.setInspectionCommentData(
    questionId: Long?, comment: String?
) {
    // Save a comment for an inspection criterion
    val timeNow = JodaDateTimeUtil.now().toString()
    val criterion = mapCriteria?.get(questionId) ?: return

    // An unchanged comment returns early, so no save or timestamp update happens.
    if (criterion.comment == comment)
        return

    criterion.comment = comment
    criterion.updatedAt = timeNow

    viewModelScope.launch(Dispatchers.IO) {
        saveCriterion(criterion)
    }
    updateAndShowData()

    selectedInspection.updatedAt = timeNow
    selectedInspection.inProgress = timeNow
    saveInspection(false)
}
