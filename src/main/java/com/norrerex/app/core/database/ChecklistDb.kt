/*
 * Saves a Checklist model into Room through NorreRexDatabase. store works on a deep copy and,
 * under a shared mutex and inside one transaction, walks from parent to child: it inserts
 * categories, then each category's criteria, then each criterion's example photos and
 * requirements. The row ids that the requirement insert returns go to saveQuestionEntities
 * together with their requirements. The build methods map model objects to entities on
 * Dispatchers.Default. The db field must be injected before store is called.
 */
package com.norrerex.app.core.database

import androidx.room.withTransaction
import com.norrerex.app.core.data.NorreRexDatabase
import com.norrerex.app.core.entities.checklist.ChkCategoryEntity
import com.norrerex.app.core.entities.checklist.ChkCriterionEntity
import com.norrerex.app.core.entities.checklist.PhotoEntity
import com.norrerex.app.core.entities.checklist.RequirementEntity
import com.norrerex.app.model.Checklist
import com.norrerex.app.model.ChkCategory
import com.norrerex.app.model.ChkCriterion
import com.norrerex.app.model.Photo
import com.norrerex.app.model.Requirement
import com.norrerex.app.util.deepCopy
import com.norrerex.app.util.generateNumberId
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * db is filled by field injection, so calling store before injection throws
 * UninitializedPropertyAccessException from the lateinit access.
 */
class ChecklistDb @Inject constructor() {

    @Inject
    internal lateinit var db: NorreRexDatabase

    private companion object {
        /**
         * The mutex lives in the companion object, so it is shared by every ChecklistDb instance,
         * and store calls from different instances run one after another.
         */
        private val storeMutex = Mutex()
    }




    suspend fun store(entita: Checklist): Long {
        // If deepCopy yields null, nothing is written and -999 is returned in place of a checklist
        // id.
        val checklist = deepCopy(entita) ?: return -999
        val id = checklist.id
        Timber.d("syncing... storing checklist with id: $id start")
        // The lock is held for the whole transaction, so a second store call suspends until the
        // first one has committed or rolled back.
        storeMutex.withLock{
            // All inserts below commit together, and an exception from any of them, including from
            // saveQuestionEntities, rolls back the whole checklist.
            db.withTransaction {
                // categories, then their criteria, examples, requirements and questions
                db.chkCategoryDao().insertCategories(buildChkCategoriesEntity(checklist.categories))
                checklist.categories.forEach { category ->
                    db.chkCriterionDao().insertChkCriteria(buildChkCriteriaEntity(category.criteria))
                    category.criteria.forEach { criterion ->
                        db.photoDao().insertExamples(buildExamplesEntity(criterion.id, criterion.photos))
                        // insertRequirements returns one row id per inserted entity, and those ids
                        // are handed on together with criterion.requirements in the same list
                        // order.
                        val requirementIds = db.requirementsDao()
                            .insertRequirements(buildRequirementsEntity(criterion.requirements, criterion.id))
                        saveQuestionEntities(requirementIds, criterion.requirements)
                    }
                }
            }
        }
        Timber.d("checklist with id: $id storage success!!")
        Timber.d("syncing... storing checklist with id: $id end")
        // This is the id taken from the copied model, not a row id produced by any insert.
        return id
    }


    /**
     * Every field is copied one-to-one, and the category keeps the model's own id and checklistId.
     */
    internal suspend fun buildChkCategoryEntity(chkCategory: ChkCategory): ChkCategoryEntity {
        return withContext(Dispatchers.Default) {
            val categoryEntity = ChkCategoryEntity(
                name = chkCategory.name,
                id = chkCategory.id,
                createdAt = chkCategory.createdAt,
                updatedAt = chkCategory.updatedAt,
                index = chkCategory.index,
                checklistId = chkCategory.checklistId,
            )
            categoryEntity
        }
    }

    private suspend fun buildChkCategoriesEntity(chkCategories: List<ChkCategory>): List<ChkCategoryEntity> {
        return withContext(Dispatchers.Default) {
            chkCategories.map {
                buildChkCategoryEntity(it)
            }
        }
    }







    /**
     * from checklist to chkCriteria entities
     */
    internal suspend fun buildChkCriterionEntity(
        criterion: ChkCriterion
    ): ChkCriterionEntity {

        // The two has* flags come from list emptiness. For example, a criterion with 0
        // requirements and 2 photos gets hasRequirements = false and hasExamples = true.
        val checkCriterionEntity = ChkCriterionEntity(
            categoryId = criterion.categoryId,
            index = criterion.index,
            criteria = criterion.criteria,
            regulation = criterion.regulation,
            code = criterion.code,
            url = criterion.url,
            label = criterion.label,
            limit = criterion.limit,
            description = criterion.description,
            required = criterion.required,
            id = criterion.id,
            createdAt = criterion.createdAt,
            updatedAt = criterion.updatedAt,
            requiredPhoto = criterion.requiredPhoto,
            commentAsSummary = criterion.commentAsSummary,
            showProbability = criterion.showProbability,
            hasRequirements = criterion.requirements.isNotEmpty(),
            hasExamples = criterion.photos.isNotEmpty()
        )

        return checkCriterionEntity
    }


    private suspend fun buildChkCriteriaEntity(chkCriteria: List<ChkCriterion>): List<ChkCriterionEntity> {
        return withContext(Dispatchers.Default) {
            chkCriteria.map {
                buildChkCriterionEntity(it)
            }
        }
    }

    /**
     * from checklist to photo entities
     */
    internal suspend fun buildExamplesEntity(criterionId: Long, photos: List<Photo>): List<PhotoEntity> {
        return withContext(Dispatchers.Default) {

            photos.map {
                // A null, empty or whitespace-only type such as "  " falls back to "image".
                val etype = if (it.type.isNullOrBlank()) {
                    "image"
                } else {
                    it.type
                }
                val entity = PhotoEntity().apply {
                    url = it.url
                    // Each photo is linked to the criterion id passed in, not to any id held on
                    // the photo itself.
                    chkcriteria = criterionId
                    index = it.index
                    comment = it.comment
                    // A photo with no id gets one from Long.generateNumberId(8), so the entity id
                    // is never null.
                    id = it.id ?: Long.generateNumberId(8)
                    type = etype
                }

                entity
            }
        }
    }

    /**
     * from checklist to Requirement entities
     */
    internal suspend fun buildRequirementsEntity(
        requirements: List<Requirement>,
        chkCriterionId: Long
    ): List<RequirementEntity> {
        return withContext(Dispatchers.Default) {

            // No id is set here, and the ids that store uses afterwards are the ones returned by
            // the insert.
            requirements.map {
                // create an entity
                 RequirementEntity(
                    chkCriterionId = chkCriterionId,
                    requireAll = it.requireAll,
                    questionId = it.questionId,
                )
            }
        }
    }




//////////////////////////////////////////////////////////////////////////////////////////////////
///////////////////////// QUESTION
//////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * saving questions entities to room
     */

    internal suspend fun saveQuestionEntities(requirementIds: List<Long>, requirements: List<Requirement>) {
        // coroutineScope makes this call wait for any child coroutines the block starts, and their
        // failures propagate up into store's transaction.
        coroutineScope {
            // The block is invoked with this coroutine scope as its receiver, and it gets this
            // ChecklistDb along with both lists.
            with(SaveQuestionEntitiesBlock(this@ChecklistDb, requirements, requirementIds)) { this@coroutineScope() }
        }
    }


}
