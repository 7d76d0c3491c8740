/*
 * Defines a closed set of status values, all extending Status, for the inspection categories flow:
 * object members are signals with no data, and data class members carry their case's values.
 * Because the class is sealed, a Kotlin when over it can cover every case without an else branch.
 */
package com.norrerex.app.inspection

import com.norrerex.app.core.v2.Status
import com.norrerex.app.inspection.model.InspectionCategoriesModel
import com.norrerex.app.model.ChecklistBundle
import com.norrerex.app.model.ChkCriterion
import com.norrerex.app.model.InspectionBundle

sealed class InspectionCategoriesStatus : Status() {

    data class Items(val items: List<InspectionCategoriesModel>, val startPosition: Int, val update: Boolean) : InspectionCategoriesStatus()
    data class PropertyName(val name: String) : InspectionCategoriesStatus()
    data class ChecklistName(val name: String?, val isDraft: Boolean) : InspectionCategoriesStatus()
    object DraftChecklist : InspectionCategoriesStatus()
    object ShowDoneDialog : InspectionCategoriesStatus()
    data class RequiredQuestionLabelVisibility(val show: Boolean) : InspectionCategoriesStatus()
    object NavigateToHome : InspectionCategoriesStatus()
    data class UpdateMarkDoneButton(val btnTextResId: Int, val enabled: Boolean) : InspectionCategoriesStatus()
    object NewsfeedWarning : InspectionCategoriesStatus()
    data class DownloadPdf(val inspectionId: Long, val pdfFileName: String, val downloadLink: String, val clientHost: String, val agentId: Long) : InspectionCategoriesStatus()
    /**
     * Both fields default to null, so a value may hold a resource id, literal text, both or
     * neither; nothing here chooses between them.
     */
    data class ShowToast(val messageResId: Int? = null, val message: String? = null) : InspectionCategoriesStatus()

    object PermitPDFDownload : InspectionCategoriesStatus()
    data class ShowWelcomeOrConditionalMessage(val message: String) : InspectionCategoriesStatus()
    /**
     * inspectionId may be null while entityId may not.
     */
    data class NavigateToCriteriaView(
        val criteria: ChkCriterion,
        val inspectionId: Long?,
        val entityId: Long,
        val isHistory: Boolean,
        val criteriaIdOrdering: List<Long>,
        val isInReview: Boolean
    ) : InspectionCategoriesStatus()

    /**
     * Repeats NavigateToCriteriaView's fields and adds two bundles; as a separate type it never
     * equals that class, even with matching shared fields.
     */
    data class NavigateToCriteriaViewWithBundles(
        val criteria: ChkCriterion,
        val inspectionId: Long?,
        val entityId: Long,
        val isHistory: Boolean,
        val criteriaIdOrdering: List<Long>,
        val isInReview: Boolean,
        val inspectionBundle: InspectionBundle,
        val checklistBundle: ChecklistBundle,
    ) : InspectionCategoriesStatus()

    object ShowLoadingWidget : InspectionCategoriesStatus()
}
