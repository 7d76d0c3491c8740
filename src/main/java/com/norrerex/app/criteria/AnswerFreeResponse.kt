/*
 * Records a free-response answer on CriteriaViewModel. It changes the cached answer and criterion
 * in memory, starts a database write on an IO coroutine, logs an analytics event and refreshes the
 * display. Date answers also trigger a check for conditional messages. The inspection is stamped
 * and saved last.
 */
package com.norrerex.app.criteria

import androidx.lifecycle.viewModelScope
import com.norrerex.app.analytics.NorreRexAnalytics
import com.norrerex.app.model.ChkAnyAnswerType
import com.norrerex.app.util.JodaDateTimeUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

internal suspend fun CriteriaViewModel.answerFreeResponseData(
    anyAnswerId: Long,
    chkCriterionId: Long,
    value: String,
    disabled: Boolean,
) {
    // One timestamp is shared by the answer, the criterion and the inspection, so their updatedAt
    // values match.
    val currentDate = JodaDateTimeUtil.now().toString()
    // The cached maps must already hold both ids, or the non-null assertions throw a
    // NullPointerException.
    val insAnyAnswer = mapAnyAnswers[anyAnswerId]!!
    val insCriterion = mapCriteria!![chkCriterionId]!!
    val chkAnyAnswer = chkAnyAnswerMap!![anyAnswerId]

    //update the AnyAnswer
    insAnyAnswer.value = value
    insAnyAnswer.disabled = disabled
    insAnyAnswer.updatedAt = currentDate
    insCriterion.updatedAt = currentDate
    // The write is launched but not awaited, so the later steps run without waiting for it.
    viewModelScope.launch(Dispatchers.IO) {
        val rowsUpdatedCnt = repository.updateAnyAnswer(insAnyAnswer)
        Timber.d("answer: Rows affected: $rowsUpdatedCnt")
    }
    //send analytics event
    NorreRexAnalytics.newEvent("question_edit_answer").with(
        mutableMapOf<String, Any>(
            "type" to (chkAnyAnswer?.type?.type ?: "no-type"),
            "id" to (insAnyAnswer.id ?: -999L),
            "name" to (chkAnyAnswer?.label ?: "no-label")
        )
    )
        .sendLog()

    //update display
    updateAndShowData(true)


    //now figure out if there are any conditional messages
    if (chkAnyAnswer!!.type == ChkAnyAnswerType.DATE) { //date?
        // An empty date counts as disabled. The inverted flag is passed on, so clearing a date
        // sends true.
        var enabledDisabledStatus = true
        if (value.isEmpty()) {
            enabledDisabledStatus = false
        }

        getConditionalMessagesForDisplayTypeImmediateCo(
            anyAnswerId,
            chkCriterionId,
            !enabledDisabledStatus
        )
    }

    //update the insInspection table because something has changed
    selectedInspection.updatedAt = currentDate
    selectedInspection.inProgress =
        currentDate //make sure inprogress is now
    saveInspection(false)
}
