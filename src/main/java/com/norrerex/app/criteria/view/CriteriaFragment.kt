/*
 * Shows an inspection's checklist criteria as pages in a RecyclerView and turns actions on those
 * pages into CriteriaViewModel answers. Pages appear either one at a time with horizontal snapping
 * or as a vertical list. The adapter calls back into the fragment, which records the page and
 * criterion involved. It then answers directly, starts a dropdown, thermometer or barcode
 * activity, or navigates to notes or photos. A cached copy of the pages, plus flags for a rebuilt
 * view or a return from notes or photos, decides whether a pages emission replaces, partially
 * updates or only scrolls the adapter.
 */
package com.norrerex.app.criteria.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.afollestad.materialdialogs.MaterialDialog
import com.norrerex.app.BaseActivity
import com.norrerex.app.BaseFragment
import com.norrerex.app.analytics.NorreRexAnalytics
import com.norrerex.app.core.v2.RootNavigationActivity
import com.norrerex.app.criteria.CriteriaViewModel
import com.norrerex.app.criteria.di.CriteriaStatus
import com.norrerex.app.criteria.model.CriteriaItem
import com.norrerex.app.criteria.model.OptionItem
import com.norrerex.app.criteria.model.TextItem
import com.norrerex.app.criteria.view.dropdowns.CriteriaOptionDropdownActivity
import com.norrerex.app.model.ChkCriterion
import com.norrerex.app.model.InsAnyAnswer
import com.norrerex.app.model.Photo
import com.norrerex.app.thermometers.activity.ThermometersActivity
import com.norrerex.app.util.KeyboardEventListener
import com.norrerex.app.util.Utils
import com.norrerex.app.util.ViewModelFactory
import com.norrerex.app.util.showSimpleDialog
import com.norrerex.app.view.CustomGridLayoutManager
import com.norrerex.app.view.InterceptTouchEventListener
import com.google.android.material.appbar.MaterialToolbar
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.criteria_layout3.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.mewe.norrerex.R
import timber.log.Timber

/**
 * Passed as `this` to CriteriaPagesRecyclerAdapter in setupPager, so the CriteriaViewActions
 * overrides below receive the taps and edits made on each page. The isIntercepted override lets
 * touch events pass through.
 */
class CriteriaFragment : BaseFragment(), CriteriaViewActions, InterceptTouchEventListener {
    companion object {
        /**
         * Request codes for startActivityForResult; the dropdown and barcode screens use the
         * literal codes 2541 and 3626 instead, matched in onActivityResult.
         */
        const val REQUEST_CAMERA = 101
        const val REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE = 102
        const val REQUEST_PICK_GALLERY = 103
        const val REQUEST_PICK_TEMPERATURE = 104
        const val REQUEST_VIDEO = 105
        const val REQUEST_PHOTOS_PAGE = 603
        const val INTENT_TYPE = "image/*"

        const val EXTRA_IS_REVIEW = "extra_is_review"
    }

    /**
     * Scoped to the host activity's ViewModelStore rather than this fragment, so the same instance
     * outlives this fragment's view across navigation to notes or photos and back. Resolved
     * lazily, so it must first be touched after the fragment is attached.
     */
    private val viewModel : CriteriaViewModel by lazy{
        ViewModelProvider(requireActivity() as ViewModelStoreOwner, ViewModelFactory(activity as BaseActivity)).get(CriteriaViewModel::class.java)
    }
    /**
     * Page position saved in onDestroyView and when the date picker opens; a pages emission that
     * follows a return from notes or photos scrolls back to it.
     */
    private var lastSelectedPage = 0
    /**
     * Index of the page last acted on. It selects the cached page that receives a dropdown result
     * and the page to notify. Plus one, it is the start passed to the adapter's update.
     */
    private var listViewCurrentSelectedPage = 0
    /**
     * Page seen at the last idle scroll, compared with the new one to log a next or previous
     * event.
     */
    private var currentPage: Int = 0
    /**
     * Set before opening notes or photos; the next pages emission then rebinds the adapter and
     * restores lastSelectedPage instead of jumping to startOnPage. Cleared after that restore or
     * when scrolling goes idle.
     */
    private var isNavigatedToPhotosOrNotesFragment = false
    /**
     * Set in onDestroyView so the first pages emission reaching the new view gives the new adapter
     * the full page list, then reset.
     */
    private var fragmentViewWasDestroyed = false
    private var pagesRecyclerViewAdapter: CriteriaPagesRecyclerAdapter? = null
    private var freeResponseValueChangedListener: FreeResponseValueChangedListener? = null
    private var photosListener: PhotosListener? = null
    private var optionDropdownListener: OptionDropdownListener? = null
    /**
     * These two ids are written by the option and free-response callbacks and read when the
     * keyboard closes in onResume; they are never reset, so later keyboard closes reuse the last
     * pair.
     */
    private var lastChkOptionFreeResponseIdSelected: Long? = null
    private var lastChkCriterionIdSelected: Long? = null

    /**
     * Only freeResponseValueChanged writes this, so after an option press it still holds the
     * emptiness of the last free-response value.
     */
    private var lastValueEmpty = false
    private var lastScrollCounter: Int = 0
    /**
     * Cached pages, kept across view destruction and cleared only in onDestroy; null means no
     * emission has arrived yet in this fragment instance.
     */
    private var pages: List<List<CriteriaItem>>? = null
    private var commentListener: CommentListener? = null
    private var layoutManager: CustomGridLayoutManager? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.criteria_layout3, container, false)
    }

    /**
     * Listeners are created before the observers in setupViewModel, which forward comments and
     * photos to them. The adapter is created in setupPager first, so the first pages emission has
     * somewhere to go.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        freeResponseValueChangedListener = FreeResponseValueChangedListener()
        commentListener = CommentListener(requireContext())
        photosListener = PhotosListener(requireContext())
        optionDropdownListener = OptionDropdownListener()

        setupPager()
        setupViewModel()
        initializeBackPress()
    }

    /**
     * Back handling reports the navigation to the view model and hides the keyboard before popping
     * this destination.
     */
    private fun initializeBackPress() {
        initializeCustomBackNav {
            viewModel.onNavigateBack()
            hideKeyboard()
            findNavController().popBackStack()
        }
    }

    override fun onResume() {
        super.onResume()
        // A new keyboard listener is built on each resume. When the keyboard closes and both last
        // ids are known, the view model is asked for immediate conditional messages for that
        // option or answer, passing whether the last free-response value was empty.
        KeyboardEventListener(requireActivity() as BaseActivity) {

            Timber.d("free response keyboard is open: $it, selectedPage: ${this@CriteriaFragment.listViewCurrentSelectedPage}")
            if (!it) {
                lifecycleScope.launch {
                    // The coroutine starts on the main dispatcher, so the two ids checked here are
                    // the ones read by the !! just below.
                    if (lastChkCriterionIdSelected != null && lastChkOptionFreeResponseIdSelected != null) {

                        viewModel.getConditionalMessagesForDisplayTypeImmediateCo(
                            lastChkOptionFreeResponseIdSelected!!,
                            lastChkCriterionIdSelected!!,
                            lastValueEmpty
                        )
                    }
                }
            }
        }
    }

    /**
     * In list mode the first partly visible row is kept; in pager mode the snapped page is the
     * first completely visible one. Either falls back to 0 when no layout manager exists.
     */
    override fun onDestroyView() {
        fragmentViewWasDestroyed = true

        lastSelectedPage = if (viewModel.listViewModeEnabled) {
            layoutManager?.findFirstVisibleItemPosition() ?: 0
        } else {
            layoutManager?.findFirstCompletelyVisibleItemPosition() ?: 0
        }
        super.onDestroyView()
    }

    /**
     * Dropping the cache here, not in onDestroyView, lets a rebuilt view reuse it while a new
     * fragment instance starts as a first load.
     */
    override fun onDestroy() {
        pages = null
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // The temperature string goes to the listener, which holds the EditText and answer set
            // in freeResponseNumberTempPressed.
            REQUEST_PICK_TEMPERATURE -> if (resultCode == Activity.RESULT_OK && data != null) {
                data.getStringExtra("temperature")?.let { temperature ->
                    freeResponseValueChangedListener?.onTemperatureRetrieved(temperature)
                    NorreRexAnalytics.newEvent("event_received_thermometers_reading").sendLog()

                }
            }
            // Result of the dropdown activity started by optionDropdownHeaderPressed, carrying the
            // edited option list, the item's position on its page and the option type.
            2541 -> if (resultCode == Activity.RESULT_OK) {
                val options =
                    data!!.getParcelableArrayListExtra<OptionItem>("extra_option_items") as List<OptionItem>

                val itemPosition = data.getIntExtra("extra_item_position", 0)

                // A missing type defaults to 23; only whether it equals 20 is checked below.
                val optionType = data.getIntExtra("extra_option_type", 23)
                val isSelectAllEnabled = data.getBooleanExtra("extra_is_select_all", false)

                // The edited options are written into the cached item, which is the object the
                // adapter binds, so the refresh below shows them.
                val item = pages?.get(listViewCurrentSelectedPage)

                if (item != null) {
                    item.get(itemPosition).data = options
                    optionDropdownListener?.onOptionsChanged(options)

                    // In pager mode the last two pages are only refreshed through notifyDataSetChanged
                    if (viewModel.listViewModeEnabled) {
                        pagesRecyclerViewAdapter?.notifyItemChanged(listViewCurrentSelectedPage)
                    } else {
                        // With 5 pages, pages 0 to 2 get notifyItemChanged while pages 3 and 4
                        // rely on the full refresh below. A single page is notified directly.
                        if (listViewCurrentSelectedPage < pages!!.size - 2) {
                            pagesRecyclerViewAdapter?.notifyItemChanged(listViewCurrentSelectedPage)
                        } else {
                            if (pages!!.size == 1) {
                                pagesRecyclerViewAdapter?.notifyItemChanged(listViewCurrentSelectedPage)
                            }
                        }
                    }

                    // The full refresh runs in every case after the targeted notify.
                    pagesRecyclerViewAdapter?.notifyDataSetChanged()

                    // For type 20 every option's selected flag is sent at once as an
                    // id-to-selected map. For other types the first selected option is answered as
                    // a single select. If none is selected, a select-all with false is sent for
                    // the first option to clear the criterion. Both paths read options[0], so a
                    // non-empty list is expected.
                    if (optionType != 20) {
                        val selectedOption = options.find { it.insAnswer.selected }

                        if (selectedOption != null) {
                            viewModel.answerOptionSingleSelect(
                                selectedOption.option.id,
                                selectedOption.insAnswer.selected,
                                selectedOption.option.criteriaId
                            )
                        } else {
                            viewModel.answerOptionMultiSelectAll(
                                options[0].option.id,
                                false,
                                options[0].option.criteriaId
                            )
                        }
                    } else {
                        viewModel.answerOptionMultiSelect(options.map {
                            it.option.id to it.insAnswer.selected
                        }.toMap(), options[0].option.criteriaId)
                    }
                }
            }
            // Result of the barcode scanner started by freeResponseTextBarcodePressed; any
            // non-null scanned code is forwarded whatever the result code.
            3626 -> {
                val barcodeResult = (data?.getStringExtra("extra_scanned_code") ?: null)
                if (barcodeResult != null) {
                    freeResponseValueChangedListener?.onBarcodeScanned(barcodeResult)
                }
            }
        }
    }

    /**
     * The menu is only inflated when viewing history.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
       if (viewModel.isHistory) {
            inflater.inflate(R.menu.inspection_category_menu, menu)
       }
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * The home item is consumed without action; back navigation goes through the toolbar listener
     * set in setUpToolBar.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId ==
            android.R.id.home) {
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Records the page and ids used by the keyboard handler and the next partial update.
     * isFromCategoryView(false) keeps a following non-update pages emission in list mode from
     * scrolling to startOnPage.
     */
    override fun optionSingleSelectPressed(
        chkOptionId: Long,
        selected: Boolean,
        chkCriterionId: Long,
        fromPage: Int
    ) {
        super.optionSingleSelectPressed(chkOptionId, selected, chkCriterionId, fromPage)
        this.listViewCurrentSelectedPage = fromPage
        lastChkCriterionIdSelected = chkCriterionId
        lastChkOptionFreeResponseIdSelected = chkOptionId
        viewModel.isFromCategoryView(false)
        Timber.d("option item selected!!! chkOptionId: $chkOptionId, chkCriterionId: $chkCriterionId, selected: $selected")
        viewModel.answerOptionSingleSelect(chkOptionId, selected, chkCriterionId)
    }

    /**
     * Same bookkeeping as the single-select case. A select-all press sets or clears every option
     * of the criterion; any other press toggles only this option.
     */
    override fun optionMultiSelectPressed(chkOptionId: Long, selected: Boolean, chkCriterionId: Long, isSelectAll: Boolean, fromPage: Int) {
        super.optionMultiSelectPressed(chkOptionId, selected, chkCriterionId, isSelectAll, fromPage)
        this.listViewCurrentSelectedPage = fromPage
        lastChkCriterionIdSelected = chkCriterionId
        lastChkOptionFreeResponseIdSelected = chkOptionId
        Timber.d("option item multi!!! chkOptionId: $chkOptionId, chkCriterionId: $chkCriterionId, selected: $selected isSelectAll: $isSelectAll")
        viewModel.isFromCategoryView(false)
        if (isSelectAll) {
            viewModel.answerOptionMultiSelectAll(chkOptionId, selected, chkCriterionId)
        } else {
            viewModel.answerOptionMultiSelect(chkOptionId, selected, chkCriterionId)
        }
    }

    /**
     * Opens the dropdown activity with the page's options. The header TextView goes to the
     * listener so onOptionsChanged can refresh it when the result arrives with code 2541. Editing
     * is disabled once the inspection is done.
     */
    override fun optionDropdownHeaderPressed(
        optionItems: List<OptionItem>,
        type: Int, itemPosition: Int,
        fromPage: Int,
        headerTextView: TextView
    ) {
        super.optionDropdownHeaderPressed(optionItems, type, itemPosition, fromPage, headerTextView)
        hideKeyboard()
        viewModel.isFromCategoryView(false)
        this.listViewCurrentSelectedPage = fromPage
        Timber.d("currentPage: fromPage: $fromPage")
        optionDropdownListener?.setTextView(headerTextView)
        val args = bundleOf(
            "extra_option_items" to optionItems,
            "extra_option_type" to type,
            "extra_is_enabled" to !viewModel.isInspectionDone(),
            "extra_item_position" to itemPosition
        )

        val optionsIntent =
            Intent(requireContext(), CriteriaOptionDropdownActivity::class.java).apply {
                putExtras(args)
            }
        startActivityForResult(optionsIntent, 2541)
    }

    /**
     * Stores whether the new value is empty for the keyboard-close request, then saves the answer,
     * passing the disabled flag through.
     */
    override fun freeResponseValueChanged(chkAnyAnswerId: Long, value: String, chkCriterionId: Long, disabled: Boolean, fromPage: Int) {
        super.freeResponseValueChanged(chkAnyAnswerId, value, chkCriterionId, disabled, fromPage)
        this.listViewCurrentSelectedPage = fromPage
        lastChkCriterionIdSelected = chkCriterionId
        lastChkOptionFreeResponseIdSelected = chkAnyAnswerId
        lastValueEmpty = value.isEmpty()
        Timber.d("freeResponse: anyId: $chkAnyAnswerId, chkCriterionId: $chkCriterionId, value: $value disabled: $disabled")
        viewModel.answerFreeResponse(chkAnyAnswerId, value, chkCriterionId, disabled)
    }

    /**
     * The EditText and answer are given to the listener after the thermometer screen is started;
     * the result only arrives later in onActivityResult, so the order does not matter.
     */
    override fun freeResponseNumberTempPressed(editText: EditText, insAnyAnswer: InsAnyAnswer, fromPage: Int) {
        super.freeResponseNumberTempPressed(editText, insAnyAnswer, fromPage)
        hideKeyboard()
        this.listViewCurrentSelectedPage = fromPage
        startActivityForResult(
            Intent(requireContext(), ThermometersActivity::class.java)
                .putExtra("select", true), REQUEST_PICK_TEMPERATURE
        )
        freeResponseValueChangedListener?.setEditableData(editText, insAnyAnswer)
    }

    /**
     * The target EditText is registered before the scanner starts; its result comes back with code
     * 3626.
     */
    override fun freeResponseTextBarcodePressed(editText: EditText, insAnyAnswer: InsAnyAnswer, fromPage: Int) {
        super.freeResponseTextBarcodePressed(editText, insAnyAnswer, fromPage)
        hideKeyboard()
        this.listViewCurrentSelectedPage = fromPage
        freeResponseValueChangedListener?.setEditableData(editText, insAnyAnswer)
        startActivityForResult(
            Intent(requireContext(), SimpleBarcodeScannerActivity::class.java),
            3626
        )
    }

    /**
     * The visible page is saved the same way as in onDestroyView. The picker opens on today's
     * date, and only the TextView is written.
     */
    override fun freeResponseDatePressed(textView: TextView) {
        super.freeResponseDatePressed(textView)
        lastSelectedPage = if (viewModel.listViewModeEnabled) {
            layoutManager?.findFirstVisibleItemPosition() ?: 0
        } else {
            layoutManager?.findFirstCompletelyVisibleItemPosition() ?: 0
        }
        val now = Calendar.getInstance()
        val callBackOnDateListener =
            DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                textView.text = "${monthOfYear + 1}/$dayOfMonth/$year"

            }
        val datePickerDialog = DatePickerDialog.newInstance(
            callBackOnDateListener,
            now.get(Calendar.YEAR),
            now.get(Calendar.MONTH),
            now.get(Calendar.DAY_OF_MONTH)
        )
        datePickerDialog.show(parentFragmentManager, "datePickerDialog")
    }

    /**
     * Opens the reference screen with the whole criterion as an extra.
     */
    override fun openReferences(chkCriterion: ChkCriterion) {
        super.openReferences(chkCriterion)
        startActivity(
            Intent(requireContext(), CriteriaReferenceActivity::class.java)
                .putExtra("checklist_criteria", chkCriterion)
        )
    }

    /**
     * The note is read from the third-from-last item of the page, which must hold a TextItem. A
     * read-only view with an empty note opens nothing. The page items go to the view model and
     * navigation runs only from this destination, so a repeated tap after navigation has started
     * is ignored.
     */
    override fun openNotes(textItem: TextItem, fromPage: Int, textView: TextView) {
        super.openNotes(textItem, fromPage, textView)
        hideKeyboard()
        isNavigatedToPhotosOrNotesFragment = true
        listViewCurrentSelectedPage = fromPage
        val item = pages?.get(fromPage)
        val note = item!![item.size -3].data as TextItem
        val noteText = note.text ?: ""
        val canEdit = !viewModel.isInspectionDone() && !viewModel.isHistory

        if (!canEdit && noteText.isEmpty()) return
        commentListener?.setTextData(textView, note)
        viewModel.setCriteriaItems(item)
        if (findNavController().currentDestination?.id == R.id.criteriaFragment) {
            findNavController().navigate(
                CriteriaFragmentDirections.actionCriteriaFragmentToCriteriaNotesFragment(
                    canEdit,
                    noteText
                )
            )
        }
    }

    /**
     * Read-only views with no photos return before the navigation flag is set. Otherwise the page
     * items and photos are handed to the view model and the photos screen opens with the edit
     * flag.
     */
    override fun openPhotos(photos: List<Photo>, fromPage: Int, containerPhotos: LinearLayout) {
        super.openPhotos(photos, fromPage, containerPhotos)
        hideKeyboard()
        val canEdit = !viewModel.isInspectionDone() && !viewModel.isHistory

        if (!canEdit && (photos.isEmpty())) return
        isNavigatedToPhotosOrNotesFragment = true
        this.listViewCurrentSelectedPage = fromPage
        val currentFragment = this.pages?.get(fromPage)
        photosListener?.setPhotosContainer(containerPhotos)

        NorreRexAnalytics.newEvent("question_media").sendLog()

        viewModel.setCriteriaItems(currentFragment)
        viewModel.setPhotos(photos)
        findNavController().navigate(
            CriteriaFragmentDirections.actionCriteriaFragmentToCriteriaPhotosFragment(
                canEdit
            )
        )
    }

    /**
     * Confirming runs doneInspection; the dialog cannot be dismissed by tapping outside it.
     */
    internal fun showDoneDialog() {
        MaterialDialog.Builder(requireContext()).title(R.string.dialog_title_inspection_done)
            .content(R.string.dialog_content_inspection_done)
            .positiveColorRes(R.color.colorPrimary)
            .positiveText(R.string.tv_mark_done)
            .onPositive { dialog, which ->
                doneInspection()
            }.negativeText(R.string.dialog_action_cancel)
            .negativeColorRes(R.color.colorRed)
            .show()
            .setCanceledOnTouchOutside(false)
    }

    /**
     * Observers are bound to viewLifecycleOwner, so they are registered again for every new view
     * and stop when it is destroyed.
     */
    private fun setupViewModel() {
        viewModel.getComment().observe(viewLifecycleOwner, { comment ->
            commentListener?.onCommentChanged(comment ?: "")
        })
        // Photo updates are ignored until pages are cached, then use the same targeted notify and
        // full refresh as the dropdown result.
        viewModel.getCriteriaPhotos().observe(viewLifecycleOwner, { photos ->
            if (photos != null && pages != null) {
                photosListener?.onPhotosSet(photos)
                Timber.d("photos problem: photo received in criteria ${photos.size}")
                if (viewModel.listViewModeEnabled) {
                    pagesRecyclerViewAdapter?.notifyItemChanged(listViewCurrentSelectedPage)
                } else {
                    if (listViewCurrentSelectedPage < pages!!.size - 2) {
                        pagesRecyclerViewAdapter?.notifyItemChanged(listViewCurrentSelectedPage)
                    } else {
                        if (pages!!.size == 1) {
                            pagesRecyclerViewAdapter?.notifyItemChanged(listViewCurrentSelectedPage)
                        }
                    }
                }
                pagesRecyclerViewAdapter?.notifyDataSetChanged()
            }
        })

        // On a first load the cache and adapter are filled and the list scrolls to startOnPage, in
        // list mode only when coming from the category view. An update always replaces the cache.
        // It then rebinds fully after notes, photos or a rebuilt view, otherwise updates from the
        // page after the one acted on, so answering on page 2 passes 3.
        viewModel.getPages().observe(viewLifecycleOwner, {
            if (it != null) {
                // Evaluated before the cache is assigned, so it is true only for the first
                // emission in this fragment instance.
                val triggerChkOptionUpdates = pages == null
                // The cache holds the items the adapter binds (a dropdown's result is written into it):
                // an emission that is no update reaches the adapter only on a first load or a rebuilt view.
                if (it.update || triggerChkOptionUpdates || fragmentViewWasDestroyed) pages = it.pages
                if (!it.update) {
                    if (triggerChkOptionUpdates || fragmentViewWasDestroyed) {
                        pagesRecyclerViewAdapter?.set(it.pages)
                        fragmentViewWasDestroyed = false
                    }

                    if (!isNavigatedToPhotosOrNotesFragment) {
                        if (!viewModel.listViewModeEnabled) {
                            rvRootCriteria2.scrollToPosition(it.startOnPage)
                        } else {
                            if (viewModel.isFromCategoryView) {
                                rvRootCriteria2.scrollToPosition(it.startOnPage)
                            }
                        }
                    } else {
                        // Posted so the scroll runs after the newly set adapter has been laid out.
                        rvRootCriteria2.post {
                            rvRootCriteria2.scrollToPosition(lastSelectedPage)
                        }
                        isNavigatedToPhotosOrNotesFragment = false
                    }
                } else {
                    if (isNavigatedToPhotosOrNotesFragment || fragmentViewWasDestroyed) {
                        pagesRecyclerViewAdapter?.set(it.pages)
                        fragmentViewWasDestroyed = false
                    } else {
                        pagesRecyclerViewAdapter?.update(
                            listViewCurrentSelectedPage + 1,
                            it.pages, viewModel.listViewModeEnabled
                        )
                    }

                }
            }
        })

        viewModel.getChecklistName().observe(viewLifecycleOwner, {
            setUpToolBar(it.name)
        })

        // Each status is handled once per emission. Every conditional message gets its own dialog
        // and screen log. SelectPage scrolls after the next layout pass.
        viewModel.status.observe(viewLifecycleOwner, {
            if (it is CriteriaStatus.GetFormattedDuration) {
                tvTime.text = it.time
            } else if (it is CriteriaStatus.ShowConditionalMessages) {
                it.messages.forEach {
                    NorreRexAnalytics.newScreen(
                        requireActivity(),
                        "screen_conditional_message"
                    ).sendLog()

                    Utils.showWelcomeMessageCustomDialog(
                        requireContext(),
                        it,
                        R.drawable.ic_conditional_messages
                    ).setCanceledOnTouchOutside(false)
                }
            } else if (it is CriteriaStatus.ShowDoneDialog) {
                    showDoneDialog()
            } else if (it is CriteriaStatus.ReviewQuestions) {
                backPressedCallback.handleOnBackPressed()
            } else if (it is CriteriaStatus.ShowDraftNotice) {
                showDraftNotice()
            } else if (it is CriteriaStatus.SelectPage) {
                rvRootCriteria2.post {
                    rvRootCriteria2.scrollToPosition(it.page)
                }
            }
        })
    }

    /**
     * After the shared toolbar setup, the title view, icon and navigation click are set again
     * here; the click runs the back-pressed callback.
     */
    private fun setUpToolBar(checklistName: String) {
        setUpToolbar(checklistName)
        requireView().let {
            val tvChecklistName =
                it.findViewById<MaterialToolbar>(R.id.toolbar).findViewById<TextView>(R.id.tv_activity_title)
            tvChecklistName.text = checklistName
            it.findViewById<MaterialToolbar>(R.id.toolbar)
                .setNavigationIcon(R.drawable.ic_back_inspection)
            it.findViewById<MaterialToolbar>(R.id.toolbar).setNavigationOnClickListener {
                backPressedCallback.handleOnBackPressed()
            }
        }
    }

    internal fun showDraftNotice() {
        Utils.showSimpleDialog(
            requireContext(),
            resources.getString(R.string.tv_error_on_mark_done_draft)
        ).setCanceledOnTouchOutside(false)
    }

    /**
     * Pager mode snaps one page per swipe on a horizontal single-span grid. List mode scrolls
     * vertically and hides the arrows. The previous arrow starts disabled when the starting page
     * is 0.
     */
    private fun setupPager() {
        pagesRecyclerViewAdapter = CriteriaPagesRecyclerAdapter(requireContext(), viewModel.listViewModeEnabled, this)
        rvRootCriteria2.adapter = pagesRecyclerViewAdapter

        layoutManager = if (!viewModel.listViewModeEnabled) {
            val snapHelper: SnapHelper = PagerSnapHelper()
            snapHelper.attachToRecyclerView(rvRootCriteria2)
            CustomGridLayoutManager(requireContext(), 1, RecyclerView.HORIZONTAL)
        } else {
            ivPrevious.visibility = View.INVISIBLE
            ivNext.visibility = View.INVISIBLE
            CustomGridLayoutManager(requireContext(), 1)
        }
        layoutManager?.enableTopOverScroll(true)
        rvRootCriteria2.layoutManager = layoutManager

        disablePreviousButton(viewModel.startingPageNumber)


        // The snapped page is the first completely visible one. With 4 pages on page 3, next is 4,
        // which is not below the size: an editable inspection runs the required-questions review,
        // otherwise the end-of-inspection dialog shows.
        ivNext.setOnClickListener {
            NorreRexAnalytics.newEvent("question_next").sendLog()
            val currentVisibleItem =
                layoutManager?.findFirstCompletelyVisibleItemPosition() ?: 0
            val nextPage = currentVisibleItem + 1
            if (nextPage >= (pages?.size ?: 0)) {
                if (!viewModel.isInspectionDone() && !viewModel.isHistory) {
                    viewModel.reviewRequiredQuestions()
                } else {
                    requireActivity().showSimpleDialog(R.string.dialog_content_end_of_inspection, false)
                }
                return@setOnClickListener
            }


            rvRootCriteria2.scrollToPosition(nextPage)
            setLastSelectedCriterion(nextPage)
            disablePreviousButton(nextPage)
        }

        // Going before page 0 only shows the start dialog when the inspection is done or
        // historical; otherwise the press does nothing.
        ivPrevious.setOnClickListener {
            NorreRexAnalytics.newEvent("question_previous").sendLog()
            val currentVisibleItem =
                layoutManager?.findFirstCompletelyVisibleItemPosition() ?: 0
            val previousPage = currentVisibleItem - 1
            if (previousPage < 0) {
                if (viewModel.isInspectionDone() || viewModel.isHistory) {
                    requireActivity().showSimpleDialog(R.string.dialog_content_start_of_inspection, false)
                }
                return@setOnClickListener
            }

            rvRootCriteria2.scrollToPosition(previousPage)
            setLastSelectedCriterion(previousPage)
            disablePreviousButton(previousPage)
        }

        // Over-scroll past the last page (1) or before the first page (-1)
        layoutManager?.let {
            // throttleFirst passes the first over-scroll event and drops any that follow within
            // 300 ms, so one fling triggers one review or dialog.
            it.overScrollEmitter
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe { directionEmitter ->
                    if (directionEmitter == 1) {
                        if (!viewModel.isInspectionDone() && !viewModel.isHistory) {
                            viewModel.reviewRequiredQuestions()
                        } else {
                            requireActivity().showSimpleDialog(R.string.dialog_content_end_of_inspection, false)
                        }
                    } else if (directionEmitter == -1) {
                        if (viewModel.isInspectionDone() || viewModel.isHistory) {
                            requireActivity().showSimpleDialog(R.string.dialog_content_start_of_inspection, false)
                        }
                    }
                }
        }

        // Idle scroll is where the current page is settled. The navigation flag is cleared, the
        // page is taken from the first visible item, and the previous button and view-model
        // position are updated. An unchanged page is logged as a previous event.
        rvRootCriteria2.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isNavigatedToPhotosOrNotesFragment = false
                    if (!viewModel.listViewModeEnabled){
                        hideKeyboard()
                    }

                    val newPage = layoutManager?.findFirstVisibleItemPosition() ?: 0
                    disablePreviousButton(newPage)
                    if (currentPage < newPage) {
                        NorreRexAnalytics.newEvent("question_next").sendLog()
                    } else {
                        NorreRexAnalytics.newEvent("question_previous").sendLog()
                    }
                    currentPage = newPage

                    viewModel.setCurrentFragmentPosition(currentPage)

                    // The activity is captured on the main thread before switching to IO, where
                    // requireActivity could throw after the fragment detaches.
                    val hostActivity = requireActivity()
                    lifecycleScope.launch(Dispatchers.IO) {
                        // An out-of-range page or a NullPointerException leaves the selected
                        // criterion unchanged and logs the screen with id -99.
                        val currentCriterion = try {
                            viewModel.getCriteriaToBeShown()[newPage]
                        } catch (e: IndexOutOfBoundsException) {
                            null
                        } catch (e: NullPointerException) {
                            null
                        }

                        if (currentCriterion != null) {
                            viewModel.setLastSetSelectedCriterion(currentCriterion)
                        }

                        NorreRexAnalytics.newScreen(
                            hostActivity,
                            "screen_question_$newPage"
                        ).with(mutableMapOf("id" to (currentCriterion?.id ?: -99L))).sendLog()
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING && viewModel.listViewModeEnabled) {
                    hideKeyboard()
                }
            }
        })
    }

    /**
     * Sets the enabled state both ways: disabled on page 0, enabled on every other page.
     */
    internal fun disablePreviousButton(position: Int) {
        Timber.d("position called: $position")
        ivPrevious.isEnabled = position != 0
    }

    private fun doneInspection() {
        // saveInspection returns a job that is joined before navigating; context?.let skips the
        // start if the fragment has detached by then.
        val save = viewModel.saveInspection(true)

        // The root activity starts 1 s after saveInspection is called, once the save has ended.
        // CLEAR_TOP removes activities above an existing RootNavigationActivity, and the extra
        // flags the inspection as done.
        Handler().postDelayed(
            {
                lifecycleScope.launch {
                    save.join()
                    context?.let { ctx ->
                        startActivity(
                            Intent(
                                ctx,
                                RootNavigationActivity::class.java
                            ).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .putExtra("com.norrerex.app.inspection.categories.done", true))
                    }
                }
            },
            1000
        )
    }

    private fun listenForKeyboardChanges() {
        // The listener returns the insets it received unchanged, so dispatch to child views is not
        // affected.
        criteria_layout
                .setOnApplyWindowInsetsListener { _, insets ->
                    val imeInsets =
                        insets.getInsets(WindowInsets.Type.ime() or WindowInsets.Type.systemGestures())
                    val imeIsVisible =
                        insets.isVisible(
                            WindowInsets.Type.ime() or WindowInsets.Type.systemGestures()
                        )

                    if (!imeIsVisible) {
                        var lastPage = this.listViewCurrentSelectedPage
                    }
                    insets
                }
    }

    /**
     * Returns false for every event.
     */
    override fun isIntercepted(e: MotionEvent): Boolean {
        return false
    }

    /**
     * Same lookup as the idle-scroll handler, without logging: an out-of-range position or a
     * NullPointerException leaves the view model's selected criterion unchanged.
     */
    private fun setLastSelectedCriterion(position: Int) {
        val currentCriterion = try {
            viewModel.getCriteriaToBeShown()[position]
        } catch (e: IndexOutOfBoundsException) {
            null
        } catch (e: NullPointerException) {
            null
        }

        if (currentCriterion != null) {
            viewModel.setLastSetSelectedCriterion(currentCriterion)
        }
    }
}
