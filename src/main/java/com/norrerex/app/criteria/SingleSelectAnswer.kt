package com.norrerex.app.criteria

import androidx.lifecycle.viewModelScope
import com.norrerex.app.analytics.NorreRexAnalytics
import com.norrerex.app.util.JodaDateTimeUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Single-choice behaviour: within the clicked option's groupIndex, only the clicked answer keeps
 * the selected value and all others are cleared.
 */
fun CriteriaViewModel.answerOptionSingleSelectData(
    optionId: Long,
    chkCriterionId: Long,
    selected: Boolean
) {
    viewModelScope.launch {
        val now = JodaDateTimeUtil.now().toString()

        // Update the timestamp of the inspection whenever the user edits some data
        selectedInspection.updatedAt = now
        selectedInspection.inProgress = now

        // Find the Answer that was clicked
        val clickedAnswer = mapInsAnswers[optionId]!!
        // Find the ChkOption that was clicked
        val cho = chkOptionMap!![optionId]!!

        // This must run before the assignment below, because it receives the option previously
        // recorded for the current fragment position. Reversing the order would pass the new
        // option id instead.
        removePhotosToTriggeredQuestions(criterionLastSelectedOptionId[currentSelectedFragmentPosition])

        // Now apply the new selected option as the last one
        criterionLastSelectedOptionId[currentSelectedFragmentPosition] = optionId

        // Go through all the answers in this criterion to update the selections
        val criterion = mapCriteria!![chkCriterionId]!!
        // Update the timestamp of the Criterion whenever the user updates any question
        criterion.updatedAt = now
        viewModelScope.launch(Dispatchers.IO) {
            repository.updateCriterion(criterion)
        }

        // Answers outside the group get a new updatedAt in memory, but unlike answers inside the
        // group they are not written to the repository here.
        criterion.insAnswers.forEach { answer ->
            answer.updatedAt = now

            val option = chkOptionMap!![answer.questionOptionId]!!
            if (option.groupIndex == cho.groupIndex) {
                // Answers are matched by entityId. For example, with three answers in one group,
                // clicking the second with selected = true gives false, true, false. With selected
                // = false, all three end up false.
                answer.selected = if (clickedAnswer.entityId == answer.entityId) selected else false

                viewModelScope.launch(Dispatchers.IO) {
                    val rowsUpdated = repository.updateAnswer(answer)
                    Timber.d("answer: Rows affected: $rowsUpdated")
                }
            }
        }
        clickedAnswer.selected = selected

        // Analytics
        NorreRexAnalytics
            .newEvent("question_select_option")
            .with(
                mutableMapOf<String, Any?>(
                    "select" to selected,
                    "id" to (clickedAnswer.id ?: -999L),
                    "name" to (cho.label ?: "no-label")
                )
            )
            .sendLog()

        // Update the new parent criterion
        viewModelScope.launch(Dispatchers.IO) {
            val rowsUpdated = repository.updateCriterion(criterion)
            Timber.d("answer: Rows affected: $rowsUpdated")
        }

        // Make the UI change on the answers
        updateAndShowData(true)

        // Get all conditionals and show only in the case of "select", but not in "unselect"
        if (selected) {
            getConditionalMessagesForDisplayTypeImmediateCo(
                id = optionId,
                questionId = chkCriterionId,
                answerEmpty = false
            )
        } else {
            getConditionalMessagesForDisplayTypeImmediateCo(
                id = optionId,
                questionId = chkCriterionId,
                answerEmpty = true
            )
        }

        // Finally save the inspection
        this@answerOptionSingleSelectData.saveInspection(false)

    }
}
