/*
 * Applies a batch of option selections for one multi-select criterion inside a view-model-scope
 * coroutine. Each answer is changed in memory, reported as an analytics event and written by its
 * own IO coroutine, which is not awaited, and conditional messages are requested per option. After
 * the last entry, the view is refreshed with whether any selection changed. The criterion is then
 * written on IO and the inspection is saved, with both sharing the answers' timestamp.
 */
package com.norrerex.app.criteria

import androidx.lifecycle.viewModelScope
import com.norrerex.app.analytics.NorreRexAnalytics.newEvent
import com.norrerex.app.util.JodaDateTimeUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

internal fun CriteriaViewModel.answerOptionMultiSelectMapData(
    chkCriterionId: Long,
    optionMap: Map<Long, Boolean>
) {
    viewModelScope.launch {
        val currentTimestamp = JodaDateTimeUtil.now().toString()
        // Both lookups use !!, so a null map or an unknown criterion id throws here.
        val criterion        = mapCriteria!![chkCriterionId]!!
        var needsUpdate      = false

        criterion.updatedAt = currentTimestamp

        optionMap.onEachIndexed { index, entry ->
            val optionId      = entry.key
            val newSelection  = entry.value

            val answer          = mapInsAnswers[optionId]!!
            val checkedOption   = chkOptionMap!![optionId]
            val currentSelection = answer.selected   // selection before this change

            // ── remember whether the selection changes ────────────────────────────────────────
            val selectionWillChange  = currentSelection != newSelection

            // The flag is sticky. For entries 5 (was true, now true) and then 6 (was false, now
            // true), it becomes true at 6 and stays true.
            needsUpdate = needsUpdate || selectionWillChange

            answer.selected  = newSelection
            answer.updatedAt = currentTimestamp

            // ── analytics ────────────────────────────────────────────────────────────────────
            newEvent("question_select_option")
                .with(mutableMapOf(
                    "select" to newSelection,
                    "id"     to (answer.id ?: -999L),
                    "name"   to (checkedOption?.label ?: "no-label")
                ))
                .sendLog()

            // ── repository ───────────────────────────────────────────────────────────────────
            viewModelScope.launch(Dispatchers.IO) {
                val rowsAffected = repository.updateAnswer(answer)
                Timber.d("answer: Rows affected: $rowsAffected")
            }

            // ── show data ────────────────────────────────────────────────────────────────────
            if (index == optionMap.size - 1) {
                // This runs once, after the flag has seen every entry. An empty map never triggers
                // a refresh.
                updateAndShowData(needsUpdate)
            }

            // ── conditional messages ─────────────────────────────────────────────────────────
            getConditionalMessagesForDisplayTypeImmediateCo(
                optionId,
                chkCriterionId,
                !newSelection
            )
        }

        selectedInspection.updatedAt = currentTimestamp
        selectedInspection.inProgress = currentTimestamp

        // ── update criterion ─────────────────────────────────────────────────────────────────
        viewModelScope.launch(Dispatchers.IO) {
            // This write is launched separately and not awaited before saveInspection runs.
            repository.updateCriterion(criterion)
        }

        saveInspection(false)
    }
}
