/*
 * Shows an inspection as a list of categories and criteria, where the user can expand a category,
 * open a criterion in its own screen and mark the whole inspection done. An activity-scoped
 * InspectionViewModel does the work. This fragment observes its status LiveData and turns each
 * status into a view change, dialog, toast or navigation. Broadcast receivers for connectivity and
 * download completion are registered in onViewCreated and unregistered in onDestroyView. The
 * observers are attached before the view model's onCreate and load run. A criterion screen's OK
 * result is passed back into the view model. Marking the inspection done sets an activity result
 * and then leaves through the same back handling the user triggers.
 */
package com.norrerex.app.inspection.view

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.norrerex.app.BaseActivity
import com.norrerex.app.BaseFragment
import com.norrerex.app.analytics.NorreRexAnalytics
import com.norrerex.app.core.v2.BaseRecyclerViewAdapter
import com.norrerex.app.core.v2.BaseRecyclerViewAdapter.OnItemListener
import com.norrerex.app.core.v2.CriteriaNavigationActivity
import com.norrerex.app.core.v2.Status
import com.norrerex.app.inspection.InspectionCategoriesStatus
import com.norrerex.app.inspection.InspectionViewModel
import com.norrerex.app.inspection.model.InspectionCategoriesModel
import com.norrerex.app.model.ChkCriterion
import com.norrerex.app.pdf.view.PdfActivity
import com.norrerex.app.util.Utils
import com.norrerex.app.util.ViewModelFactory
import com.norrerex.app.util.showSimpleDialog
import com.norrerex.app.util.toast
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.chip.Chip
import com.google.firebase.analytics.FirebaseAnalytics

import java.io.File
import java.io.Serializable

import kotlin.math.abs

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.mewe.norrerex.R

import timber.log.Timber

/**
 * Listens for list presses itself, so the adapter's item callbacks arrive at onItemPressed,
 * onItemChanged and onItemRemove below.
 */
class InspectionCategoriesFragment : BaseFragment(),
    BaseRecyclerViewAdapter.OnItemListener<InspectionCategoriesModel> {

    companion object {
        /**
         * Request codes and the extra key shared with the screens this fragment starts and the
         * activity that hosts it.
         */
        const val INSPECTION_CATEGORIES_REQUEST_CODE = 3349
        const val CRITERIA_VIEW_REQUEST_CODE = 9238
        /**
         * Set to true in the activity result by startSyncAndNavigateToHome, so the caller can tell
         * the inspection was marked done.
         */
        const val EXTRA_KEY_MARK_DONE = "com.norrerex.app.inspection.categories.done"
        const val CONDITIONAL_MESSAGE_KEY = "conditionalMessageForDisplay"
    }

    /**
     * Scoped to the activity rather than to the fragment, so it outlives this view and is shared
     * with anything else in the same activity. The cast to BaseActivity means the host must be
     * one.
     */
    private val inspectionViewModel by lazy {
        ViewModelProvider(
            requireActivity(),
            ViewModelFactory(requireActivity() as BaseActivity)
        ).get(
            InspectionViewModel::class.java
        )
    }

    /**
     * Created on first use, which happens in setupRecyclerView, and it reports presses back to
     * this fragment.
     */
    private val adapter by lazy {
        InspectionCategoriesAdapter(requireContext()).apply {
            onItemListener = this@InspectionCategoriesFragment
        }
    }

    private var requirementsDialog: MaterialDialog? = null
    private var loadingDialog: MaterialDialog? = null
    /**
     * Matched against the download id carried by each completion broadcast; while it is null,
     * onReportDownloadCompleted opens nothing.
     */
    private var downloadId: Long? = null

    /**
     * Passes every connectivity broadcast straight to the view model, which decides what a network
     * change means.
     */
    private val networkStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            inspectionViewModel.setOnNetworkChange(intent)
        }
    }

    /**
     * Receives download-complete broadcasts from every app's downloads, so
     * onReportDownloadCompleted filters them by id.
     */
    private val pdfDownloaderReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            onReportDownloadCompleted(intent)
        }
    }

    /**
     * Caches of the last property and checklist names from the view model. They stay empty until a
     * status or LiveData delivers them, and showArchivedDialog reads them.
     */
    internal var propertyName: String = ""
    internal var checklistName: String = ""

    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.inspection_layout, null, false)
    }


    /**
     * The order matters here. Receivers and the list are set up first, and the mark-done button
     * starts disabled until the view model sends a button state. The observers must be attached
     * before onCreate and load run so the statuses those calls post reach this view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupBackButton()
        requireContext().registerReceiver(
            networkStateReceiver,
            IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        )
        requireContext().registerReceiver(pdfDownloaderReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        setupRecyclerView()
        requireView().findViewById<FrameLayout>(R.id.containerMarkDoneButton).isEnabled = false
        setupViewModel()

        // Sent before the view model is given this screen's extras, so fallback ids stand in
        // whenever the selected inspection or its ids are still null.
        NorreRexAnalytics.newScreen(requireActivity(), "screen_inspection")
            .with(mutableMapOf(
                "id" to (inspectionViewModel.selectedInspectionId ?: "no-id-new-inspection"),
                "checklistId" to (inspectionViewModel.inspection?.checklistId ?: -99L),
                "propertyId" to (inspectionViewModel.inspection?.buildingId ?: -99L)
            )).sendLog()

        requireView().findViewById<FrameLayout>(R.id.containerMarkDoneButton)
            .setOnClickListener {
                inspectionViewModel.onMarkedDone()
            }

        // Requires the host to be a CriteriaNavigationActivity whose intent has extras; otherwise
        // the cast or the non-null assertion throws.
        inspectionViewModel.onCreate(
            (requireActivity() as CriteriaNavigationActivity).intent.extras!!
        )
        inspectionViewModel.load()
    }

    /**
     * Unregisters exactly the two receivers registered in onViewCreated, since unregistering one
     * that was never registered throws. The loading dialog is dismissed so it does not outlive the
     * view, and the activity-scoped view model's LiveData is reset because it survives this view.
     */
    override fun onDestroyView() {
        requireContext().unregisterReceiver(networkStateReceiver)
        requireContext().unregisterReceiver(pdfDownloaderReceiver)
        hideLoadingDialog()
        inspectionViewModel.resetLiveData()
        super.onDestroyView()
    }

    /**
     * Routes both the system back press and the toolbar's navigation icon through the one callback
     * set by initializeCustomBackNav, so they behave the same.
     */
    private fun setupBackButton() {
        view?.findViewById<MaterialToolbar>(R.id.toolbar)?.apply {
            setNavigationIcon(R.drawable.ic_back_home)
        }
        initializeCustomBackNav {
            inspectionViewModel.resetShownConditionalMessages()
            // In review mode back only leaves review and keeps this screen. Otherwise a draft
            // inspection is removed and unset, and the activity finishes if there is no back stack
            // entry to pop.
            if (inspectionViewModel.isReview) {
                inspectionViewModel.exitReviewMode()
            } else {
                inspectionViewModel.removeInspectionIfDraft()
                inspectionViewModel.unsetInspection()
                if (!findNavController().popBackStack()) {
                    requireActivity().finish()
                }
            }
        }
        view?.findViewById<MaterialToolbar>(R.id.toolbar)
            ?.setNavigationOnClickListener {
                backPressedCallback.handleOnBackPressed()
            }
    }

    /**
     * Any OK result that carries extras is fed back to the view model as a fresh onCreate with the
     * second flag true. The request code is not checked, so results from other screens with extras
     * take this path too.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            data.extras?.let {
                inspectionViewModel.onCreate(it, true)
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            209 -> {
                if (grantResults.isNotEmpty()) {
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                            grantResults[1] == PackageManager.PERMISSION_GRANTED
                        ) {
                        }
                    } else {
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        }
                    }
                }
            }
            else -> {

            }
        }
    }

    /**
     * Each status from the view model is mapped to one UI action. Names, buttons, labels, dialogs,
     * toasts, navigation and list updates all flow through this single observer, along with the
     * separate LiveData observers below.
     */
    private fun setupViewModel() {
        Timber.d("inspection categories fragment: setting up viewmodel")
        inspectionViewModel.status
            .observe(viewLifecycleOwner, { status ->
                when (status) {
                    is InspectionCategoriesStatus.ChecklistName -> {
                        // With a null name, the title shows the not-found text and the draft chip
                        // and cached checklistName are left as they were.
                        requireActivity().runOnUiThread {
                            status.name?.let {
                                requireView().findViewById<TextView>(R.id.tvInspectionName).text = it
                                displayChecklistStatus(status.isDraft)
                                checklistName = status.name!!
                            } ?: requireView().findViewById<TextView>(R.id.tvInspectionName)
                                .setText(R.string.tv_no_checklist_found)
                        }

                    }
                    is InspectionCategoriesStatus.PropertyName -> {
                        propertyName = status.name
                        requireActivity().runOnUiThread {
                            setUpToolbar(status.name)
                        }
                    }
                    is InspectionCategoriesStatus.DraftChecklist -> {
                        // Shows a dialog that touches outside cannot dismiss, telling the user a
                        // draft cannot be marked done.
                        requireActivity().showSimpleDialog(
                            R.string.tv_error_on_mark_done_draft,
                            false) {
                        }.setCanceledOnTouchOutside(false)
                    }
                    is InspectionCategoriesStatus.ShowDoneDialog -> {
                        showDoneConfirmationDialog()
                    }
                    is InspectionCategoriesStatus.RequiredQuestionLabelVisibility -> {
                        if (status.show) {
                            showRequiredQuestionLabel()
                        } else {
                            hideRequiredQuestionLabel()
                        }
                    }
                    is InspectionCategoriesStatus.NavigateToHome -> {
                        startSyncAndNavigateToHome()
                    }
                    is InspectionCategoriesStatus.UpdateMarkDoneButton -> {
                        setMarkDoneButtonText(status.btnTextResId, status.enabled)
                    }
                    is InspectionCategoriesStatus.NewsfeedWarning -> {
                        showNewsfeedWarning()
                    }
                    is InspectionCategoriesStatus.ShowToast -> {
                        status.messageResId?.let {
                            toast(it)
                        }
                        status.message?.let {
                            toast(it)
                        }
                    }
                    is InspectionCategoriesStatus.PermitPDFDownload -> {
                        // The view model is asked for the report directly; no permission check is
                        // made on this path.
                        inspectionViewModel.requestDownloadReport()
                    }
                    is InspectionCategoriesStatus.DownloadPdf -> {
                        startActivity(
                            Intent(
                            requireContext(),
                            PdfActivity::class.java)
                            .putExtra("fileName", status.pdfFileName)
                            .putExtra("url", inspectionViewModel.pdfReportLink)
                            .putExtra("emailSubject", inspectionViewModel.emailSubject)
                        )
                    }
                    is InspectionCategoriesStatus.ShowWelcomeOrConditionalMessage -> {
                        // The flag limits the welcome or conditional message to once per fragment
                        // instance, however often the status is re-emitted.
                        if (!showWelcomeOrConditionalMessageShown){
                            showWelcomeOrConditionalMessage(status.message)
                            showWelcomeOrConditionalMessageShown = true
                        }
                    }
                    is Status.Loading -> {
                        if (status.show) {
                            // A literal title wins over a resource id. A resource with non-empty
                            // format args is formatted, and one with null or empty args is read
                            // plainly. With neither the title is empty. The content below is
                            // resolved the same way.
                            val title = when {
                                status.title != null -> {
                                    status.title!!
                                }
                                status.titleResId != null -> {
                                    status.titleFormatArgs?.let {
                                        if (it.isNotEmpty()) {
                                            getString(status.titleResId!!, *it.toTypedArray())
                                        } else {
                                            getString(status.titleResId!!)
                                        }
                                    } ?: getString(status.titleResId!!)
                                }
                                else -> ""
                            }
                            val content = when {
                                status.content != null -> {
                                    status.content!!
                                }
                                status.contentResId != null -> {
                                    status.contentFormatArgs?.let {
                                        if (it.isNotEmpty()) {
                                            getString(status.contentResId!!, *it.toTypedArray())
                                        } else {
                                            getString(status.contentResId!!)
                                        }
                                    } ?: getString(status.contentResId!!)
                                }
                                else -> ""
                            }
                            // Adding a dialog window whose token is no longer valid, for example
                            // while the activity is going away, throws BadTokenException. It is
                            // logged instead of crashing.
                            try {
                                showLoadingDialog(title, content)
                            } catch (ex: WindowManager.BadTokenException
                            ) {
                                NorreRexAnalytics.newEvent("error").with(mutableMapOf("error" to ex.localizedMessage)).sendLog()
                                ex.printStackTrace()
                            }

                        } else
                            hideLoadingDialog()
                    }
                    is Status.Error -> {
                        status.resId?.let {
                            requireActivity().showSimpleDialog(it, true) {

                            }
                        }
                        status.error?.let {
                            requireActivity().showSimpleDialog(it.message ?: "", true) {

                            }
                        }
                        hideLoadingDialog()
                    }
                    is InspectionCategoriesStatus.NavigateToCriteriaView -> {
                        navigateToCriteriaView(status.criteria,
                            status.inspectionId,
                            status.entityId,
                            status.isHistory,
                            status.criteriaIdOrdering,
                            status.isInReview)
                    }
                    is InspectionCategoriesStatus.Items -> {
                        // When update is true, only the changed range is applied. For example, an
                        // adapter holding 10 items given 14 adds 4 from startPosition, and holding
                        // 14 given 10 removes 4. Otherwise the whole list is replaced.
                        Timber.d("loading inspectionCategories items")
                        requireActivity().runOnUiThread {
                            try {
                                if (status.update) {
                                    val itemCount =
                                        abs(adapter.itemCount - status.items.size)
                                    adapter.update(
                                        startFromPosition = status.startPosition,
                                        addedDataCount = itemCount,
                                        data = status.items,
                                        isRemove = adapter.itemCount > status.items.size
                                    )

                                    // After an update, the list scrolls to the first criterion row
                                    // marked opened or selected. A row whose fields throw
                                    // NullPointerException is treated as not matching.
                                    status.items.withIndex()
                                        .firstOrNull { obj ->
                                            try {
                                                obj.value.type == InspectionCategoriesModel.InspectionCategoriesType.CRITERIA && obj.value.isOpenedOrSelected
                                            } catch (ex: NullPointerException) {
                                                false
                                            }
                                        }
                                        ?.let {
                                            view?.findViewById<RecyclerView>(R.id.rvInspections)
                                                ?.scrollToPosition(it.index)
                                        }
                                } else
                                    adapter.set(status.items)

                                hideLoading()
                            } catch (ex: IndexOutOfBoundsException) {
                                ex.printStackTrace()
                                NorreRexAnalytics.newEvent("error").with(mutableMapOf("error" to ex.localizedMessage)).sendLog()
                                if (status.items.isNotEmpty())
                                    adapter.set(status.items)
                                hideLoading()
                            }
                        }
                    }
                    InspectionCategoriesStatus.ShowLoadingWidget -> {
                        showLoading()
                    }
                }
            })

        // Reads the cached names, so the dialog text depends on name statuses having arrived
        // first; before that it shows empty strings.
        inspectionViewModel.isArchived.observe(viewLifecycleOwner, {
            if (it) {
                showArchivedDialog(propertyName, checklistName)
            }
        })

        // Handles the name the same way as the ChecklistName status above, for values delivered
        // through this separate LiveData.
        inspectionViewModel.checklistNameLiveData.observe(viewLifecycleOwner, {
            requireActivity().runOnUiThread {
                it.name?.let { checklistName ->
                    requireView().findViewById<TextView>(R.id.tvInspectionName).text = checklistName
                    displayChecklistStatus(it.isDraft)
                    this.checklistName = checklistName
                } ?: requireView().findViewById<TextView>(R.id.tvInspectionName)
                    .setText(R.string.tv_no_checklist_found)
            }
        })

        // Writes the title straight into the toolbar's title TextView instead of going through
        // setUpToolbar as the PropertyName status does.
        inspectionViewModel.propertyNameLiveData.observe(viewLifecycleOwner, {
            propertyName = it.name
            view?.findViewById<MaterialToolbar>(R.id.toolbar)?.findViewById<TextView>(
                R.id.tv_activity_title
            )?.text = it.name
        })

        inspectionViewModel.markAsDoneButtonLiveData.observe(viewLifecycleOwner, {
            setMarkDoneButtonText(it.btnTextResId, it.enabled)
        })
    }

    /**
     * After the user dismisses this dialog, the screen is left through the back callback unless
     * the inspection is being viewed as history.
     */
    private fun showArchivedDialog(propertyName: String, checklistName: String) {
        val content = resources.getString(R.string.dialog_content_invalid_in_usergroup, propertyName, checklistName)
        val dialog = MaterialDialog.Builder(requireContext())
            .content(content)
            .positiveText(R.string.dialog_action_ok)
            .show()
        dialog.setOnDismissListener {
            if (!inspectionViewModel.isHistory) {
                backPressedCallback.handleOnBackPressed()
            }
        }
    }

    /**
     * Any broadcast hides the loading dialog first. The PDF screen opens only for a completion
     * whose EXTRA_DOWNLOAD_ID equals downloadId; a missing extra reads as -1 and never matches a
     * stored id.
     */
    private fun onReportDownloadCompleted(intent: Intent) {
        val pdfFileName = inspectionViewModel.pdfFileName
        val subject = inspectionViewModel.emailSubject
        hideLoadingDialog()

        val action = intent.action!!
        if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE, ignoreCase = true)) {
            downloadId?.let { dId ->
                val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
                if (dId == id) {

                    try {
                        NorreRexAnalytics.newEvent("download_pdf_success").with(mutableMapOf(
                            "client" to inspectionViewModel.clientHost,
                            "agent_id" to inspectionViewModel.agentId)).sendLog()
                        startActivity(
                            Intent(
                            requireContext(),
                            PdfActivity::class.java)
                            .putExtra("fileName", pdfFileName)
                            .putExtra("url", inspectionViewModel.pdfReportLink)
                            .putExtra("emailSubject", subject)
                        )
                    } catch (ex: NullPointerException) {
                        Timber.e("error: $ex")
                        toast(R.string.dialog_content_pdf_no_property_checklist)
                    }

                }
            }
        }
    }

    /**
     * A one-column grid, short 50 ms item animations so expanding and collapsing categories feels
     * quick, and 5 dp spacing between rows.
     */
    private fun setupRecyclerView() {
        try {
            view?.findViewById<RecyclerView>(R.id.rvInspections)?.adapter = adapter
            view?.findViewById<RecyclerView>(R.id.rvInspections)?.layoutManager =
                GridLayoutManager(requireContext(), 1)
            view?.findViewById<RecyclerView>(R.id.rvInspections)?.itemAnimator?.changeDuration =
                50
            view?.findViewById<RecyclerView>(R.id.rvInspections)?.itemAnimator?.removeDuration =
                50
            view?.findViewById<RecyclerView>(R.id.rvInspections)?.itemAnimator?.addDuration = 50

            view?.findViewById<RecyclerView>(R.id.rvInspections)
                ?.addItemDecoration(CategorySpacesItemDecoration(Utils.sizeInDp(requireActivity(), 5)))
        } catch (ex: IndexOutOfBoundsException) {
            ex.printStackTrace()
        }
    }

    /**
     * The progress bar is shown by the ShowLoadingWidget status and hidden after each Items status
     * is applied.
     */
    internal fun showLoading() {
        requireView().findViewById<ProgressBar>(R.id.progress)?.visibility = View.VISIBLE
    }

    internal fun hideLoading() {
        requireView().findViewById<ProgressBar>(R.id.progress)?.visibility = View.GONE
    }

    private fun permitPdfDownload() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) == 0)
                &&
                (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == 0)
            ) {
                inspectionViewModel.requestDownloadReport()
            } else {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    //API 28 and below requires write & read storage
                    requestPermissions(arrayOf(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ),
                        209
                    )
                } else
                //API 29 and above requires only read storage
                    requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                        209
                    )
            }
        } else {
            inspectionViewModel.requestDownloadReport()
        }

    }

    /**
     * Starts the criterion screen for a result, so its answer comes back through onActivityResult.
     * The list is cast to Serializable so putExtra takes the Serializable overload.
     */
    internal fun navigateToCriteriaView(criteria: ChkCriterion, inspectionId: Long?, entityId: Long, isHistory: Boolean, criteriaIdOrdering: List<Long>, isInReview: Boolean) {
        requirementsDialog?.dismiss()

        startActivityForResult(
            Intent(requireContext(), CriteriaNavigationActivity::class.java)
                .putExtra("checklist_criteria", criteria)
                .putExtra("inspection_id", inspectionId)
                .putExtra("entityId", entityId)
                .putExtra("is_history", isHistory)
                .putExtra("criteria_ids", criteriaIdOrdering as Serializable)
                .putExtra("extra_is_review", isInReview), CRITERIA_VIEW_REQUEST_CODE
        )
    }

    /**
     * Public and never reset here, so once set it stays true for the life of this fragment
     * instance.
     */
    var showWelcomeOrConditionalMessageShown = false

    internal fun showWelcomeOrConditionalMessage(message: String) {
        NorreRexAnalytics.newScreen(requireActivity(), "screen_conditional_message").sendLog()
        Utils.showWelcomeMessageCustomDialog(requireContext(), message, -1).setCanceledOnTouchOutside(false)
    }

    var counter = 0

    /**
     * A category press asks the view model to expand or collapse it, passing the category's index
     * and its adapter position. A criterion press asks the view model to prepare navigation to
     * that criterion.
     */
    override fun onItemPressed(item: InspectionCategoriesModel, position: Int) {
        if (item.type == InspectionCategoriesModel.InspectionCategoriesType.CATEGORY) {
            NorreRexAnalytics.newEvent("inspection_select_category").with(mutableMapOf(
                "name" to item.title,
                "id" to item.id,
                "select" to item.isOpenedOrSelected)).sendLog()
            inspectionViewModel.loadCriteriaByCategory(item.id, item.index.toInt(), position)
        } else if (item.type == InspectionCategoriesModel.InspectionCategoriesType.CRITERIA) {
            NorreRexAnalytics.newEvent("inspection_select_question").with(mutableMapOf(
                "name" to item.title,
                "id" to item.id)).sendLog()
            // After the first criterion press, pressing a criterion that is already opened or
            // selected is ignored. The counter only grows, so this holds for the rest of this
            // fragment instance.
            if (counter > 0 && item.isOpenedOrSelected) {
                return
            }
            inspectionViewModel.preNavigateToCriterion(item.id )
            counter++
        }
    }


    /**
     * Both overrides call the interface's own implementations explicitly, because OnItemListener
     * is named as the supertype to use.
     */
    override fun onItemChanged(item: InspectionCategoriesModel, position: Int, message: Any?) {
        super<OnItemListener>.onItemChanged(item, position, message)
    }

    override fun onItemRemove(item: InspectionCategoriesModel, position: Int) {
        super<OnItemListener>.onItemRemove(item, position)
    }

    /**
     * Keeps one dialog instance. The first call creates it, and later calls update its title and
     * content and reshow it if it was hidden.
     */
    internal fun showLoadingDialog(title: String, message: String) {
        if (loadingDialog == null)
            loadingDialog = Utils.showLoadingDialog(requireContext(), title, message, false)
        else {
            loadingDialog?.setTitle(title)
            loadingDialog?.setContent(message)
            if (loadingDialog?.isShowing == false) loadingDialog?.show()
        }
    }

    /**
     * Only dismisses the dialog and keeps the instance, so showLoadingDialog can reuse it.
     */
    internal fun hideLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog?.isShowing == true) {
                loadingDialog?.dismiss()
            }
        }
    }

    /**
     * The result carries EXTRA_KEY_MARK_DONE as true. Leaving waits one second in lifecycleScope,
     * so it is cancelled if the fragment is destroyed first, and then goes through the same back
     * callback as a user back press.
     */
    internal fun startSyncAndNavigateToHome() {
        val data = Intent()
        val b = bundleOf(
            EXTRA_KEY_MARK_DONE to true)
        data.putExtras(b)
        requireActivity().setResult(Activity.RESULT_OK, data)

        // Navigate back after a one second delay
        lifecycleScope.launch {
            delay(1000)
            backPressedCallback.handleOnBackPressed()
        }

    }

    /**
     * Sets both the label and whether the whole button container responds to taps.
     */
    internal fun setMarkDoneButtonText(titleResId: Int, enabled: Boolean) {
        requireView().findViewById<TextView>(R.id.tvMarkDone).setText(titleResId)
        requireView().findViewById<FrameLayout>(R.id.containerMarkDoneButton).isEnabled = enabled
    }

    /**
     * INVISIBLE keeps the button's inner layout taking up space while the warning text replaces
     * it, and the container is disabled so it cannot be tapped.
     */
    internal fun showNewsfeedWarning() {
        requireView().findViewById<LinearLayout>(R.id.containerChildMarkDone).visibility = View.INVISIBLE
        requireView().findViewById<TextView>(R.id.tvNewsfeedWarning).visibility = View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.containerMarkDoneButton).isEnabled = false
    }

    /**
     * Confirming asks the view model to set the inspection done and makes the button unclickable,
     * so further taps on it do nothing. Touches outside the dialog do not cancel it.
     */
    internal fun showDoneConfirmationDialog() {
        val dialog = MaterialDialog.Builder(requireContext())
            .title((R.string.dialog_title_inspection_done))
            .content(R.string.dialog_content_inspection_done)
            .positiveText(R.string.tv_mark_done)
            .positiveColorRes(R.color.colorBlue)
            .onPositive { _, which ->
                inspectionViewModel.setInspectionToDone()
                requireView().findViewById<FrameLayout>(R.id.containerMarkDoneButton).isClickable = false
            }
            .negativeText(R.string.dialog_action_cancel)
            .negativeColorRes(R.color.colorRed).show()
        dialog.setCanceledOnTouchOutside(false)
    }

    /**
     * The header and content of the required-question label are always shown and hidden together.
     */
    internal fun showRequiredQuestionLabel() {
        requireView().findViewById<TextView>(R.id.tvInspectionReviewLabelHeader).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvInspectionReviewLabelContent).visibility = View.VISIBLE
    }

    internal fun hideRequiredQuestionLabel() {
        requireView().findViewById<TextView>(R.id.tvInspectionReviewLabelHeader).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvInspectionReviewLabelContent).visibility = View.GONE
    }

    /**
     * The chip reads Draft on orange for a draft checklist, and Published on dark blue otherwise.
     */
    internal fun displayChecklistStatus(isDraft: Boolean) {
        if (isDraft) {
            requireView().findViewById<Chip>(R.id.checklistStatus).text = getString(R.string.tvDraft)
            requireView().findViewById<Chip>(R.id.checklistStatus).chipBackgroundColor = resources.getColorStateList(R.color.colorOrange)
        } else {
            requireView().findViewById<Chip>(R.id.checklistStatus).text = getString(R.string.tvPublished)
            requireView().findViewById<Chip>(R.id.checklistStatus).chipBackgroundColor = resources.getColorStateList(R.color.colorBlueDark)
        }
    }

    private fun downloadPdf(
        inspectionId: Long,
        pdfFileName: String,
        url: String,
        clientHost: String,
        agentId: Long
    ): Long? {
        return try {
            val downloadManager =
                ContextCompat.getSystemService(requireContext(), DownloadManager::class.java)
            val firebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())
            val file =
            File(
                ContextCompat.getExternalFilesDirs(requireContext(), null)[0],
                "NorreRex${File.separator}Reports"
            )
            if (!file.exists()) file.mkdir()
            file.listFiles()?.let { files ->
                for (iFile in files) {
                    val filePath = iFile.absolutePath
                    if (filePath.contains(pdfFileName)) {
                        iFile.delete()
                        break
                    }
                }
            }
            val directDownload = Uri.parse(url)
            Timber.d("DL url: $directDownload")
            val request = DownloadManager.Request(directDownload)
            val params = Bundle()
            params.apply {
                putString("client", clientHost)
                putLong("agent_id", agentId)
                putLong("inspection_id", inspectionId)
            }
            firebaseAnalytics.logEvent("download_pdf", params)

            val destinationUri = Uri.fromFile(File(file, pdfFileName))

            request.apply {
                setTitle(getString(R.string.app_name))
                setDescription("Downloading report $pdfFileName")
                setDestinationUri(destinationUri)
                setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            }
            downloadManager?.enqueue(request)
        } catch (ex: IllegalArgumentException) {
            Timber.e(ex, "Something went wrong while downloading pdf")
            null
        }
    }

}
