/*
 * Builds one fully populated Checklist model from its database rows by id, passes it through
 * orderedChecklist, stores that result in checklistMap and returns it. Loading runs top-down: the
 * checklist row and its categories, then conditional messages with their requirements, questions,
 * options and any-answers, then per category its criteria with options, any-answer configurations
 * (range and score), criterion meta with group configs, and requirements with their questions.
 * Each level is created with empty child lists and filled afterwards by assigning to mutable
 * properties of objects already placed in the tree, so the order of steps matters. All DAO calls
 * run one after another; none run in parallel.
 */
package com.norrerex.app.core.domain.checklist

import com.norrerex.app.core.domain.inspection.toPhoto
import com.norrerex.app.core.entities.checklist.ChecklistEntity
import com.norrerex.app.core.entities.checklist.ChecklistMetaEntity
import com.norrerex.app.core.entities.checklist.ChkAnyAnswerEntity
import com.norrerex.app.core.entities.checklist.ChkCategoryEntity
import com.norrerex.app.core.entities.checklist.ChkCriterionEntity
import com.norrerex.app.core.entities.checklist.ChkCriterionMetaEntity
import com.norrerex.app.core.entities.checklist.ConditionalMessageQuestionEntity
import com.norrerex.app.model.Checklist
import com.norrerex.app.model.ChecklistMeta
import com.norrerex.app.model.ChkAnyAnswer
import com.norrerex.app.model.ChkAnyAnswerStatus
import com.norrerex.app.model.ChkCategory
import com.norrerex.app.model.ChkCriterion
import com.norrerex.app.model.ChkCriterionGroupConfig
import com.norrerex.app.model.ChkCriterionMeta
import com.norrerex.app.model.ChkOption
import com.norrerex.app.model.ConditionalMessage
import com.norrerex.app.model.Configuration
import com.norrerex.app.model.Question
import com.norrerex.app.model.Range
import com.norrerex.app.model.Requirement
import com.norrerex.app.model.Score
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs as an extension so it can reach the repository's DAOs, checklistMap and its helper loaders
 * directly. It suspends once per query, and the query count grows with the data. For example, one
 * criterion with two answers, only one of them configured, and no requirements costs examples,
 * options, answers, two configuration lookups, range and score for the configured one, meta and
 * requirements: nine queries, plus one for groups if meta exists.
 */
suspend fun ChecklistRepositoryImpl.loadCompleteChecklistBlock(id : Long): Checklist {
    /**
     * Loading data
     */
    val chkEntity: ChecklistEntity? = withContext(Dispatchers.IO) { this@loadCompleteChecklistBlock.checklistDao.loadChecklist(id) }
    // Categories are queried by the checklist id before the checklist row is checked, so this
    // query also runs for an id that has no checklist.
    val categoryEntity: List<ChkCategoryEntity> = withContext(Dispatchers.IO) { this@loadCompleteChecklistBlock.categoryDao.loadCategories(id) }
    // A missing checklist row ends the call with NullPointerException before anything is cached.
    // After this line the compiler treats chkEntity as non-null.
    chkEntity?: throw java.lang.NullPointerException("Cannot load checklist. Checklist with id $id is null")
    val chkMetaEntity : ChecklistMetaEntity? = this@loadCompleteChecklistBlock.checklistMetaDao.loadChecklistMeta(chkEntity.id)
    // Both checklistId and id take the checklist's id. Only the randomize flag comes from the meta
    // row, and a missing meta row leaves meta null.
    val chkMeta = chkMetaEntity?.let { ChecklistMeta(checklistId = chkEntity.id, id = chkEntity.id, randomizeGroups = it.isRandomizeGroups) }
    val chk = Checklist(
        id = chkEntity.id,
        type = chkEntity.type,
        name = chkEntity.name,
        description = chkEntity.description,
        createdAt = chkEntity.createdAt,
        updatedAt = chkEntity.updatedAt,
        icon = chkEntity.icon,
        archived = chkEntity.archived,
        questionLimit = chkEntity.questionLimit,
        meta = chkMeta,
        hasCategories = chkEntity.hasCategories,
        status = chkEntity.status
    )

    // Each category starts with no criteria. The criteria are attached further down by iterating
    // this same list, so later mutations land on these objects.
    chk.categories = categoryEntity.map {
        ChkCategory(
            id = it.id,
            name = it.name,
            index = it.index,
            checklistId = it.checklistId,
            createdAt = it.createdAt,
            updatedAt = it.updatedAt
        )
    }.toMutableList()

    /**
     * Fill conditional messages entities
     */
    val conditionalMessageEntity = withContext(Dispatchers.IO) { conditionalMessageDao.loadConditionalMessages(id) }
    // Messages start with empty requirement lists, which the loop below replaces.
    val conditionalMessages: MutableList<ConditionalMessage> = conditionalMessageEntity.map {
        ConditionalMessage(
            id = it.id,
            checklistId = it.checklistId,
            message = it.message,
            requirements = mutableListOf(),
            type = it.type
        )
    }.toMutableList()

    // For each message the nested loading goes requirements, then questions, then options and
    // any-answers. The child lists are assigned only after each level is fully built.
    conditionalMessages.forEach { conditionalMessage ->
        val conditionalMessageRequirementsEntity =  withContext(Dispatchers.IO) { loadRequirementsForMessage(conditionalMessage) }
        val conditionalMessageRequirements = conditionalMessageRequirementsEntity.map {
            Requirement(
                id = it.id,
                chkCriterionId = -1,
                conditionalMessageId = it.conditionalMessageId,
                requireAll = it.requireAll,
                questionId = it.questionId,
                questions = mutableListOf()
            )
        }.toMutableList()

        conditionalMessageRequirements.forEach { requirement ->
            val questionsEntity : List<ConditionalMessageQuestionEntity> = withContext(Dispatchers.IO) { loadConditionalMessageQuestions(requirement) }
            val requirementQuestions: MutableList<Question> = questionsEntity.map {
                Question(
                    id = it.id,
                    requirementId = it.conditionalMessageRequirementId,
                    index = it.index,
                    requireAll = it.requireAll,
                    questionId = it.questionId
                )
            }.toMutableList()

            // Options and any-answers of a question are thin references that carry only the target
            // id and its index. Labels and other details stay on the criterion-level objects.
            requirementQuestions.forEach { question ->
                val optionsEntity = withContext(Dispatchers.IO) { loadConditionalMessageQuestionOptions(question) }
                question.options = optionsEntity.map {
                    ChkOption(
                        id = it.optionId,
                        index = it.index
                    )
                }.toMutableList()

                val anyAnswersEntity = withContext(Dispatchers.IO) { loadConditionalMessageQuestionAnyAnswers(question) }
                // A null status here becomes NONE. The matching mapping for criterion requirement
                // questions below falls back to EMPTY instead.
                question.anyAnswers = anyAnswersEntity.map {
                    ChkAnyAnswer(
                        id = it.anyAnswerId,
                        index = it.index,
                        status = it.status ?: ChkAnyAnswerStatus.NONE
                    )
                }.toMutableList()
            }
            requirement.questions = requirementQuestions
        }
        conditionalMessage.requirements = conditionalMessageRequirements
    }
    // Copies the list into a new mutable list. Holding the same ConditionalMessage objects, the
    // copy keeps the requirements assigned above.
    chk.conditionalMessages = conditionalMessages.toMutableList()
    /**
     * Filling all checklist blocks
     */
    chk.categories.forEach { category ->

        val criteriaEntity = withContext(Dispatchers.IO) { loadChkCriteria(category) }
        // Example photos are loaded inside this map, outside any withContext block. They therefore
        // run on the dispatcher that called this function.
        val criteria = criteriaEntity.map { criterionEntity: ChkCriterionEntity ->
            val examples = photoDao.loadExamples(criterionEntity.id)
                .map { it.toPhoto() }.toMutableList()

            // Each criterion starts with empty options, requirements and anyAnswers and a
            // placeholder meta with ids 0. The placeholder is replaced only when a meta row
            // exists, so a criterion without one keeps ids 0.
            ChkCriterion(
                categoryId = criterionEntity.categoryId,
                index = criterionEntity.index,
                criteria = criterionEntity.criteria,
                regulation = criterionEntity.regulation,
                code = criterionEntity.code,
                url = criterionEntity.url,
                label = criterionEntity.label,
                limit = criterionEntity.limit,
                description = criterionEntity.description,
                required = criterionEntity.required,
                id = criterionEntity.id,
                options = mutableListOf(),
                requirements = mutableListOf(),
                photos = examples,
                anyAnswers = mutableListOf(),
                createdAt = criterionEntity.createdAt,
                updatedAt = criterionEntity.updatedAt,
                requiredPhoto = criterionEntity.requiredPhoto,
                commentAsSummary = criterionEntity.commentAsSummary,
                meta = ChkCriterionMeta(id = 0, criterionId = 0),
                showProbability = criterionEntity.showProbability
            )
        }
        // Builds a fresh mutable list holding the same criterion objects. The loop below fills
        // each of them in place.
        category.criteria = criteria.map { it }.toMutableList()

        category.criteria.forEach { criterion: ChkCriterion ->
            /**
             * Fill options
             */
            val optionEntity = withContext(Dispatchers.IO) { loadChkOptions(criterion) }
            // A null option color is stored as 0, and groupIndex is passed through unchanged.
            criterion.options = optionEntity.map {
                ChkOption(
                    criteriaId = it.criteriaId,
                    label = it.label,
                    color = it.color ?: 0,
                    index = it.index,
                    id = it.id,
                    createdAt = it.createdAt,
                    updatedAt = it.updatedAt,
                    groupIndex = it.groupIndex
                )
            }.toMutableList()

            /**
             * Fill any answers configurations
             */
            val anyAnswerEntity = withContext(Dispatchers.IO) { loadChkAnyAnswers(criterion) }
            // Each answer costs one configuration lookup. A configured answer costs two more, one
            // for its range and one for its score.
            val anyAnswers = anyAnswerEntity.map { answerEntity: ChkAnyAnswerEntity ->
                /**
                 * Check if there's an answer config associated with this answer,
                 */
                val anyAnswerConfig = withContext(Dispatchers.IO) { loadChkAnyAnswerConfiguration(answerEntity) }
                // Starts from a default Configuration, so every answer carries a non-null
                // configuration even when no row exists.
                var copy = Configuration()
                if(anyAnswerConfig != null) {
                    // The configuration is rebuilt from the row. Range and score are attached
                    // afterwards only if their own rows are found; otherwise they keep whatever
                    // the constructor set.
                    copy = Configuration(entity = anyAnswerConfig)
                    /**
                     * Find matched configuration range
                     */
                    withContext(Dispatchers.IO) { loadConfigurationRange(anyAnswerConfig) }?.let { range ->
                        copy.range = Range(
                            id = range.id,
                            min = range.min,
                            max = range.max,
                            optimalMin = range.optimalMin,
                            optimalMax = range.optimalMax,
                            configurationId = anyAnswerConfig.id
                        )
                    }
                    // Missing passing or failing colors become -1. The color fallback for options
                    // is 0, so the two sentinels differ.
                    withContext(Dispatchers.IO) { loadAnyAnswerScore(anyAnswerConfig) }?.let { score ->
                        copy.score =
                            Score(
                                score.id,
                                score.configurationId,
                                score.score,
                                score.passing,
                                score.passingColor ?: -1,
                                score.failingColor ?: -1
                            )
                    }

                    // Both branches build the same answer and differ only in the configuration
                    // passed. The id is the answer row's own id, and questionId its criterion.
                    ChkAnyAnswer(
                        questionId = answerEntity.questionId,
                        index = answerEntity.index,
                        label = answerEntity.label,
                        type = answerEntity.type,
                        description = answerEntity.description,
                        required = answerEntity.required,
                        id = answerEntity.id,
                        createdAt = answerEntity.createdAt,
                        updatedAt = answerEntity.updatedAt,
                        status = answerEntity.status ?: ChkAnyAnswerStatus.EMPTY,
                        configuration = copy
                    )
                }
                else {
                    // Unconfigured answer. The configuration passed here is still the default one
                    // created above.
                    ChkAnyAnswer(
                        questionId = answerEntity.questionId,
                        index = answerEntity.index,
                        label = answerEntity.label,
                        type = answerEntity.type,
                        description = answerEntity.description,
                        required = answerEntity.required,
                        id = answerEntity.id,
                        createdAt = answerEntity.createdAt,
                        updatedAt = answerEntity.updatedAt,
                        status = answerEntity.status ?: ChkAnyAnswerStatus.EMPTY,
                        configuration = copy
                    )
                }
            }
            // Replaces the empty list set at construction. A null answer status was mapped to
            // EMPTY.
            criterion.anyAnswers = anyAnswers.toMutableList()

            /**
             * Fill meta configs
             */
            withContext(Dispatchers.IO) { loadCriterionMeta(criterion) }?.let { metaEntity: ChkCriterionMetaEntity ->
                val groupConfigEntities = withContext(Dispatchers.IO) { loadCriterionMetaGroups(metaEntity, criterion) }
                // Group configs are loaded with both the meta row and the criterion. The randomize
                // flag comes from the meta row itself.
                criterion.meta = ChkCriterionMeta(
                    id = metaEntity.id,
                    criterionId = metaEntity.criterionId,
                    groupConfig = groupConfigEntities.map {
                        ChkCriterionGroupConfig(
                            id = it.id,
                            chkCriterionMetaId = it.chkCriterionMetaId,
                            index = it.index,
                            limit = it.limit,
                            type = it.type,
                            required = it.isRequired
                        )
                    }.toMutableList(),
                    isRandomizeGroups = metaEntity.randomizeGroups
                )
            }

            /**
             * Fill requirements
             */
            val requirementsEntity = withContext(Dispatchers.IO) { loadRequirements(criterion) }
            // Criterion requirements are built without a questions argument. Their questions are
            // filled in by the loop that follows.
            val requirements: MutableList<Requirement> =
                requirementsEntity.map {
                    Requirement(
                        id = it.id,
                        chkCriterionId = it.chkCriterionId ?: -1,
                        requireAll = it.requireAll,
                        questionId = it.questionId
                    )
                }.toMutableList()

            criterion.requirements = requirements

            // Iterates the same list just assigned to the criterion, so each requirement updated
            // here is the one the criterion holds.
            criterion.requirements.forEach { requirement ->
                val questionsEntity = withContext(Dispatchers.IO) { loadQuestionsForRequirement(requirement) }
                val requirementQuestions: MutableList<Question> = questionsEntity.map {
                    Question(
                        id = it.id,
                        requirementId = it.requirementId,
                        index = it.index,
                        requireAll = it.requireAll,
                        questionId = it.questionId
                    )
                }.toMutableList()
                // Mirrors the conditional-message question loading, but uses the
                // criterion-requirement loaders.
                requirementQuestions.forEach { question ->
                    val optionsEntity = withContext(Dispatchers.IO) { loadQuestionOptions(question) }
                    question.options = optionsEntity.map {
                        ChkOption(
                            id = it.optionId,
                            index = it.index
                        )
                    }.toMutableList()

                    val anyAnswersEntity = withContext(Dispatchers.IO) { loadQuestionAnyAnswers(question) }
                    // A null status becomes EMPTY here, unlike the NONE fallback used for
                    // conditional message questions.
                    question.anyAnswers = anyAnswersEntity.map {
                        ChkAnyAnswer(
                            id = it.anyAnswerId,
                            index = it.index,
                            status = it.status ?: ChkAnyAnswerStatus.EMPTY
                        )
                    }.toMutableList()
                }
                // Assigned only after all questions have their options and any-answers filled.
                requirement.questions = requirementQuestions
            }
        }
    }

    /**
     * Sort the whole checklist
     */
    val orderedChecklist = orderedChecklist(chk)
    // Nothing is cached when checklistMap is null. Otherwise any earlier entry for this id is
    // replaced.
    checklistMap
        ?.put(key = chk.id, value = orderedChecklist)

    // The caller receives the very object stored in the cache, not the unsorted chk.
    return orderedChecklist
}
