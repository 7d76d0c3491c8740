/*
 * Hosts the criteria navigation screen and relays events between an inspection model and a
 * criteria model. onCreate stores the launching intent's extras, subscribes to both models, and
 * then hands the extras to the inspection model. A navigate status from the inspection side loads
 * the criteria model and moves the nav host to the criteria screen. A requirements status from the
 * criteria side sends the selection back to the inspection model.
 */
package com.norrerex.app.core.v2

import android.os.Bundle
import androidx.activity.viewModels
import androidx.navigation.findNavController
import com.norrerex.app.BaseActivity
import com.norrerex.app.criteria.CriteriaViewModel
import com.norrerex.app.criteria.di.CriteriaStatus
import com.norrerex.app.inspection.InspectionCategoriesStatus
import com.norrerex.app.inspection.InspectionViewModel
import com.norrerex.app.inspection.view.InspectionCategoriesFragmentDirections
import com.norrerex.app.util.ViewModelFactory
import org.mewe.norrerex.R
import timber.log.Timber

class CriteriaNavigationActivity : BaseActivity() {
    /**
     * Set from the intent extras in onCreate; calling getBundles before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var bundle: Bundle

    fun getBundles() = bundle

    /**
     * Both models are created lazily through ViewModelFactory and scoped to this activity.
     */
    private val criteriaViewModel by viewModels<CriteriaViewModel> { ViewModelFactory(this) }
    private val inspectionViewModel by viewModels<InspectionViewModel> { ViewModelFactory(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_criteria_navigation)

        // The activity must be started with extras; without them the !! throws
        // NullPointerException.
        bundle = intent.extras!!

        // Subscribing first means both observers are in place before the inspection model starts
        // working on the extras.
        setupViewModel()
        inspectionViewModel.onCreate(intent.extras!!)
    }

    fun setupViewModel() {
        inspectionViewModel.status.observe(this) { status ->
            // Only the status's kind: an Items status holds the list that a background load may still be changing.
            Timber.d("CriteriaNavigationActivity: status: ${status?.javaClass?.simpleName}")
            // Any other status passes through the when with no action.
            when (status) {
                is InspectionCategoriesStatus.NavigateToCriteriaViewWithBundles -> {
                    // The criteria model gets its data before navigation is issued, and
                    // isFromCategoryView(true) runs only after the navigate call.
                    criteriaViewModel.setData(
                        status.checklistBundle,
                        status.inspectionBundle,
                        status.criteria,
                        status.criteriaIdOrdering,
                        status.entityId,
                        status.inspectionId,
                        status.isInReview,
                        status.isHistory
                    )

                    val action = InspectionCategoriesFragmentDirections.actionInspectionCategoriesFragmentToCriteriaFragment()
                    findNavController(R.id.criteriaNavHost).navigate(action)
                    criteriaViewModel.isFromCategoryView(true)

                    // Runs last in this branch, after the criteria data is set and navigation is
                    // issued.
                    inspectionViewModel.resetLiveData()
                }
            }
        }

        criteriaViewModel.status.observe(this) { status ->
            when (status) {
                is CriteriaStatus.InspectionScreenRequirements -> {
                    // Sends the selected criterion and its flags back to the inspection model; any
                    // other criteria status is ignored.
                    inspectionViewModel.setData(status.selectedChkCriterion, status.isHistory, status.isReview, status.inspectionId, status.entityId)
                }
            }
        }
    }
}
