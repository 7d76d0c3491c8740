/*
 * Shows one inspection as a list of category and criterion rows, and turns the
 * InspectionViewModel's status events into screen changes. onCreate registers two broadcast
 * receivers, sets up the RecyclerView, passes the intent extras to the view model and starts
 * observing it; each onResume then asks the view model to load. Every InspectionCategoriesStatus
 * or Status event maps to one UI action: toolbar and title text, dialogs, list updates, the
 * mark-done button, navigation to the criterion screen, or a PDF download. Row taps go back to the
 * view model through onItemPressed, and extras returned from the criterion screen are fed back
 * through onActivityResult. A PDF report goes through a storage permission check, then
 * requestDownloadReport, then a DownloadPdf event whose DownloadManager id is kept so the matching
 * completion broadcast can open PdfActivity.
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
import android.net.ConnectivityManager.CONNECTIVITY_ACTION
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.norrerex.app.BaseActivity
import com.norrerex.app.analytics.NorreRexAnalytics
import com.norrerex.app.core.v2.BaseRecyclerViewAdapter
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
import com.google.android.material.chip.Chip
import com.google.firebase.analytics.FirebaseAnalytics
import java.io.File
import java.io.Serializable
import kotlin.math.abs
import org.mewe.norrerex.R
import timber.log.Timber

/**
 * Activity for viewing and filling a single inspection.
 **/
@Deprecated(message = "use InspectionCategoriesFragment -- follow navigation rules for CriteriaRootActivity")
class InspectionCategoriesActivity : BaseActivity(),
    BaseRecyclerViewAdapter.OnItemListener<InspectionCategoriesModel> {

    companion object {
        const val INSPECTION_CATEGORIES_REQUEST_CODE = 3349
        /**
         * Request code for the criterion screen; onActivityResult does not check it and handles
         * any RESULT_OK result that carries extras.
         */
        const val CRITERIA_VIEW_REQUEST_CODE = 9238
        /**
         * Set to true in the result intent by startSyncAndNavigateToHome, so the caller can tell
         * the inspection was marked done.
         */
        const val EXTRA_KEY_MARK_DONE = "com.norrerex.app.inspection.categories.done"

        const val CONDITIONAL_MESSAGE_KEY = "conditionalMessageForDisplay"
    }

    /**
     * Lazy, so the provider is only queried on first use, after the activity is attached;
     * ViewModelProvider gives back the same instance for this owner.
     */
    private val inspectionViewModel: InspectionViewModel by lazy {
        ViewModelProvider(this, ViewModelFactory(this)).get(InspectionViewModel::class.java)
    }
    /**
     * Created once by showLoadingDialog and then retitled and reshown, so at most one loading
     * dialog exists per activity.
     */
    private var loadingDialog: MaterialDialog? = null
    /**
     * Dismissed before opening a criterion so no dialog stays over the list.
     */
    private var requirementsDialog: MaterialDialog? = null
    private var isPropertyOrChecklistArchived: Boolean = false

    /**
     * Passes each connectivity broadcast intent unchanged to the view model; it is registered in
     * onCreate and unregistered in onDestroy.
     */
    private val networkStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            inspectionViewModel.setOnNetworkChange(intent)
        }
    }

    /**
     * Receives every ACTION_DOWNLOAD_COMPLETE broadcast, including downloads this activity did not
     * start; onReportDownloadCompleted filters them by id.
     */
    private val pdfDownloaderReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // open the downloaded report once its download is completed
            onReportDownloadCompleted(intent)
        }
    }

    /**
     * Id returned by DownloadManager.enqueue for the current report. It is null before any
     * download and after a rejected request, so in those cases no broadcast matches it.
     */
    private var downloadId: Long? = null

    /**
     * Registers this activity as the item listener, so taps on rows reach onItemPressed.
     */
    val adapter: InspectionCategoriesAdapter by lazy {
        InspectionCategoriesAdapter(this).apply {
            onItemListener = this@InspectionCategoriesActivity
        }
    }

    /**
     * Cached from the PropertyName and ChecklistName events so the archived dialog can name them;
     * both stay empty until those events arrive.
     */
    var propertyName = ""
    var checklistName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.inspection_layout)
        // Receivers are registered before the view model starts, so network changes and download
        // completions are seen from the start.
        registerReceiver(networkStateReceiver, IntentFilter(CONNECTIVITY_ACTION))
        registerReceiver(pdfDownloaderReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        setupRecyclerView()
        // The button stays disabled until an UpdateMarkDoneButton event enables it.
        findViewById<FrameLayout>(R.id.containerMarkDoneButton).isEnabled = false
        isPropertyOrChecklistArchived = intent.getBooleanExtra("property_checklist_archived", false)
        // The progress bar stays visible until an Items event calls hideLoading.
        showLoading()
        // The activity must be started with extras; without them this throws.
        val b = intent.extras!!
        // Runs before the analytics log below reads selectedInspectionId and inspection, and
        // before the observers are attached in setupViewModel.
        inspectionViewModel.onCreate(b)
        setupViewModel()

        // The screen log uses placeholder values when there is no inspection id or no inspection
        // object yet.
        NorreRexAnalytics.newScreen(this@InspectionCategoriesActivity, "screen_inspection")
            .with(
                mutableMapOf(
                    "id" to (inspectionViewModel.selectedInspectionId ?: "no-id-new-inspection"),
                    "checklistId" to (inspectionViewModel.inspection?.checklistId ?: -99L),
                    "propertyId" to (inspectionViewModel.inspection?.buildingId ?: -99L)
                )
            ).sendLog()
        // The view model decides what a tap does; the result comes back as status events such as
        // DraftChecklist or ShowDoneDialog.
        findViewById<FrameLayout>(R.id.containerMarkDoneButton).setOnClickListener {
            inspectionViewModel.onMarkedDone()
        }
    }

    /**
     * The menu is only inflated for history inspections; otherwise the default menu handling
     * applies.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        return if (inspectionViewModel.isHistory) {
            menuInflater.inflate(R.menu.inspection_category_menu, menu)
            true
        } else super.onCreateOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()
        // post runs load after the view's pending work on the main thread. Because it runs on
        // every resume, the list reloads when the criterion screen returns.
        findViewById<RecyclerView>(R.id.rvInspections).post { inspectionViewModel.load() }
    }

    override fun onDestroy() {
        // Balances the two registerReceiver calls in onCreate, and dismisses the loading dialog
        // before the window goes away.
        unregisterReceiver(networkStateReceiver)
        unregisterReceiver(pdfDownloaderReceiver)
        hideLoadingDialog()
        super.onDestroy()
    }

    /**
     * Shown conditional messages are reset first. In review mode Back only leaves review and the
     * activity stays open; otherwise a draft inspection is removed and the activity finishes.
     */
    override fun onBackPressed() {
        inspectionViewModel.resetShownConditionalMessages()
        if (inspectionViewModel.isReview) {
            inspectionViewModel.exitReviewMode()
        } else {
            inspectionViewModel.removeInspectionIfDraft()
            super.onBackPressed()
        }
    }

    /**
     * The toolbar up arrow goes through onBackPressed so the review and draft handling applies;
     * other items return false.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> false
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results with non-null extras are used; the extras go back into the view
        // model, marked as coming from an activity result.
        if (resultCode == Activity.RESULT_OK && data != null) {
            data.extras?.let { inspectionViewModel.onCreate(it, fromActivityResult = true) }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 209 is the request code used by permitPdfDownload. On P and below both read and write
        // permissions are requested and both must be granted; above P only read is requested. A
        // denial does nothing further.
        if (requestCode == 209) {
            if (grantResults.isNotEmpty()) {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        inspectionViewModel.requestDownloadReport()
                    }
                } else {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) inspectionViewModel.requestDownloadReport()
                }
            }
        }
    }

    private fun setupViewModel() {
        inspectionViewModel.status.observe(this, Observer {
            when (it) {
                is InspectionCategoriesStatus.ChecklistName -> {
                    runOnUiThread {
                        if (it.name == null) {
                            findViewById<TextView>(R.id.tvInspectionName).setText(R.string.tv_no_checklist_found)
                        } else {
                            findViewById<TextView>(R.id.tvInspectionName).text = it.name
                            displayChecklistStatus(isDraft = it.isDraft)
                            checklistName = it.name
                        }
                    }
                }
                is InspectionCategoriesStatus.PropertyName -> {
                    // The name is stored before the toolbar is updated, so a later archived dialog
                    // can show it.
                    propertyName = it.name
                    runOnUiThread {
                        setupToolbar(it.name)
                    }
                }
                is InspectionCategoriesStatus.DraftChecklist -> {
                    // The dialog cannot be closed by touching outside it, and its button does
                    // nothing besides closing it.
                    showSimpleDialog(R.string.tv_error_on_mark_done_draft, isError = false, onClick = { }).apply {
                        setCanceledOnTouchOutside(false)
                    }
                }
                is InspectionCategoriesStatus.ShowDoneDialog -> showDoneConfirmationDialog()
                is InspectionCategoriesStatus.RequiredQuestionLabelVisibility -> if (it.show) showRequiredQuestionLabel() else hideRequiredQuestionLabel()
                is InspectionCategoriesStatus.NavigateToHome -> {
                    startSyncAndNavigateToHome()
                }
                is InspectionCategoriesStatus.UpdateMarkDoneButton -> {
                    setMarkDoneButtonText(it.btnTextResId, it.enabled)
                }
                is InspectionCategoriesStatus.NewsfeedWarning -> showNewsfeedWarning()
                is InspectionCategoriesStatus.ShowToast -> {
                    if (it.messageResId != null) {
                        toast(it.messageResId)
                    } else if (it.message != null) {
                        toast(it.message)
                    }
                }
                is InspectionCategoriesStatus.PermitPDFDownload -> {
                    permitPdfDownload()
                }
                is InspectionCategoriesStatus.DownloadPdf -> {
                    // The returned id is kept for onReportDownloadCompleted; null means the
                    // request was rejected, so no completion will open a PDF.
                    downloadId = downloadPdf(
                        inspectionId = it.inspectionId,
                        pdfFileName = it.pdfFileName,
                        url = it.downloadLink,
                        clientHost = it.clientHost,
                        agentId = it.agentId
                    )
                }
                is InspectionCategoriesStatus.ShowWelcomeOrConditionalMessage -> showWelcomeOrConditionalMessage(it.message)
                is Status.Loading -> {
                    if (it.show) {
                        // The title is resolved in order: the literal title, then the resource
                        // formatted with its args when the list is non-empty, else an empty
                        // string. For example titleResId with args ["3"] gives
                        // getString(titleResId, "3"). The content below follows the same rule.
                        val title: String = when {
                            it.title != null -> it.title
                            it.titleResId != null -> {
                                val args = it.titleFormatArgs
                                if (args != null && args.isNotEmpty()) getString(it.titleResId, *args.toTypedArray()) else getString(it.titleResId)
                            }
                            else -> ""
                        }
                        val content: String = when {
                            it.content != null -> it.content
                            it.contentResId != null -> {
                                val args = it.contentFormatArgs
                                if (args != null && args.isNotEmpty()) getString(it.contentResId, *args.toTypedArray()) else getString(it.contentResId)
                            }
                            else -> ""
                        }
                        // BadTokenException is thrown when the window can no longer show a dialog,
                        // for example while the activity is finishing; it is logged instead of
                        // crashing.
                        try {
                            showLoadingDialog(title, content)
                        } catch (e: WindowManager.BadTokenException) {
                            NorreRexAnalytics.newEvent("error")
                                .with(mutableMapOf("error" to e.localizedMessage))
                                .sendLog()
                            e.printStackTrace()
                        }
                    } else {
                        hideLoadingDialog()
                    }
                }
                is Status.Error -> {
                    // With a resource id the observer returns early, so the loading dialog is left
                    // as it is; only the error-object path reaches hideLoadingDialog. A null error
                    // message is shown as empty text.
                    it.resId?.let { resId ->
                        showSimpleDialog(resId, isError = true, onClick = { })
                        return@Observer
                    }
                    it.error?.let { error ->
                        showSimpleDialog(error.message ?: "", isError = true, onClick = { })
                    }
                    hideLoadingDialog()
                }
                is InspectionCategoriesStatus.NavigateToCriteriaView -> {
                    navigateToCriteriaView(it.criteria, it.inspectionId, it.entityId, it.isHistory, it.criteriaIdOrdering, it.isInReview)
                }
                is InspectionCategoriesStatus.NavigateToCriteriaViewWithBundles -> {
                }
                is InspectionCategoriesStatus.Items -> {
                    Timber.d("loading inspectionCategories items")

                    runOnUiThread {
                        try {
                            if (it.update) {
                                // The row-count difference is absolute, and the last argument says
                                // whether the list shrinks. With 10 rows shown and 7 new items
                                // this gives 3 and true; with 12 new items it gives 2 and false.
                                val totalSizeChanged = abs(adapter.itemCount - it.items.size)
                                adapter.update(it.startPosition, totalSizeChanged, it.items, adapter.itemCount > it.items.size)
                                // Finds the first criterion row that is opened or selected and
                                // scrolls to it; a NullPointerException while checking a row
                                // counts as no match.
                                val firstActiveCriteria = it.items.withIndex().firstOrNull { category -> try { category.value.type == InspectionCategoriesModel.InspectionCategoriesType.CRITERIA && category.value.isOpenedOrSelected }catch (e:NullPointerException) {false }}
                                if (firstActiveCriteria != null) {
                                    findViewById<RecyclerView>(R.id.rvInspections).scrollToPosition(firstActiveCriteria.index)
                                }
                            } else {
                                adapter.set(it.items)
                            }
                            hideLoading()
                        } catch (e: IndexOutOfBoundsException) {
                            e.printStackTrace()
                            NorreRexAnalytics.newEvent("error")
                                .with(mutableMapOf("error" to e.localizedMessage))
                                .sendLog()
                            if (it.items.isNotEmpty()) {
                                adapter.set(it.items)
                            }
                            hideLoading()
                        }
                    }
                }
            }
        })

        // Uses the cached names, which are still empty if the name events have not arrived yet.
        inspectionViewModel.isArchived.observe(this, Observer {
            if (it) {
                showArchivedDialog(propertyName, checklistName)
            }
        })
    }

    /**
     * When the dialog is dismissed, a non-history inspection is closed through onBackPressed; a
     * history inspection stays open.
     */
    private fun showArchivedDialog(propertyName: String, checklistName: String) {
        MaterialDialog.Builder(this)
            .content(resources.getString(R.string.dialog_content_invalid_in_usergroup, propertyName, checklistName))
            .positiveText(R.string.dialog_action_ok)
            .show()
            .setOnDismissListener {
                if (!inspectionViewModel.isHistory) {
                    onBackPressed()
                }
            }
    }

    /**
     * The file name and subject are read before the checks. The loading dialog is hidden for every
     * completion broadcast, even one that does not match.
     */
    private fun onReportDownloadCompleted(intent: Intent) {
        val pdfFileName = inspectionViewModel.pdfFileName
        val emailSubject = inspectionViewModel.emailSubject
        // Hide dialog
        hideLoadingDialog()
        if (intent.action!!.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE, ignoreCase = true)) {
            // A missing extra gives -1, which never equals the stored id, so unrelated or
            // malformed broadcasts are ignored.
            val downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            if (downloadId == this.downloadId) {
                try {
                    NorreRexAnalytics.newEvent("download_pdf_success")
                        .with(mutableMapOf("client" to inspectionViewModel.clientHost, "agent_id" to inspectionViewModel.agentId))
                        .sendLog()
                    startActivity(
                        Intent(this, PdfActivity::class.java)
                            .putExtra("fileName", pdfFileName)
                            .putExtra("url", inspectionViewModel.pdfReportLink)
                            .putExtra("emailSubject", emailSubject)
                    )
                } catch (e: NullPointerException) {
                    Timber.e("error: $e")
                    toast(R.string.dialog_content_pdf_no_property_checklist)
                }
            }
        }
    }

    private fun setupRecyclerView() {
        try {
            findViewById<RecyclerView>(R.id.rvInspections).adapter = adapter
            // A one-column grid with 50 ms item animations and 5 dp spacing between rows.
            findViewById<RecyclerView>(R.id.rvInspections).layoutManager = GridLayoutManager(this, 1)
            findViewById<RecyclerView>(R.id.rvInspections).itemAnimator?.changeDuration = 50
            findViewById<RecyclerView>(R.id.rvInspections).itemAnimator?.removeDuration = 50
            findViewById<RecyclerView>(R.id.rvInspections).itemAnimator?.addDuration = 50
            findViewById<RecyclerView>(R.id.rvInspections).addItemDecoration(CategorySpacesItemDecoration(Utils.sizeInDp(this, 5)))
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }
    }

    private fun showLoading() {
        findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
    }

    fun hideLoading() {
        findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
    }

    fun permitPdfDownload() {
        // Below M permissions are granted at install, so the report is requested directly.
        // Otherwise missing read or write permission leads to a request with code 209, answered in
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        209
                    )
                } else {
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                        209
                    )
                }
            } else {
                inspectionViewModel.requestDownloadReport()
            }
        } else {
            inspectionViewModel.requestDownloadReport()
        }
    }

    /**
     * The extras describe the criterion, its order in the list and the history and review flags.
     * The result returns through onActivityResult with CRITERIA_VIEW_REQUEST_CODE.
     */
    fun navigateToCriteriaView(criteria: ChkCriterion, inspectionId: Long?, entityId: Long, isHistory: Boolean, criteriaIdOrdering: List<Long>, isInReview: Boolean) {
        requirementsDialog?.dismiss()
        startActivityForResult(
            Intent(this@InspectionCategoriesActivity, CriteriaNavigationActivity::class.java)
                .putExtra("checklist_criteria", criteria)
                .putExtra("inspection_id", inspectionId as Serializable?)
                .putExtra("entityId", entityId)
                .putExtra("is_history", isHistory)
                .putExtra("criteria_ids", criteriaIdOrdering as Serializable)
                .putExtra("extra_is_review", isInReview),
            CRITERIA_VIEW_REQUEST_CODE
        )
    }

    /**
     * Logs the screen first, then shows the message in the shared custom dialog.
     */
    fun showWelcomeOrConditionalMessage(message: String) {
        NorreRexAnalytics.newScreen(this, "screen_conditional_message")
            .sendLog()

        Utils.showWelcomeMessageCustomDialog(this, message, -1)
    }

    fun showLoadingDialog(title: String, message: String) {
        // The first call creates the dialog; later calls update its title and text and show it
        // again only if it is hidden.
        if (loadingDialog == null) {
            loadingDialog = Utils.showLoadingDialog(this, title, message, false)
        } else {
            loadingDialog!!.setTitle(title)
            loadingDialog!!.setContent(message)
            if (!loadingDialog!!.isShowing) {
                loadingDialog!!.show()
            }
        }
    }

    /**
     * Only dismisses the dialog; the instance is kept so showLoadingDialog can reuse it.
     */
    fun hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog!!.dismiss()
        }
    }

    fun startSyncAndNavigateToHome() {
        // The result is set before onBackPressed. It reaches the caller once the activity
        // finishes, which in review mode does not happen on this call.
        val intent = Intent()
        intent.putExtras(bundleOf(EXTRA_KEY_MARK_DONE to true))
        setResult(Activity.RESULT_OK, intent)
        onBackPressed()
    }

    fun setMarkDoneButtonText(@StringRes titleResId: Int, enabled: Boolean) {
        findViewById<TextView>(R.id.tvMarkDone).setText(titleResId)
        // The view model supplies both the label and the enabled state, so the button can be
        // relabelled while disabled.
        findViewById<FrameLayout>(R.id.containerMarkDoneButton).isEnabled = enabled
    }

    fun showNewsfeedWarning() {
        // INVISIBLE keeps the button content's space, so the warning takes its place without the
        // layout moving; the button is also disabled.
        findViewById<LinearLayout>(R.id.containerChildMarkDone).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tvNewsfeedWarning).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.containerMarkDoneButton).isEnabled = false
    }

    fun showDoneConfirmationDialog() {
        MaterialDialog.Builder(this).apply {
            title(R.string.dialog_title_inspection_done)
            content(R.string.dialog_content_inspection_done)
            positiveText(R.string.tv_mark_done)
            positiveColorRes(R.color.colorBlue)
            // After confirming, the button is made non-clickable so a second tap cannot mark the
            // inspection done again; cancel only closes the dialog.
            onPositive { _, _ ->
                inspectionViewModel.setInspectionToDone()
                findViewById<FrameLayout>(R.id.containerMarkDoneButton).isClickable = false
            }
            negativeText(R.string.dialog_action_cancel)
            negativeColorRes(R.color.colorRed)
        }.show().apply {
            setCanceledOnTouchOutside(false)
        }
    }

    /**
     * Shows the review label header and content together; hideRequiredQuestionLabel hides them
     * with GONE, which also frees their space.
     */
    fun showRequiredQuestionLabel() {
        findViewById<TextView>(R.id.tvInspectionReviewLabelHeader).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvInspectionReviewLabelContent).visibility = View.VISIBLE
    }

    fun hideRequiredQuestionLabel() {
        findViewById<TextView>(R.id.tvInspectionReviewLabelHeader).visibility = View.GONE
        findViewById<TextView>(R.id.tvInspectionReviewLabelContent).visibility = View.GONE
    }

    fun displayChecklistStatus(isDraft: Boolean) {
        // The chip shows Draft in orange or Published in dark blue.
        if (isDraft) {
            findViewById<Chip>(R.id.checklistStatus).text = getString(R.string.tvDraft)
            findViewById<Chip>(R.id.checklistStatus).chipBackgroundColor = resources.getColorStateList(R.color.colorOrange)
        } else {
            findViewById<Chip>(R.id.checklistStatus).text = getString(R.string.tvPublished)
            findViewById<Chip>(R.id.checklistStatus).chipBackgroundColor = resources.getColorStateList(R.color.colorBlueDark)
        }
    }

    /**
     * The file is stored under NorreRex/Reports in the first external files directory. An existing
     * file named pdfFileName is deleted before enqueuing. The return value is the DownloadManager
     * id, or null when the request is rejected with IllegalArgumentException, for example for a
     * URL that is not http or https.
     */
    fun downloadPdf(inspectionId: Long, pdfFileName: String, url: String, clientHost: String, agentId: Long): Long? {
        return try {
            val manager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            val mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
            val f = File(
                getExternalFilesDirs(null)[0],
                "NorreRex" + File.separator + "Reports"
            )
            if (!f.exists()) {
                f.mkdirs()
            }
            // listFiles returns null when the directory cannot be read, so the loop is skipped in
            // that case; the loop stops after the first file with a matching name.
            if (f.listFiles() != null) {
                for (dFile in f.listFiles()) {
                    if (dFile.name == pdfFileName) {
                        dFile.delete()
                        break
                    }
                }
            }
            val uri = Uri.parse(url)
            Timber.d("DL url: $uri")
            val request = DownloadManager.Request(uri)
            val bundle = Bundle()
            bundle.putString("client", clientHost)
            bundle.putLong("agent_id", agentId)
            bundle.putLong("inspection_id", inspectionId)
            // The analytics event is logged before the request is enqueued.
            mFirebaseAnalytics.logEvent("download_pdf", bundle)
            val destinationUri = Uri.fromFile(File(f, pdfFileName))
            request.setTitle(getString(R.string.app_name))
            request.setDescription("Downloading report " + pdfFileName)
            request.setDestinationUri(destinationUri)
            // The system notification is shown while downloading and stays after it completes.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            manager.enqueue(request)
        } catch (e: IllegalArgumentException) {
            Timber.e(e, "Something went wrong while downloading pdf")
            null
        }
    }

    override fun onItemPressed(item: InspectionCategoriesModel, position: Int) {
        // Category rows ask the view model for their criteria, passing the id, the item's index as
        // an Int and the adapter position; criterion rows start navigation to that criterion.
        // Other row types do nothing.
        if (item.type == InspectionCategoriesModel.InspectionCategoriesType.CATEGORY) {
            NorreRexAnalytics.newEvent("inspection_select_category")
                .with(
                    mutableMapOf(
                        "name" to item.title,
                        "id" to item.id,
                        "select" to item.isOpenedOrSelected
                    )
                ).sendLog()
            inspectionViewModel.loadCriteriaByCategory(item.id, item.index.toInt(), position)
        } else if (item.type == InspectionCategoriesModel.InspectionCategoriesType.CRITERIA) {
            NorreRexAnalytics.newEvent("inspection_select_question")
                .with(
                    mutableMapOf(
                        "name" to item.title,
                        "id" to item.id
                    )
                ).sendLog()
            inspectionViewModel.preNavigateToCriterion(item.id)
        }
    }
}
