/*
 * Copies a Checklist model and everything nested in it into the local database, mapping each piece
 * to an entity and inserting it through a DAO on db. The checklist row goes first. Each category
 * follows with its criteria, and each criterion brings its photos, options, measurements,
 * any-answers with their configuration, range and score, its requirements and its meta with group
 * configs. Conditional messages come next, with their requirements, questions, options and
 * any-answers, and the checklist meta row is written last. Every insert sits in its own catch for
 * SQLiteConstraintException, so a rejected row is skipped and the later inserts still run. Child
 * rows point to parents by model ids, or by ids from Long.generateNumberId() where the model has
 * none.
 */
package com.norrerex.app.core.database

import android.database.sqlite.SQLiteConstraintException
import com.norrerex.app.core.entities.checklist.ChecklistEntity
import com.norrerex.app.core.entities.checklist.ChecklistMetaEntity
import com.norrerex.app.core.entities.checklist.ChkAnyAnswerEntity
import com.norrerex.app.core.entities.checklist.ChkCriterionGroupConfigEntity
import com.norrerex.app.core.entities.checklist.ChkCriterionMetaEntity
import com.norrerex.app.core.entities.checklist.ChkMeasurementEntity
import com.norrerex.app.core.entities.checklist.ChkOptionEntity
import com.norrerex.app.core.entities.checklist.ConditionalMessageEntity
import com.norrerex.app.core.entities.checklist.ConditionalMessageQuestionAnyAnswerEntity
import com.norrerex.app.core.entities.checklist.ConditionalMessageQuestionEntity
import com.norrerex.app.core.entities.checklist.ConditionalMessageQuestionOptionEntity
import com.norrerex.app.core.entities.checklist.ConditionalMessageRequirementEntity
import com.norrerex.app.core.entities.checklist.ConfigurationEntity
import com.norrerex.app.core.entities.checklist.RangeEntity
import com.norrerex.app.core.entities.checklist.ScoreEntity
import com.norrerex.app.model.Checklist
import com.norrerex.app.model.ChkAnyAnswerType
import com.norrerex.app.util.generateNumberId
import timber.log.Timber

/**
 * Suspends, so it must be called from a coroutine. Only SQLiteConstraintException is caught; any
 * other exception from a build helper or DAO leaves the function and skips every insert after it.
 */
suspend fun ChecklistDb.storeChecklist(entity: Checklist) {

    // hasCategories is derived, not copied: a checklist whose categories list is empty is stored
    // with false, and the category loop below then runs zero times.
    val checklistEntity = ChecklistEntity(
        id = entity.id,
        type = entity.type,
        name = entity.name,
        description = entity.description,
        createdAt = entity.createdAt,
        updatedAt = entity.updatedAt,
        icon = entity.icon,
        archived = entity.archived,
        questionLimit = entity.questionLimit,
        hasCategories = entity.categories.isNotEmpty(),
        status = entity.status
    )
    // Store the checklist
    try {
        // If this insert raises a constraint error, the function still goes on to store
        // categories, messages and meta under the same entity.id.
        db.checklistDao().insertChecklist(checklistEntity)
    } catch (e: SQLiteConstraintException) {
        // Constraint errors are only printed here and below, never rethrown, so the caller gets no
        // sign that a row was skipped.
        e.printStackTrace()
    }

    // Save categories and criteria
    entity.categories.forEach { category ->

        try {
            // The build call sits inside the try, so a constraint error from it is handled the
            // same way as one from the insert.
            val chkCategory = buildChkCategoryEntity(category)
            db.chkCategoryDao().insertCategory(chkCategory)
        } catch (e: SQLiteConstraintException) {
            e.printStackTrace()
        }

        // This loop is outside the category try, so a criterion is inserted even when its category
        // row was rejected.
        category.criteria.forEach { criterion ->
            try {
                // Each criterion is tried on its own, and its photos, options and other children
                // are saved even if this insert fails.
                db.chkCriterionDao().insertChkCriterion(buildChkCriterionEntity(criterion))
            } catch (e: SQLiteConstraintException) {
                e.printStackTrace()
            }
            // Save photos for the criterion
            if (criterion.photos.isNotEmpty()) {
                try {
                    // Photos are saved only for a non-empty list; buildExamplesEntity gets
                    // criterion.id so the example rows can be tied back to this criterion.
                    db.photoDao().insertExamples(buildExamplesEntity(criterion.id, criterion.photos))
                } catch (e: SQLiteConstraintException) {
                    e.printStackTrace()
                }
            }
            // Save options for the criterion
            if (criterion.options.isNotEmpty()) {
                try {
                    // Options go in one batched call, while measurements and any-answers below are
                    // inserted one at a time. A constraint error here is therefore caught once for
                    // the whole option list, not per option.
                    db.chkOptionDao().insertChkOptions(
                        criterion.options.map { option ->
                            ChkOptionEntity(
                                criteriaId = criterion.id,
                                label = option.label,
                                color = option.color,
                                index = option.index,
                                id = option.id,
                                createdAt = option.createdAt,
                                updatedAt = option.updatedAt,
                                groupIndex = option.groupIndex
                            )
                        }
                    )
                } catch (e: SQLiteConstraintException) {
                    e.printStackTrace()
                }
            }
            // Save measurements for the criterion
            criterion.measurements.forEach { measurement ->
                try {
                    // Each measurement has its own try, so a duplicate skips only that one
                    // measurement.
                    db.chkMeasurementDao().insertChkMeasurement(
                        ChkMeasurementEntity(
                            criteriaId = criterion.id,
                            index = measurement.index,
                            measure = measurement.measure,
                            passing = measurement.passing,
                            passingColor = measurement.passingColor,
                            failingColor = measurement.failingColor,
                            id = measurement.id,
                            createdAt = measurement.createdAt,
                            updatedAt = measurement.updatedAt
                        )
                    )
                } catch (e: SQLiteConstraintException) {
                    e.printStackTrace()
                }
            }
            // Save any answers for the criterion
            criterion.anyAnswers.forEach { anyAnswer ->
                try {
                    // A null answer type is stored as TEXT. hasConfiguration records whether a
                    // configuration row is written for this answer just below.
                    db.chkAnyAnswerDao().insertChkAnyAnswer(
                        ChkAnyAnswerEntity(
                            questionId = criterion.id,
                            index = anyAnswer.index,
                            label = anyAnswer.label,
                            type = anyAnswer.type ?: ChkAnyAnswerType.TEXT,
                            description = anyAnswer.description,
                            required = anyAnswer.required,
                            id = anyAnswer.id,
                            createdAt = anyAnswer.createdAt,
                            updatedAt = anyAnswer.updatedAt,
                            status = anyAnswer.status,
                            hasConfiguration = anyAnswer.configuration != null
                        )
                    )
                } catch (e: SQLiteConstraintException) {
                    e.printStackTrace()
                }
                // The configuration is saved even if the any-answer insert above was rejected.
                anyAnswer.configuration?.let { config ->
                    val configId = Long.generateNumberId()
                    // configId is generated before the insert and is reused by the range and score
                    // rows, so they still carry it even when this insert fails.
                    try {
                        db.chkAnyAnswerConfigurationDao().insertConfiguration(
                            ConfigurationEntity(
                                id = configId,
                                chkAnyAnswerId = anyAnswer.id,
                                allowNegative = config.allowNegative,
                                unit = config.unit,
                                groupIndex = config.groupIndex
                            )
                        )
                    } catch (e: SQLiteConstraintException) {
                        e.printStackTrace()
                    }

                    // Save RangeEntity if it exists
                    config.range?.let { range ->
                        try {
                            // Range and score are each optional and independent; a configuration
                            // can get none, one or both.
                            db.configurationRangeDao().insertRange(
                                RangeEntity(
                                    configurationId = configId,
                                    min = range.min,
                                    max = range.max,
                                    optimalMin = range.optimalMin,
                                    optimalMax = range.optimalMax
                                )
                            )
                        } catch (e: SQLiteConstraintException) {
                            e.printStackTrace()
                        }
                    }
                    // Save ScoreEntity if it exists
                    config.score?.let { score ->
                        try {
                            db.configurationScoreDao().insertScore(
                                ScoreEntity(
                                    configurationId = configId,
                                    score = score.score,
                                    passing = score.passing,
                                    passingColor = score.passingColor,
                                    failingColor = score.failingColor
                                )
                            )
                        } catch (e: SQLiteConstraintException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
            // save requirements for the criterion
            if (criterion.requirements.isNotEmpty()) {
                try {
                    // The requirement rows and their questions share one try, so a constraint
                    // error in either skips everything after it for this criterion.
                    val requirementsEntity =
                        buildRequirementsEntity(criterion.requirements, criterion.id)
                    // The ids returned by the insert go to saveQuestionEntities together with the
                    // same requirement list, so the questions can be linked to the rows just
                    // created.
                    val requirementIds = db.requirementsDao().insertRequirements(requirementsEntity)

                    // Save questions and options
                    saveQuestionEntities(requirementIds, criterion.requirements)
                } catch (e: SQLiteConstraintException) {
                    e.printStackTrace()
                }
            }
            // save meta entity
            criterion.meta?.let { meta ->
                val metaId = Long.generateNumberId()
                // metaId is generated locally so the group config rows below can reference this
                // meta through chkCriterionMetaId.
                try {
                    db.chkCriterionMetaDao().insertMeta(
                        ChkCriterionMetaEntity(
                            id = metaId,
                            criterionId = criterion.id,
                            randomizeGroups = meta.isRandomizeGroups,
                        )
                    )
                } catch (e: SQLiteConstraintException) {
                    e.printStackTrace()
                }
                // Save group configurations
                meta.groupConfig?.forEach { groupConfig ->
                    try {
                        // A null groupConfig list saves nothing. Each group config has its own
                        // try, so one rejected row does not stop the rest.
                        db.chkCriterionMetaGroupConfig().insertGroupConfig(
                            ChkCriterionGroupConfigEntity(
                                chkCriterionMetaId = metaId,
                                index = groupConfig.index,
                                limit = groupConfig.limit,
                                type = groupConfig.type,
                                isRequired = groupConfig.required
                            )
                        )
                    } catch (e: SQLiteConstraintException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
    // Conditional messages are saved after every category and criterion. Each message gets a local
    // id, and the server id is kept as conditionalMessageId.
    entity.conditionalMessages.forEach { message ->
        val messageId = Long.generateNumberId()
        try {
            // The local messageId becomes the parent key for the requirement rows below, while
            // message.id is kept only as conditionalMessageId.
            db.conditionalMessageDao().insertConditionalMessage(
                ConditionalMessageEntity(
                    id = messageId,
                    checklistId = entity.id,
                    message = message.message,
                    type = message.type,
                    createdAt = message.createdAt,
                    updatedAt = message.updatedAt,
                    conditionalMessageId = message.id
                )
            )
        } catch (e: SQLiteConstraintException) {
            e.printStackTrace()
        }

        // save requirements for the conditional message
        message.requirements.forEach { requirement ->
            val requirementId = Long.generateNumberId()
            try {
                // Each requirement gets its own generated id, which its question rows use as
                // conditionalMessageRequirementId.
                db.conditionalMessageRequirementDao().insertRequirement(
                    ConditionalMessageRequirementEntity(
                        id = requirementId,
                        conditionalMessageId = messageId,
                        requireAll = requirement.requireAll,
                        questionId = requirement.questionId
                    )
                )
            } catch (e: SQLiteConstraintException) {
                e.printStackTrace()
            }

            // save questions for the requirement
            requirement.questions.forEach { question ->
                val questionId = Long.generateNumberId()
                // Logs the parent requirement's local id once per question, before that question
                // is inserted.
                Timber.d("checklist complete: error missing $requirementId")
                try {
                    // questionId is the locally generated row id. The options and any-answers
                    // below store it as questionEntityId, while question.questionId from the model
                    // goes into criteriaId and the question row's questionId.
                    db.conditionalmessageQuestionDao().insertQuestion(
                        ConditionalMessageQuestionEntity(
                            id = questionId,
                            conditionalMessageRequirementId = requirementId,
                            index = question.index,
                            requireAll = question.requireAll,
                            questionId = question.questionId
                        )
                    )
                } catch (e: SQLiteConstraintException) {
                    e.printStackTrace()
                }
                // save options for the question
                val options = question.options
                options.forEach { option ->
                    try {
                        // Option rows keep the model's option id in optionId and link to the
                        // question row only through questionEntityId.
                        db.conditionalMessageQuestionOptionDao().insertQuestionOption(
                            ConditionalMessageQuestionOptionEntity(
                                criteriaId = question.questionId,
                                index = option.index,
                                optionId = option.id,
                                questionEntityId = questionId
                            )
                        )
                    } catch (e: SQLiteConstraintException) {
                        e.printStackTrace()
                    }
                }
                // save any answers for the question
                val anyAnswers = question.anyAnswers
                anyAnswers.forEach { anyAnswer ->
                    try {
                        // hasConfiguration is always false for these rows, and questionId comes
                        // from the answer's own questionId rather than from the enclosing
                        // question.
                        db.conditionalMessageQuestionAnyAnswerDao().insertQuestionAnyAnswer(
                            ConditionalMessageQuestionAnyAnswerEntity(
                                questionId = anyAnswer.questionId,
                                index = anyAnswer.index,
                                anyAnswerId = anyAnswer.id,
                                status = anyAnswer.status,
                                hasConfiguration = false,
                                questionEntityId = questionId
                            )
                        )
                    } catch (e: SQLiteConstraintException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
    // The checklist meta row is always written, even when entity.meta is null. For example, a
    // checklist with no meta is stored with isRandomizeGroups set to false.
    try {
        db.checklistMetaDao().insertChecklistMeta(
            ChecklistMetaEntity(
                checklistId = entity.id,
                isRandomizeGroups = entity.meta?.randomizeGroups ?: false
            )
        )
    } catch (e: SQLiteConstraintException) {
        e.printStackTrace()
    }
}
