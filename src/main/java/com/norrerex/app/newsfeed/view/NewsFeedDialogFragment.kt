/*
 * Shows the summary of one news feed entry taken from the navigation arguments, with a list of its
 * failing questions, and lets the user reopen that inspection or start a new one for the same
 * checklist and property. Button clicks call into an activity-scoped NewsFeedViewModel, and
 * initViewModel observes its LiveData to react. An InspectionDownloaded status launches
 * CriteriaNavigationActivity for a result, and a RESULT_OK reply pops this screen. onViewCreated
 * must set newsFeedModel before initViews and initViewModel run, because both read the lateinit
 * fields.
 */
package com.norrerex.app.newsfeed.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.norrerex.app.BaseActivity
import com.norrerex.app.BaseFragment
import com.norrerex.app.analytics.NorreRexAnalytics
import com.norrerex.app.core.v2.BaseRecyclerViewAdapter
import com.norrerex.app.core.v2.CriteriaNavigationActivity
import com.norrerex.app.model.InsChkCriterion
import com.norrerex.app.model.InspectionShortcut
import com.norrerex.app.newinspection.NewInspectionViewModel
import com.norrerex.app.newsfeed.NewsFeedViewModel
import com.norrerex.app.newsfeed.di.NewsFeedStatus
import com.norrerex.app.newsfeed.model.NewsFeedModel
import com.norrerex.app.util.Utils
import com.norrerex.app.util.ViewModelFactory
import com.norrerex.app.util.setOnSafeClickListener
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import org.mewe.norrerex.R
import java.io.Serializable

class NewsFeedDialogFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_newsfeed_dialog, container, false)

    /**
     * Both fields are assigned in onViewCreated. Reading them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var newsFeedViewUtils: NewsFeedViewUtils
    private lateinit var newsFeedModel: NewsFeedModel

    /**
     * Built lazily on its first use, and the one instance is reused for every show and dismiss
     * triggered by showLoadingDialog.
     */
    private val loadingDialog: MaterialDialog by lazy {
        Utils.showLoadingDialog(
            activity,
            getString(R.string.newsfeed),
            getString(R.string.dialog_content_review_history_load_inspection), false
        )
    }

    /**
     * Scoped to the activity, so its LiveData and loaded questions outlive this fragment's view.
     * The cast needs the host activity to be a BaseActivity, or a ClassCastException is thrown.
     */
    private val viewModel: NewsFeedViewModel by lazy {
        val factory = ViewModelFactory(requireActivity() as BaseActivity)
        ViewModelProvider(requireActivity() as ViewModelStoreOwner, factory)
            .get(NewsFeedViewModel::class.java)
    }

    /**
     * Also activity-scoped, so the shortcut stored here can be read by the new inspection screen
     * after navigation.
     */
    private val newInspectionViewModel: NewInspectionViewModel by lazy {
        val factory = ViewModelFactory(activity as BaseActivity)
        ViewModelProvider(requireActivity() as ViewModelStoreOwner, factory)
            .get(NewInspectionViewModel::class.java)
    }

    private val adapter: InspectionQuestionsAdapter by lazy {
        InspectionQuestionsAdapter(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The news feed entry arrives through the generated navigation args and is never null
        // here.
        newsFeedModel = NewsFeedDialogFragmentArgs.fromBundle(requireArguments()).newsfeedModel
        // Passes the device's 24-hour clock setting so the view utilities can format times to
        // match it.
        newsFeedViewUtils = NewsFeedViewUtils(
            context,
            DateFormat.is24HourFormat(context)
        )

        requireView().findViewById<MaterialButton>(R.id.btnReviewInspection).setOnSafeClickListener {
            NorreRexAnalytics.newScreen(requireActivity(), "inspection_summary_review")
                .with(
                    mutableMapOf(
                        "inspectionId" to newsFeedModel.inspectionId,
                    )
                )
                .sendLog()
            // The inspection id must be non-null, or the !! throws. The download result comes back
            // through the status observer.
            viewModel.downloadInspection(newsFeedModel.inspectionId!!)
        }

        requireView().findViewById<MaterialButton>(R.id.btnStartInspection)
            .setOnSafeClickListener {
                // Receives the whole news feed model before the analytics event and the navigation
                // below.
                viewModel.checkShortcutValidity(newsFeedModel)
                NorreRexAnalytics.newScreen(requireActivity(), "inspection_summary_new_inspection")
                    .with(
                        mutableMapOf(
                            "propertyId" to newsFeedModel.propertyId,
                            "propertyName" to newsFeedModel.propertyNameOrAddress(),
                            "checklistId" to newsFeedModel.checklistId,
                            "checklistName" to newsFeedModel.checklistName,
                        )
                    )
                    .sendLog()

                // Builds the shortcut from the same checklist and property as the summary, with
                // the property id stored as buildingId.
                val shortcut = InspectionShortcut(
                    checklistName = newsFeedModel.checklistName,
                    checklistId = newsFeedModel.checklistId,
                    buildingId = newsFeedModel.propertyId,
                    count = 0,
                    checklistIcon = newsFeedModel.checklistIcon
                )

                // Set before navigating so the destination finds the shortcut already in the
                // shared view model.
                newInspectionViewModel.setInspectionShortcutLiveData(shortcut)
                val controller = Navigation.findNavController(requireActivity(), R.id.rootNavHost)
                // First uses the activity's root nav host. If that controller rejects the action
                // with IllegalArgumentException, the same action is retried through this
                // fragment's own controller.
                try {
                    controller.navigate(
                        NewsFeedDialogFragmentDirections.actionNewsFeedDialogFragmentToNewInspectionFragment(
                            null
                        )
                    )
                } catch (e: IllegalArgumentException) {
                    findNavController().navigate(
                        NewsFeedDialogFragmentDirections.actionNewsFeedDialogFragmentToNewInspectionFragment(
                            null
                        )
                    )
                }
            }
        setUpToolbar()
        initViews()
        initViewModel()
        NorreRexAnalytics.newScreen(requireActivity(), "screen_inspection_summary")
            .with(
                mutableMapOf(
                    "id" to newsFeedModel.inspectionId,
                )
            )
            .sendLog()
    }

    override fun onDestroyView() {
        // The view model is activity-scoped, so its questions are cleared here. Otherwise the next
        // summary could briefly show this entry's list.
        viewModel.clearInspectionQuestions()
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from the criteria screen opened with this request code closes the
        // summary. Any other result leaves it on screen.
        if (requestCode == CRITERION_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            findNavController().popBackStack()
        }
    }

    private fun setUpToolbar() {
        requireView().findViewById<MaterialToolbar>(R.id.toolbar).also {
            setSupportActionBar(it)
        }
        // The toolbar's navigation icon pops this fragment off the back stack.
        requireView().findViewById<MaterialToolbar>(R.id.toolbar).also {
            it.setNavigationOnClickListener { findNavController().popBackStack() }
        }
    }

    private fun initViewModel() {
        // Opens the criteria screen in history mode whenever a non-null inspection id is posted.
        // No result is expected from it.
        viewModel.inspectionId.observe(viewLifecycleOwner, Observer {
            it?.run {
                startActivity(
                    Intent(activity, CriteriaNavigationActivity::class.java).putExtra(
                        "is_history",
                        true
                    ).putExtra("inspection_id", this)
                )
            }
        })
        viewModel.status.observe(viewLifecycleOwner, Observer { status ->
            if (status is NewsFeedStatus.InspectionDownloaded) {
                // Opened for a result so onActivityResult can close this summary. A null entityId
                // is sent as 0L.
                startActivityForResult(Intent(
                    activity,
                    CriteriaNavigationActivity::class.java
                )
                    .putExtra("is_history", status.isHistory)
                    .putExtra("inspection_id", status.inspectionId)
                    .putExtra("entityId", status.entityId ?: 0L)
                    .putExtra("should_navigate_to_criteria", true)
                    .putExtra("show_welcome_message", true)
                    .putExtra(
                        "checklist_criteria",
                        status.chkCriterionToOpen as Serializable?
                    )
                    .putExtra(
                        "checklist_criteria_id",
                        status.chkCriterionIdToOpen
                    ),
                    CRITERION_REQUEST_CODE
                )
            }
        })

        viewModel.showLoadingDialog.observe(viewLifecycleOwner, Observer { showLoading ->
            if (showLoading) {
                // Showing the dialog can throw BadTokenException once the window is gone. The
                // error is logged as an analytics event instead of crashing.
                try {
                    loadingDialog.show()
                } catch (e: WindowManager.BadTokenException) {
                    e.printStackTrace()
                    NorreRexAnalytics.newEvent("error")
                        .with(mutableMapOf("error" to e.localizedMessage))
                        .sendLog()
                }

            } else {
                loadingDialog.dismiss()
            }
        })
        viewModel.inspectionQuestions.observe(viewLifecycleOwner, Observer {
            // Null or empty lists are ignored, so the adapter keeps whatever it showed before.
            if (it.isNullOrEmpty().not()) {
                adapter.set(it)
            }
        })
        // Requested only after every observer above is attached, so the loaded questions reach the
        // adapter.
        viewModel.getFailingQuestionsForInspection(newsFeedModel.inspectionId!!)
    }

    private fun initViews() {
        initRecylerView()
        newsFeedViewUtils.setNewsFeedItems(requireView(), newsFeedModel)

        // A status that matches the started or assigned string, ignoring letter case, labels the
        // button "continue". Any other status, including null, gets the review label. For example,
        // "Started" and "STARTED" both pick the continue text.
        val buttonText = when {
            newsFeedModel.activityStatus.equals(getString(R.string.started), ignoreCase = true) ->
                getString(
                    R.string.tv_continue_inspection
                )

            newsFeedModel.activityStatus.equals(getString(R.string.assigned), ignoreCase = true) ->
                getString(
                    R.string.tv_continue_inspection
                )

            else -> getString(R.string.tv_review_inspection)
        }

        requireView().findViewById<MaterialButton>(R.id.btnReviewInspection).text = buttonText
        requireView().findViewById<TextView>(R.id.inspectionDuration).apply {
            visibility = View.VISIBLE
        }
    }

    private fun initRecylerView() {
        // With no attached context, the list is left unset and taps do nothing.
        if (context != null) {
            requireView().findViewById<RecyclerView>(R.id.rvQuestions).also {
                it.adapter = adapter
            }

            requireView().findViewById<RecyclerView>(R.id.rvQuestions).also {
                // Span count 1 gives a single-column list.
                it.layoutManager = GridLayoutManager(requireContext(), 1)
            }

            adapter.onItemListener = object :
                BaseRecyclerViewAdapter.OnItemListener<InsChkCriterion> {
                override fun onItemPressed(item: InsChkCriterion, position: Int) {
                    // Tapping a criterion downloads the inspection again with that question's id,
                    // so the resulting status can point the criteria screen at it.
                    viewModel.downloadInspection(newsFeedModel.inspectionId!!, item.questionId)
                }
            }
        }
    }

    companion object {
        // Request code for opening the downloaded inspection in CriteriaNavigationActivity
        private const val CRITERION_REQUEST_CODE = 3349
    }
}
