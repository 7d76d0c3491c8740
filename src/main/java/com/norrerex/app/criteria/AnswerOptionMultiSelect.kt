package com.norrerex.app.criteria

import androidx.lifecycle.viewModelScope
import com.norrerex.app.analytics.NorreRexAnalytics
import com.norrerex.app.util.JodaDateTimeUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

internal suspend fun CriteriaViewModel.answerOptionMultiSelectData(
    optionId: Long,
    chkCriterionId: Long,
    selected: Boolean
) {
    val currentDate = JodaDateTimeUtil.now().toString()
    val insAnswer = mapInsAnswers[optionId]!!
    val insCriterion = mapCriteria!![chkCriterionId]!!
    val chkOption = chkOptionMap!![optionId]
    // Only a deselect removes photos from triggered questions, and it happens before the answer's
    // state changes.
    if (!selected) {
        removePhotosToTriggeredQuestions(optionId)
    }


    //update the ins answer with the "selected" state, and updated at time
    insAnswer.selected = selected
    insAnswer.updatedAt = currentDate
    insCriterion.updatedAt = currentDate
    //update the inspection
    selectedInspection.updatedAt = currentDate
    selectedInspection.inProgress = currentDate
    // Not awaited. Inside this coroutine the answer is written before the criterion.
    viewModelScope.launch(Dispatchers.IO) {
        val rowsAffected = repository.updateAnswer(insAnswer)
        Timber.d("answer: Rows affected: $rowsAffected")
        repository.updateCriterion(insCriterion)
    }

    //send analytics event
    NorreRexAnalytics.newEvent("question_select_option").with(
        mutableMapOf<String, Any>(
            "select" to selected,
            "id" to (insAnswer.id ?: -999L),
            "name" to (chkOption?.label ?: "no-label")
        )
    )
        .sendLog()

    //update UI with new answers chosen
    updateAndShowData(true)


    //now see if the options flipped needs to trigger a conditional message
    var enabledDisabledStatus = false
    if (selected) {
        enabledDisabledStatus = true
    }

    // The third argument is true when the option was deselected, the same flag used for an empty
    // date in answerFreeResponse.
    getConditionalMessagesForDisplayTypeImmediateCo(
        optionId,
        chkCriterionId,
        !enabledDisabledStatus
    )
    saveInspection(false)
}
