package com.norrerex.app.criteria

import androidx.lifecycle.viewModelScope
import com.norrerex.app.analytics.NorreRexAnalytics
import com.norrerex.app.util.JodaDateTimeUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Applies the same selected value to every answer in the criterion whose option shares the clicked
 * option's groupIndex. Other answers only get a new timestamp.
 */
fun CriteriaViewModel.answerOptionMultiSelectAllData(
    optionId: Long,
    chkCriterionId: Long,
    selected: Boolean
) {
    viewModelScope.launch {

        // One timestamp is shared, so the inspection, the criterion and every touched answer all
        // carry the same updatedAt.
        val now = JodaDateTimeUtil.now().toString()

        // Update the timestamp of the inspection whenever the user edits some data
        selectedInspection.updatedAt = now
        selectedInspection.inProgress = now

        // Find the ChkOption that was clicked
        val selectedOption = chkOptionMap!![optionId]
        val selectedCriterion = mapCriteria!![chkCriterionId]!!
        // Update the timestamp of the Criterion whenever the user updates any question
        selectedCriterion.updatedAt = now
        // Go through all the answers in this criterion to update the selections
        selectedCriterion.insAnswers.forEach { eachAnswer ->
            // Update the timestamp of the Answers whenever the user updates any question
            eachAnswer.updatedAt = now
            val eachOption = chkOptionMap!![eachAnswer.questionOptionId]!!
            if (eachOption.groupIndex == selectedOption!!.groupIndex) {
                eachAnswer.selected = selected

                // Analytics
                NorreRexAnalytics
                    .newEvent("question_select_option")
                    .with(
                        mutableMapOf<String, Any?>(
                            "select" to selected,
                            "id" to (eachAnswer.id ?: -999L),
                            "name" to (eachOption.label ?: "no-label")
                        )
                    )
                    .sendLog()
            }
            // Every answer is written, including those outside the group, because each got a new
            // updatedAt. Each write runs in its own IO coroutine, so the order in which they
            // finish is not fixed.
            viewModelScope.launch(Dispatchers.IO) {
                repository.updateAnswer(eachAnswer)
            }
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
            // On unselect, conditionals are still evaluated for this option, but with
            // ignoreConditionals set.
            getConditionalMessagesForDisplayTypeImmediateCo(
                id = optionId,
                questionId = chkCriterionId,
                answerEmpty = true
            )
        }
        // Now save the whole criterion in a background thread
        viewModelScope.launch(Dispatchers.IO) {
            repository.updateCriterion(selectedCriterion)
        }

        // Finally save the inspection
        this@answerOptionMultiSelectAllData.saveInspection(false)

    }
}
