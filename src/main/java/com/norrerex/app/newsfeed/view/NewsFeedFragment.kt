/*
 * Displays a feed of inspection activity on the main screen and reacts to a `NewsFeedViewModel`
 * and a `NewInspectionViewModel` that are both scoped to the hosting activity. `onViewCreated`
 * first attaches the LiveData observers, then builds the adapter over `newsfeedList`, then wires
 * pull-to-refresh and the filter button. Observers copy feed items into that list in place, and
 * turn status events into a bottom sheet, a detail dialog, a loading dialog, an error dialog or a
 * launch of `CriteriaNavigationActivity`. The active filter is drawn as closable chips, and
 * closing one clears that filter and requests data again. Scroll settles, previews, filter taps
 * and item selections are logged through `NorreRexAnalytics`.
 */
package com.norrerex.app.newsfeed.view

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.norrerex.app.BaseActivity
import com.norrerex.app.BaseFragment
import com.norrerex.app.analytics.NorreRexAnalytics
import com.norrerex.app.core.v2.CriteriaNavigationActivity
import com.norrerex.app.core.v2.RootNavigationActivity
import com.norrerex.app.core.v2.Status
import com.norrerex.app.main.view.MainFragment
import com.norrerex.app.main.view.MainFragmentDirections
import com.norrerex.app.model.InspectionShortcut
import com.norrerex.app.newinspection.NewInspectionViewModel
import com.norrerex.app.newsfeed.NewsFeedViewModel
import com.norrerex.app.newsfeed.di.NewsFeedStatus
import com.norrerex.app.newsfeed.model.NewsFeedModel
import com.norrerex.app.synchronization.di.SyncStatus
import com.norrerex.app.util.Utils
import com.norrerex.app.util.ViewModelFactory
import com.norrerex.app.view.HeaderItemDecoration
import com.norrerex.app.view.StickyHeaderInterface
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.io.Serializable
import kotlinx.android.synthetic.main.layout_newsfeed_bottom_sheet.view.*
import kotlinx.android.synthetic.main.newsfeed_fragment_layout.*
import org.mewe.norrerex.R
import timber.log.Timber

class NewsFeedFragment : BaseFragment() {

    /**
     * Stays null until `initNewsfeedAdapter` runs, so observers reach it only through safe calls.
     */
    private var adapter: NewsFeedAdapter? = null
    /**
     * Both fields are assigned anew on every `showBottomSheetDialog` call, and the click listeners
     * dismiss whichever sheet was built last.
     */
    private lateinit var bottomSheetDialog: BottomSheetDialog
    private lateinit var bottomSheetView: View
    /**
     * First visible position at the last idle scroll, starting at 0, compared with the next idle
     * position to pick the logged scroll direction.
     */
    private var currentPage = 0

    /**
     * Scoped to the activity's `ViewModelStore`, so every fragment in the same activity that asks
     * this way gets the same instance; the cast to `BaseActivity` throws if the host is any other
     * type.
     */
    private val viewModel by lazy {
        ViewModelProvider(
            requireActivity() as ViewModelStoreOwner,
            ViewModelFactory(activity as BaseActivity)
        ).get(NewsFeedViewModel::class.java)
    }

    private val newInspectionViewModel by lazy {
        ViewModelProvider(
            requireActivity() as ViewModelStoreOwner,
            ViewModelFactory(activity as BaseActivity)
        ).get(NewInspectionViewModel::class.java)
    }

    private val newsfeedViewUtils by lazy {
        NewsFeedViewUtils(context, false)
    }

    /**
     * Built on the first `Status.Loading` event with empty title and content; those are then
     * filled from resource ids carried by the event.
     */
    private val dialog: MaterialDialog by lazy { Utils.createLoadingDialog(context, "", "", false) }

    /**
     * Mirrors the last value of `viewModel.isLoading`; the refresh listener reads it to decide
     * whether to stop the spinner at once.
     */
    private var isLoading = false
    /**
     * The adapter receives this very list object, so the items observer clears and refills it in
     * place and must not reassign it.
     */
    private var newsfeedList = mutableListOf<NewsFeedModel>()
    /**
     * True when any checklist, property or time filter is set; recomputed in `setFilteredItems`
     * and read by `showEmptyState` to switch its message.
     */
    var isFilter = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.newsfeed_fragment_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("hello subscribe: view created")
        // Observers and the filter request are set up before the adapter exists; item delivery is
        // deferred until the view lifecycle is started, by which time the adapter has been
        // attached.
        initViewModel()
        initNewsfeedAdapter()
        setRefreshListener()
        setFilterClickListener()
    }

    override fun onDestroyView() {
        // Runs before `super.onDestroyView()`, while `viewLifecycleOwner` is still available.
        viewModel.isLoading.removeObservers(viewLifecycleOwner)
        viewModel.status.removeObservers(viewLifecycleOwner)
        viewModel.onNetworkChange.removeObservers(viewLifecycleOwner)
        super.onDestroyView()
    }

    private fun initNewsfeedAdapter() {
        adapter = NewsFeedAdapter(context, newsfeedList, viewModel)
        newsFeed_recyclerView.adapter = adapter

        // Returning false turns off the pre-layout pass used for predictive animations, so the
        // whole-list `notifyDataSetChanged` calls lay out in a single pass.
        val layoutManager = object : LinearLayoutManager(context) {
            override fun supportsPredictiveItemAnimations(): Boolean {
                return false
            }
        }

        newsFeed_recyclerView.layoutManager = layoutManager

        // The adapter must implement `StickyHeaderInterface`; the cast throws otherwise.
        adapter?.let {
            newsFeed_recyclerView.addItemDecoration(
                HeaderItemDecoration(
                    newsFeed_recyclerView,
                    adapter as StickyHeaderInterface
                )
            )
        }

        newsFeed_recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Logs only when scrolling comes to rest, not during drags or flings.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                    // Example: with `currentPage` at 10 and 4 now first visible, "down" is logged;
                    // from 4 to 10, or with no change, "up" is logged.
                    val direction = if (currentPage > firstVisibleItemPosition) "down" else "up"
                    currentPage = firstVisibleItemPosition

                    NorreRexAnalytics
                        .newEvent("main_scroll_newsfeed")
                        .with(
                            mutableMapOf(
                                "direction" to direction,
                                "page" to layoutManager.findFirstVisibleItemPosition()
                            )
                        )
                        .sendLog()
                }
            }
        })
    }

    /**
     * Builds a fresh sheet for each item. It does nothing when the fragment has no context.
     */
    private fun showBottomSheetDialog(entity: NewsFeedModel) {
        context?.let {
            bottomSheetDialog =
                BottomSheetDialog(it, R.style.BottomSheetDialogTheme)
            bottomSheetView =
                LayoutInflater.from(it)
                    .inflate(
                        R.layout.layout_newsfeed_bottom_sheet,
                        null,
                        false
                    )

            newsfeedViewUtils.setNewsFeedItems(bottomSheetView, entity)

            // Defaults to the review icon and label. A status of started or assigned, matched
            // case-insensitively against localized strings, switches to the continue icon and
            // label instead.
            var drawable = R.drawable.ic_eye
            var stringId = getString(R.string.tv_review_inspection)
            if (entity.activityStatus.equals(
                    getString(R.string.started),
                    true
                ) || entity.activityStatus.equals(getString(R.string.assigned), true)
            ) {
                drawable = R.drawable.ic_write
                stringId = getString(R.string.tv_continue_inspection)
            }
            bottomSheetView.imgReviewInspection.setImageResource(drawable)
            bottomSheetView.tvReviewInspection.text = stringId

            bottomSheetView.topContainer.setOnClickListener {
                bottomSheetDialog.dismiss()
                showNewsFeedDialog(entity)
            }

            // The download result returns through the status observer as
            // `NewsFeedStatus.InspectionDownloaded`, which opens the criteria screen.
            bottomSheetView.containerReviewInspection.setOnClickListener {
                bottomSheetDialog.dismiss()
                viewModel.downloadInspection(entity.inspectionId)
            }

            bottomSheetView.containerCreateInspection.setOnClickListener {
                bottomSheetDialog.dismiss()
                val inspectionShortCut = InspectionShortcut(
                    entity.checklistName,
                    entity.checklistId,
                    entity.propertyId,
                    0,
                    entity.checklistIcon
                )

                // Only acts when the root activity's current fragment is a `MainFragment`; for any
                // other fragment the tap just closes the sheet. The `!!` cast throws if the
                // activity is not a `RootNavigationActivity`.
                if (activity != null) {
                    val fragment = (activity as RootNavigationActivity?)!!.fragment
                    if (fragment is MainFragment) {
                        fragment.showInspectionDialog(
                            inspectionShortCut
                        )
                    }
                }
            }

            bottomSheetDialog.setContentView(bottomSheetView)
            bottomSheetDialog.show()

            // Missing property or checklist names are replaced with fixed placeholder strings, so
            // the map holds no nulls.
            NorreRexAnalytics
                .newEvent("main_preview_newsfeed")
                .with(
                    mutableMapOf<String, Any>(
                        "propertyId" to entity.getPropertyId(),
                        "propertyName" to (entity.propertyNameOrAddress()
                            ?: "no-property-name"),
                        "checklistId" to entity.getChecklistId(),
                        "checklistName" to (entity.getChecklistName()
                            ?: "no-checklist-name"),
                        "inspectionId" to entity.getInspectionId()
                    )
                )
                .sendLog()
        }
    }

    private fun initViewModel() {
        // Resets any new-inspection state in the shared view model each time this view is created.
        newInspectionViewModel.clear()
        // The loading flag drives only the swipe-refresh spinner; the modal dialog is driven
        // separately by `Status.Loading`.
        viewModel.isLoading.observe(viewLifecycleOwner, {
            isLoading = it
            showLoading(it)
            Timber.d("hello subscribe: isLoading $it")
        })

        viewModel.status.observe(viewLifecycleOwner, {
            when (it) {
                is NewsFeedStatus.InspectionDownloaded -> {
                    // A null `entityId` is sent as 0L, and `should_navigate_to_criteria` is always
                    // true on this path, unlike `navigateToViewReport`.
                    startActivity(
                        Intent(
                            activity,
                            CriteriaNavigationActivity::class.java
                        ).putExtra("is_history", it.isHistory)
                            .putExtra("inspection_id", it.inspectionId)
                            .putExtra("entityId", it.entityId ?: 0L)
                            .putExtra("should_navigate_to_criteria", true)
                            .putExtra("checklist_criteria", it.chkCriterionToOpen as Serializable)

                    )
                }
                is NewsFeedStatus.SelectedInspection -> {
                    // The `navigateTo` string picks between the bottom sheet and the detail
                    // dialog; any other value is ignored.
                    if (it.navigateTo == "newsfeed_bottom_sheet_dialog") {
                        showBottomSheetDialog(it.entity)
                    } else if (it.navigateTo == "newsfeed_inspection_details") {
                        showNewsFeedDialog(it.entity)
                    }
                }
                is Status.Error -> {
                    // Prefers the exception's message and falls back to the string resource; when
                    // both are null no dialog is shown.
                    val message: String? = it.error?.message ?: it.resId?.let { resId ->
                        getString(resId)
                    }
                    message?.let { msg ->
                        showErrorDialog(msg)
                    }
                }
                is Status.Loading -> {
                    // Title and content are updated even when the event hides the dialog.
                    it.contentResId?.let { contentResId -> dialog.setContent(contentResId) }
                    it.titleResId?.let { titleResId -> dialog.setTitle(titleResId) }
                    if (it.show) {
                        // Showing a dialog after the activity's window token is gone raises
                        // `BadTokenException`; it is logged and sent as an analytics event instead
                        // of crashing.
                        try {
                            dialog?.show()
                        } catch (e: WindowManager.BadTokenException) {
                            e.printStackTrace()
                            NorreRexAnalytics
                                .newEvent("error")
                                .with(mutableMapOf("error" to e.localizedMessage))
                                .sendLog()
                        }
                    } else {
                        dialog?.dismiss()
                    }
                }
                is SyncStatus.ReloginUser -> {
                    (activity as? RootNavigationActivity)?.navigateToLogin(it.email)
                }
                else -> Unit
            }
        })

        viewModel.inspectionId.observe(viewLifecycleOwner, {
            if (it != null) {
                // A non-null id opens the report in history mode; null values are ignored.
                navigateToViewReport(it)
            }
        })

        viewModel.newsfeedItems.observe(viewLifecycleOwner, {
            // A non-empty result replaces the list contents. An empty result only shows the empty
            // state and leaves the old items in the hidden list.
            if (it.isNotEmpty()) {
                hideEmptyState()
                refresh()
                // The adapter is notified twice: once with the list empty and once after the new
                // items are added.
                newsfeedList.clear()
                adapter?.notifyDataSetChanged()
                newsfeedList.addAll(it)
                adapter?.notifyDataSetChanged()
            } else {
                showEmptyState()
            }
        })
        // Runs after the observers are attached, so the data requested from inside it is delivered
        // to the items observer.
        setFilteredItems()
    }

    private fun showErrorDialog(
        message: String
    ) {
        Utils.showSimpleDialog(
            requireContext(),
            message
        )
    }

    private fun showEmptyState() {
        // At 240 dpi or below (hdpi and lower), the padding on the empty-state background is
        // removed.
        if (resources.displayMetrics.densityDpi <= 240) {
            newsfeed_layout_background.setPadding(0, 0, 0, 0)
        }
        tv_startNewInspection.text = resources.getString(R.string.tv_new_inspection_3)
        newsfeed_layout_background.visibility = View.VISIBLE
        tv_startNewInspection.visibility = View.VISIBLE
        tv_tap.visibility = View.VISIBLE
        tv_to_start.visibility = View.VISIBLE
        ic_plus.visibility = View.VISIBLE

        // With a filter active, the message says loading failed and the tap-to-start hints and
        // plus icon are hidden.
        if (isFilter) {
            tv_startNewInspection.text =
                resources.getString(R.string.newsfeed_loading_error)
            tv_to_start.visibility = View.GONE
            tv_tap.visibility = View.GONE
            ic_plus.visibility = View.GONE
        }

        newsFeed_recyclerView.visibility = View.GONE
    }


    private fun hideEmptyState() {
        newsfeed_layout_background.visibility = View.GONE
        tv_startNewInspection.visibility = View.GONE
        tv_tap.visibility = View.GONE
        tv_to_start.visibility = View.GONE
        ic_plus.visibility = View.GONE
        newsFeed_recyclerView.visibility = View.VISIBLE
    }

    private fun refresh() {
        // Null-checked because the synthetic view lookup returns null once the fragment's view is
        // gone.
        if (swipe_to_refresh_newsfeed != null) {
            swipe_to_refresh_newsfeed.visibility = View.VISIBLE
            swipe_to_refresh_newsfeed.isRefreshing = false
        }
        // Stops any fling before the list contents are swapped under the recycler.
        newsFeed_recyclerView.stopScroll()
    }

    private fun showLoading(isLoading: Boolean) {
        swipe_to_refresh_newsfeed.isRefreshing = isLoading
    }

    /**
     * A swipe asks the view model to reload. If no load was in progress at that moment, the
     * spinner is stopped at once; otherwise the `isLoading` observer stops it later.
     */
    private fun setRefreshListener() {
        swipe_to_refresh_newsfeed.setOnRefreshListener {
            viewModel.loadMoreFeeds(true, false)
            if (!isLoading) {
                showLoading(false)
            }
        }
    }

    private fun setFilterClickListener() {
        if (activity != null) {
            imgView_filter.setOnClickListener {
                NorreRexAnalytics
                    .newEvent("main_filter")
                    .sendLog()
                // Uses an action declared from the main fragment, so it depends on the nav
                // controller's current destination allowing it.
                NavHostFragment.findNavController(this).navigate(R.id.action_mainFragment_to_applyFiltersFragment)
            }
        }
    }

    private fun navigateToViewReport(inspectionId: Long) {
        startActivity(
            Intent(activity, CriteriaNavigationActivity::class.java)
                .putExtra("is_history", true)
                .putExtra("inspection_id", inspectionId)
        )
    }

    private fun showNewsFeedDialog(entity: NewsFeedModel) {
        if (activity != null) {
            NorreRexAnalytics
                .newEvent("main_select_newsfeed")
                .sendLog()
            // Tries the generated direction from the main fragment first; if that action is not
            // valid from the current destination, it opens the same dialog through `rootNavHost`,
            // passing the entity under the key "newsfeedModel".
            try {
                findNavController().navigate(
                    MainFragmentDirections.actionMainFragmentToNewsFeedDialogFragment(
                        entity
                    )
                )
            } catch (e: IllegalArgumentException) {
                // The current destination has no such action; navigate through the root nav host instead
                val navController = (requireActivity() as? RootNavigationActivity)?.let { act ->
                    (act).findNavController(
                        R.id.rootNavHost
                    )
                }
                val bundle = Bundle()
                bundle.putSerializable("newsfeedModel", entity)
                navController?.navigate(R.id.newsFeedDialogFragment, bundle)
            }
        }
    }

    private fun setFilteredItems() {
        val entity = viewModel.filterObject
        val checklist = entity.checklist
        val property = entity.property
        val time = entity.time
        // A time of -1 means no time filter; any other value counts as a filter, even one that
        // matches none of the radio ids below.
        isFilter = (checklist != null || property != null || time != -1)
        // Ids other than the three matched below keep the all-time label.
        var text = resources.getString(R.string.rb_all_time)
        if (checklist != null) {
            chip_all_checklists.visibility = View.VISIBLE
            chip_all_checklists.text = checklist.name
            chip_all_checklists.setChipBackgroundColorResource(R.color.tab_indicator);
        } else {
            chip_all_checklists.visibility = View.GONE
            chip_all_checklists.setChipBackgroundColorResource(R.color.oval_button_color);
            chip_all_checklists.text = resources.getString(R.string.tv_all_checklists)
        }
        property?.let {
            // A property with an empty name shows its description instead.
            if (it.name != "") {
                chip_all_properties.text = it.name
            } else {
                chip_all_properties.text = it.description
            }
            chip_all_properties.visibility = View.VISIBLE
            chip_all_properties.setChipBackgroundColorResource(R.color.tab_indicator);
        } ?: run {
            chip_all_properties.visibility = View.GONE
            chip_all_properties.setChipBackgroundColorResource(R.color.oval_button_color);
            chip_all_properties.text = resources.getString(R.string.tv_all_properties)
        }
        when (time) {
            R.id.rb_today -> {
                text = resources.getString(R.string.rb_last_24_hours)
            }
            R.id.rb_this_week -> {
                text = resources.getString(R.string.rb_this_week)
            }
            R.id.rb_this_month -> {
                text = resources.getString(R.string.rb_this_month)
            }
        }
        // The time chip is shown only when a time filter is set; when hidden it is still reset to
        // the default label and colour.
        if (time != -1) {
            chip_all_time.setChipBackgroundColorResource(R.color.tab_indicator);
            chip_all_time.text = text
            chip_all_time.visibility = View.VISIBLE
        } else {
            chip_all_time.visibility = View.GONE
            chip_all_time.text = text
            chip_all_time.setChipBackgroundColorResource(R.color.oval_button_color);
        }
        setChipsWidthPerDpi()
        // Each close icon hides its chip, clears only that part of the filter and requests data
        // again, so the other chips stay as they are.
        chip_all_properties.setOnCloseIconClickListener {
            chip_all_properties.visibility = View.GONE
            viewModel.setProperty(null)
            viewModel.getFilterData()
        }
        chip_all_checklists.setOnCloseIconClickListener {
            chip_all_checklists.visibility = View.GONE
            viewModel.setChecklist(null)
            viewModel.getFilterData()
        }
        chip_all_time.setOnCloseIconClickListener {
            chip_all_time.visibility = View.GONE
            // Resets to -1, the no-time-filter value checked above.
            viewModel.setTime(-1, true)
            viewModel.getFilterData()
        }
        viewModel.getFilterData()

    }

    /**
     * Tablets cap the checklist and property chips at 250 dp; phones at 320 dpi or below cap them
     * at 80 dp. Other phones leave the width unchanged. Wherever a cap is set, long text is
     * ellipsized at the end.
     */
    private fun setChipsWidthPerDpi() {
        context?.let {
            val densityDpi = resources.displayMetrics.densityDpi
            if (Utils.isTablet(context)) {
                chip_all_properties.setMaxWidth(Utils.sizeInDp(activity, 250))
                chip_all_checklists.setMaxWidth(Utils.sizeInDp(activity, 250))
                chip_all_checklists.ellipsize = TextUtils.TruncateAt.END
                chip_all_properties.ellipsize = TextUtils.TruncateAt.END
            }
            if (!Utils.isTablet(context) && densityDpi <= 320) {
                chip_all_properties.setMaxWidth(Utils.sizeInDp(activity, 80))
                chip_all_checklists.setMaxWidth(Utils.sizeInDp(activity, 80))
                chip_all_checklists.ellipsize = TextUtils.TruncateAt.END
                chip_all_properties.ellipsize = TextUtils.TruncateAt.END
            }
        }
    }
}
