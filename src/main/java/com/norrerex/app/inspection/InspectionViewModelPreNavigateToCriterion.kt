package com.norrerex.app.inspection

import com.norrerex.app.model.ChkCriterion
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Prepares and initiates navigation to a criterion view.
 *
 * The criterion entity associated with [chkCriterionId] is looked up on the default dispatcher,
 * then the ordered list of criteria IDs is obtained. If both are available, a
 * [InspectionCategoriesStatus.NavigateToCriteriaViewWithBundles] status event containing all data
 * necessary to navigate to the criterion view is emitted.
 *
 * No emission occurs if no criterion is found or if the criteria IDs list is null or empty.
 *
 * @param chkCriterionId The identifier of the criterion to navigate to.
 *
 * @see PreNavigateToCriterionChkCriterion Background operation that retrieves the criterion entity.
 * @see provideCriteriaIdsOrdering Function that provides the ordered list of criteria IDs.
 * @see _status Mutable LiveData emitting the navigation status event.
 */
internal suspend fun InspectionViewModel.preNavigateToCriterionWithBundles(chkCriterionId: Long) {
    // Only the criterion lookup is moved to the default dispatcher. The ordering lookup and the
    // emission below run in the caller's context.
    val criterion = withContext(
        Dispatchers.Default,
        PreNavigateToCriterionChkCriterion(PreNavigateToCriterion(this, chkCriterionId), null)
            as suspend CoroutineScope.() -> ChkCriterion?
    )
    val orderedCriteriaIds = provideCriteriaIdsOrdering()
    // Both the criterion and a non-empty ordering are required. Otherwise nothing is emitted and
    // navigation silently does not happen.
    if (!orderedCriteriaIds.isNullOrEmpty() && criterion != null) {
        // entityId, insBundle and checklistBundle must be set by now, because each !! throws if it
        // is null.
        _status.value = InspectionCategoriesStatus.NavigateToCriteriaViewWithBundles(
            criteria = criterion,
            inspectionId = selectedInspectionId,
            entityId = entityId!!,
            isHistory = isHistory,
            criteriaIdOrdering = orderedCriteriaIds,
            isInReview = isReview,
            inspectionBundle = insBundle!!,
            checklistBundle = checklistBundle!!,
        )
    }
}
