/*
 * Decides which conditional messages an answered option or any-answer id triggers for its
 * criterion, and emits their text as a ShowConditionalMessages status. It walks the criterion's
 * entries in mappedConditionalMessages, skipping WELCOME messages and those already marked showed,
 * and marks each triggered message showed so it is emitted only once. A message is reset only when
 * the same id is handled again with answerEmpty set. mapChkCriteria and checklistBundle are filled
 * by loadChecklistData, so that must run first or the !! lookups throw.
 */
package com.norrerex.app.criteria

import androidx.lifecycle.viewModelScope
import com.norrerex.app.criteria.di.CriteriaStatus
import com.norrerex.app.model.ConditionalMessageType
import com.norrerex.app.util.CriteriaUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Evaluate conditional trigger rules for this option/any-answer; emit triggered messages for dialog. */
internal suspend fun CriteriaViewModel.getConditionalMessagesImmediateData(
    id: Long,
    questionId: Long,
    answerEmpty: Boolean
) {
    withContext(Dispatchers.IO) {
        val msgList = mutableListOf<String>()
        // Ids found in neither trigger map produce no status update at all, not even an empty one.
        if (mappedConditionalMessageOptions[id] != null ||
            mappedConditionalMessageAnyAnswers[id] != null
        ) {
            // Throws if the question's criterion was not mapped during checklist loading.
            val currentCriteria = mapChkCriteria[questionId]!!
            val conditionalMessages = mappedConditionalMessages[questionId]
            if (conditionalMessages != null) {
                // Iterates a copy of the list, so the loop does not read the live list while each
                // message's showed flag is set.
                for (conditionalMessage in conditionalMessages.toList()) {
                    val message = conditionalMessage.message
                    val requirements = conditionalMessage.requirements
                    val messageType = conditionalMessage.type

                    // Messages will be only shown once. Avoid showing all conditional messages from this criteria
                    if (!conditionalMessage.showed) {
                        if (messageType != ConditionalMessageType.WELCOME) {
                            for (requirement in requirements) {
                                // Once one requirement has triggered the message, its remaining
                                // requirements are skipped.
                                if (conditionalMessage.showed) break
                                val isMultipleQuestion = requirement.requireAll
                                val questions = requirement.questions
                                if (isMultipleQuestion) {
                                    // With requireAll, every question must give a non-null result:
                                    // 3 questions with 3 non-null results emit the message, but 2
                                    // of 3 do not. A requirement with no questions passes, because
                                    // 0 >= 0.
                                    var validQuestionCount = 0
                                    for (question in questions) {
                                        val questionAnswered = CriteriaUtils.processRequirementQuestion(
                                            question,
                                            currentCriteria,
                                            mapInsAnswers,
                                            mapMeasurements,
                                            mapAnyAnswers,
                                            checklistBundle!!.mapAnyAnswer
                                        )
                                        if (questionAnswered != null) validQuestionCount++
                                    }

                                    // Check if all requirement question has valid answers
                                    if (validQuestionCount >= questions.size) {
                                        msgList.add(message!!)
                                        conditionalMessage.showed = true
                                    }
                                } else {
                                    for (question in questions) {
                                        // Collects the ids this question reacts to from its
                                        // options and any-answers, so only questions containing
                                        // the triggering id are evaluated.
                                        val ids = question.options.map { it.component9() } +
                                            question.anyAnswers.map { it.component7() }

                                        if (id in ids) {
                                            val questionAnswered = CriteriaUtils.processRequirementQuestion(
                                                question,
                                                currentCriteria,
                                                mapInsAnswers,
                                                mapMeasurements,
                                                mapAnyAnswers,
                                                checklistBundle!!.mapAnyAnswer
                                            )
                                            // The first matching question with a non-null result
                                            // emits the message, and the loop stops to avoid
                                            // adding it twice.
                                            if (questionAnswered != null) {
                                                msgList.add(message!!)
                                                conditionalMessage.showed = true
                                                break
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else if (answerEmpty) {
                        // Reset showed when the answer is cleared so the message can be shown again
                        conditionalMessage.showed = false
                    }
                }
            }

            // Posts the list on the main dispatcher. The list is empty when the id is mapped but
            // nothing triggered.
            viewModelScope.launch(Dispatchers.Main) {
                _status.value = CriteriaStatus.ShowConditionalMessages(msgList)
            }
        }
    }
}
