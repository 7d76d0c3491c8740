/*
 * Persists the selected inspection. An inspection with no done date is flagged unsynced first, and
 * the app is marked for syncing unless its checklist is a draft. Outside history mode, an undone
 * inspection may be stamped done before an IO-dispatcher write to the repository.
 */
package com.norrerex.app.criteria

import androidx.lifecycle.viewModelScope
import com.norrerex.app.model.Checklist
import com.norrerex.app.util.JodaDateTimeUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun CriteriaViewModel.saveInspectionData(shouldMarkInspectionAsDone: Boolean) {
    if (isSelectedInspectionLoaded) {
        // An inspection without a done date is flagged as unsynced
        run check@{
            // An empty done string counts as not done here but is non-null, so the write below is
            // skipped for it.
            if (selectedInspection.done != null && !selectedInspection.done!!.isEmpty()) {
                return@check
            }
            if (checklist.status != Checklist.ChecklistStatus.DRAFT) {
                repository.setAppNeedSyncing()
            }
            selectedInspection.unsynced = true
        }
        if (!isHistory && selectedInspection.done == null) {
            val now: String = JodaDateTimeUtil.now().toString()
            // done, inProgress and updatedAt all get the same timestamp.
            if (shouldMarkInspectionAsDone) {
                selectedInspection.done = now
                selectedInspection.inProgress = now
                selectedInspection.updatedAt = now
            }
            // The write is launched without waiting, so it completes after this function returns.
            viewModelScope.launch(Dispatchers.IO) {
                repository.updateInspection(selectedInspection)
            }
        }
    }
}
