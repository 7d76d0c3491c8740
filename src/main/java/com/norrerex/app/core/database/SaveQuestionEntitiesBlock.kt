/*
 * Stores a checklist's questions, with their options and any-answers, in the local database,
 * pairing each requirement with a requirement row id that is already stored. For each question it
 * inserts the question row first and reuses the returned id as the link for that question's option
 * and answer batches, so that order must hold. All inserts run one after another, each awaited
 * before the next starts.
 */
package com.norrerex.app.core.database

import com.norrerex.app.core.entities.checklist.QuestionAnyAnswerEntity
import com.norrerex.app.core.entities.checklist.QuestionEntity
import com.norrerex.app.core.entities.checklist.QuestionOptionEntity
import com.norrerex.app.model.Requirement
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SaveQuestionEntitiesBlock(
    private val checklistDb: ChecklistDb,
    private val requirements: List<Requirement>,
    private val requirementIds: List<Long>,
) {
    /**
     * Declared as an extension on CoroutineScope, so it is called as block() from inside a scope.
     * It returns nothing, and an empty requirements list writes nothing.
     */
    suspend operator fun CoroutineScope.invoke() {
        requirements.forEachIndexed { index, requirement ->
            val requirementId = requirementIds[index]
            requirement.questions.forEach { question ->
                val questionEntity =
                    QuestionEntity(
                        requirementId = requirementId,
                        index = question.index,
                        requireAll = question.requireAll,
                        questionId = question.questionId,
                    )
                // Each insert runs on the IO dispatcher; the new question row id links options and answers.
                val questionEntityId =
                    withContext(Dispatchers.IO) {
                        checklistDb.db.questionDao().insertQuestion(questionEntity)
                    }
                // A question with no options skips the batch insert entirely rather than issuing
                // an empty one.
                if (question.options.isNotEmpty()) {
                    val options = mutableListOf<QuestionOptionEntity>()
                    question.options.forEach { option ->
                        options.add(
                            QuestionOptionEntity(
                                criteriaId = question.questionId,
                                index = option.index,
                                optionId = option.id,
                                questionEntityId = questionEntityId,
                            ),
                        )
                    }
                    withContext(Dispatchers.IO) {
                        checklistDb.db
                            .questionOptionDao()
                            .insertQuestionOptions(options)
                    }
                }
                // Like options, answers are written only when at least one exists, in one batch
                // per question.
                if (question.anyAnswers.isNotEmpty()) {
                    val answers = mutableListOf<QuestionAnyAnswerEntity>()
                    // Every answer is stored without a configuration, whatever the incoming data
                    // says; status is copied as given.
                    question.anyAnswers.forEach { answer ->
                        answers.add(
                            QuestionAnyAnswerEntity(
                                questionId = answer.questionId,
                                index = answer.index,
                                anyAnswerId = answer.id,
                                status = answer.status,
                                hasConfiguration = false,
                                questionEntityId = questionEntityId,
                            ),
                        )
                    }
                    withContext(Dispatchers.IO) {
                        checklistDb.db
                            .questionAnyAnswerDao()
                            .insertQuestionAnyAnswers(answers)
                    }
                }
            }
        }
    }
}
