/*
 * Shows one tab of the home inspection list, chosen by the InspectionStatusType passed in the
 * arguments, in a RecyclerView fed by the activity-scoped MainViewModel. refresh asks
 * MainViewModel.loadProperties for this tab's status, and the results come back through the status
 * observer as MainStatus.HomeInspections, which is filtered by statusType. Pressing a property
 * loads its inspections and remembers it in lastInspectionItemPressed, so an isRefresh event can
 * replay that load. Pressing an inspection opens CriteriaNavigationActivity. Swiping to remove
 * asks for confirmation, then calls cancelInspection with the sync state tracked from
 * SyncViewModel, and arms a scroll restore for the next list status.
 */
package com.norrerex.app.main.view

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.StackingBehavior
import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.norrerex.app.BaseActivity
import com.norrerex.app.BaseFragment
import com.norrerex.app.analytics.NorreRexAnalytics
import com.norrerex.app.core.v2.BaseRecyclerViewAdapter
import com.norrerex.app.core.v2.CriteriaNavigationActivity
import com.norrerex.app.core.v2.RootNavigationActivity
import com.norrerex.app.core.v2.Status
import com.norrerex.app.main.MainViewModel
import com.norrerex.app.main.di.MainStatus
import com.norrerex.app.main.model.HomeInspectionInspectionItem
import com.norrerex.app.main.model.HomeInspectionItem
import com.norrerex.app.main.model.InspectionStatusType
import com.norrerex.app.main.view.adapter.HomeInspectionFragmentAdapter
import com.norrerex.app.newsfeed.NewsFeedViewModel
import com.norrerex.app.synchronization.SyncViewModel
import com.norrerex.app.synchronization.di.SyncStatus
import com.norrerex.app.util.ViewModelFactory
import com.norrerex.app.util.toast
import com.norrerex.app.view.CustomGridLayoutManager
import com.google.android.material.button.MaterialButton
import org.mewe.norrerex.R
import timber.log.Timber
import kotlin.math.abs

class HomeInspectionFragment : BaseFragment(), BaseRecyclerViewAdapter.OnItemListener<HomeInspectionItem> {

    /**
     * Set true on SyncStatus.StartSync and false on an EndSync without continuation; handed to
     * cancelInspection so the view model knows whether a sync is running.
     */
    private var isSyncing: Boolean = false
    /**
     * Adapter position of the last confirmed cancel, used to restore the scroll. Stays 0 until a
     * cancel happens; the scroll is only restored after a cancel.
     */
    var positionItemRemoved: Int = 0
    /**
     * Set true when a cancel is confirmed and cleared by the first HomeInspections status for this
     * tab, so the scroll restore fires once per cancel.
     */
    private var restoreScrollPending: Boolean = false

    companion object {
        const val INSPECTION_STATUS = "inspection_status"

        /**
         * onCreateView reads this argument back with a non-null cast, so a fragment created
         * without it fails there.
         */
        fun newInstance(status: InspectionStatusType) = HomeInspectionFragment().apply {
            arguments = bundleOf(
                    INSPECTION_STATUS to status
            )
        }
    }

    /**
     * The NEW default is replaced in onCreateView before any view model call uses it.
     */
    internal var inspectionStatusType: InspectionStatusType = InspectionStatusType.NEW
    /**
     * Lazy because requireContext only works once the fragment is attached.
     */
    internal val adapter: HomeInspectionFragmentAdapter by lazy { HomeInspectionFragmentAdapter(requireContext()) }
    /**
     * Scoped to the activity, so every tab instance shares one MainViewModel and must ignore
     * statuses meant for other tabs. The host activity must be a BaseActivity for the factory
     * cast.
     */
    internal val mainViewModel: MainViewModel by lazy {
        ViewModelProvider(
                requireActivity(),
                ViewModelFactory(requireActivity() as BaseActivity)
        ).get(MainViewModel::class.java)
    }
    private val syncViewModel: SyncViewModel by lazy {
        ViewModelProvider(
                requireActivity(),
                ViewModelFactory(requireActivity() as BaseActivity)
        ).get(SyncViewModel::class.java)
    }
    internal val newsfeedViewModel: NewsFeedViewModel by lazy {
        ViewModelProvider(
            requireActivity(),
            ViewModelFactory(requireActivity() as BaseActivity)
        ).get(NewsFeedViewModel::class.java)
    }

    /**
     * Keyed by adapter position. onItemPressed clears it before inserting, so it holds at most one
     * property.
     */
    var lastInspectionItemPressed: MutableMap<Int, HomeInspectionItem> = mutableMapOf()

    override fun onItemChanged(item: HomeInspectionItem, position: Int, payload: Any?) {
        super.onItemChanged(item, position, payload)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A missing argument makes this cast throw, because null cannot be cast to the non-null
        // type.
        inspectionStatusType = arguments?.get(INSPECTION_STATUS) as InspectionStatusType
        return inflater.inflate(R.layout.fragment_home_content, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        setupViewModel()
    }

    private fun setupRecyclerView() {
        val customGridLayoutManager = CustomGridLayoutManager(requireContext(), 1)
        view!!.findViewById<RecyclerView>(R.id.rvInspections).apply {
            layoutManager = customGridLayoutManager
            adapter = this@HomeInspectionFragment.adapter
            // Zero durations mean removals and in-place changes show without animation.
            itemAnimator?.removeDuration = 0
            itemAnimator?.changeDuration = 0
        }

        // Routes presses and swipe removals from the adapter back to this fragment's
        // OnItemListener methods.
        adapter.onItemListener = this
    }

    private fun setupViewModel() {
        // Bound to viewLifecycleOwner, so the observers are added again each time the view is
        // recreated and stop when it is destroyed.
        mainViewModel.status.observe(viewLifecycleOwner, Observer { status ->
            when (status) {
                is MainStatus.HomeInspections -> {
                    status.let { statusHomeInspections ->
                        if (statusHomeInspections.statusType == inspectionStatusType) {
                            if (statusHomeInspections.update) {
                                // The size difference drives a partial update. With 10 adapter
                                // items and 7 new ones, itemsCount is 3, so update gets count 3
                                // and true because the adapter is larger. With 12 new ones it is
                                // -2, so update gets abs 2 and false.
                                val itemsCount = adapter.itemCount - statusHomeInspections.data.size
                                activity?.runOnUiThread {
                                    adapter.update(statusHomeInspections.startPosition, abs(itemsCount), statusHomeInspections.data, adapter.itemCount > statusHomeInspections.data.size)
                                }
                            } else {
                                // Non-empty data shows the list. Empty data hides it and shows the
                                // new-inspection button instead.
                                if (statusHomeInspections.data.isNotEmpty()) {
                                    activity?.runOnUiThread {
                                        requireView().findViewById<RecyclerView>(R.id.rvInspections).visibility = View.VISIBLE
                                        requireView().findViewById<MaterialButton>(R.id.container_new_inspection).visibility = View.GONE
                                        adapter.set(status.data)
                                    }
                                } else {
                                    activity?.runOnUiThread {
                                        requireView().findViewById<RecyclerView>(R.id.rvInspections).visibility = View.GONE
                                        requireView().findViewById<MaterialButton>(R.id.container_new_inspection).visibility = View.VISIBLE
                                        if (activity != null) {
                                            // Assumes the host is a RootNavigationActivity. The
                                            // button only gets a click listener when its current
                                            // fragment is a MainFragment, and the listener is
                                            // replaced each time the empty state arrives.
                                            val rootNavigationActivity: RootNavigationActivity = activity as RootNavigationActivity
                                            val mainFragment: Fragment = rootNavigationActivity.fragment
                                            if (mainFragment is MainFragment) {
                                                view!!.findViewById<MaterialButton>(R.id.container_new_inspection).setOnClickListener {
                                                    // The analytics tab label is "assigned" for NEW and
                                                    // "started" for every other status.
                                                    val tab =
                                                        if (inspectionStatusType == InspectionStatusType.NEW) "assigned"
                                                        else "started"

                                                    NorreRexAnalytics.newEvent("inspections_new_inspection")
                                                        .with(mutableMapOf("tab" to tab))
                                                        .sendLog()
                                                    mainFragment.showInspectionDialog(null)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Restore the scroll position once the list has been updated
                        if (statusHomeInspections.statusType == inspectionStatusType && restoreScrollPending) {
                            restoreScrollPending = false
                            // The Handler binds to the observer's thread, which is the main thread
                            // for LiveData. The safe call on view skips the scroll if the view has
                            // gone within the 200 ms. positionItemRemoved is read when the delay
                            // ends, not when it is posted.
                            Handler().postDelayed({
                                // Runs 200 ms after this tab's first list status following a cancel.
                                view?.findViewById<RecyclerView>(R.id.rvInspections)?.scrollToPosition(positionItemRemoved)
                            }, 200)
                        }
                    }
                }
                is MainStatus.ShowCancelInspectionFailedDialog -> {

                    // On a failed cancel, online users get a titled error dialog and offline users
                    // a simple message. Nothing is shown unless the host's fragment is a
                    // MainFragment.
                    if (activity != null) {
                        val rootNavigationActivity: RootNavigationActivity = activity as RootNavigationActivity
                        val mainFragment: Fragment = rootNavigationActivity.fragment
                        if (mainFragment is MainFragment) {
                            if (mainViewModel.hasNetworkConnection) {
                                mainFragment.showSimpleErrorDialogWithTitle(getString(R.string.dialog_title_inspection_delete), getString(R.string.dialog_content_inspection_delete))
                            } else {
                                mainFragment.showSimpleDialog(getString(R.string.toast_cannot_cancel_inspection))
                            }
                        }
                    }
                }
                is Status.Success<*> -> {
                    // Elvis binds tighter than ==, so a null resId becomes -1 and never matches.
                    // Only the delete-success message reloads the news feed and this tab's list.
                    if (status.resId ?: -1 == R.string.toast_inspection_delete_success) {
                        newsfeedViewModel.loadMoreFeeds(true, true)
                        refresh()
                    }
                }
                is Status.Error -> {
                    // Errors without a string resource are dropped silently.
                    status.resId?.let {
                        toast(it)
                    }
                }
            }
        })

        // A true value replays the last property load for this tab. map is used only for its side
        // effect and runs at most once, since the map holds one entry at most.
        mainViewModel.isRefresh.observe(viewLifecycleOwner, Observer { refresh ->
            if (refresh) {
                if (!lastInspectionItemPressed.isEmpty()) {
                    lastInspectionItemPressed.entries.map {
                        mainViewModel.loadInspectionsByProperty(it.value.entityId,
                                it.value.title,
                                it.value.description,
                                it.key,
                                inspectionStatusType)
                    }
                }
            }
        })

        syncViewModel.status.observe(viewLifecycleOwner, Observer { status ->
            when (status) {
                is SyncStatus.StartSync -> isSyncing = true
                is SyncStatus.EndSync -> {
                    // A continuation keeps isSyncing true between chained syncs, while every
                    // EndSync still reloads the list.
                    if (!status.continuation) {
                        isSyncing = false
                    }
                    refresh()
                }
            }
        })

        // Initial load. onResume also calls refresh, so the first display requests loadProperties
        // twice.
        refresh()
    }

    override fun onResume() {
        super.onResume()
        refresh()
    }

    override fun onItemRemove(item: HomeInspectionItem, position: Int) {
        super.onItemRemove(item, position)

        // Reads the item again from the adapter at this position, shadowing the parameter. The
        // item there must be a HomeInspectionInspectionItem or the cast throws.
        val item: HomeInspectionInspectionItem = adapter.getItem(position) as HomeInspectionInspectionItem
        val entityId = item.entityId
        val inspectionId = item.inspectionId
        val propertyName = item.propertyName
        val inspectionName = item.title
        val location = item.propertyAddress
        val isInspectionNew = item.selectedOrIsInspectionNew
        // Empty parts are skipped. A title "Fire", property "Block A" and empty address give "Are
        // you sure you want to cancel your Fire inspection made in Block A?".
        var content = "Are you sure you want to cancel your $inspectionName inspection made"
        if (propertyName.isNotEmpty()) {
            content = "$content in $propertyName"
        }
        if (location.isNotEmpty()) {
            content = "$content at $location"
        }
        content = "$content?"
        Timber.d("cancel pressed content: $content")

        // The dialog ignores outside touches, so only its two buttons close it, and only the
        // positive one cancels the inspection.
        MaterialDialog.Builder(requireActivity())
                .title(R.string.cancel_confirm_button)
                .content(content)
                .positiveText(R.string.cancel_confirm_button)
                .positiveColorRes(R.color.colorPrimary)
                .negativeText(R.string.dialog_action_cancel)
                .negativeColor(Color.RED)
                .onPositive { _: MaterialDialog?, _: DialogAction? ->
                    NorreRexAnalytics.newEvent("inspections_cancel")
                        .with(mutableMapOf(
                            "propertyName" to propertyName,
                            "checklistName" to inspectionName,
                            "inspectionId" to (inspectionId ?: -999L)))
                        .sendLog()

                    // Armed before the cancel request, so the list status that follows the cancel
                    // finds it set and schedules the scroll.
                    restoreScrollPending = true
                    mainViewModel.cancelInspection(inspectionId, entityId, isSyncing, isInspectionNew)
                    positionItemRemoved = position
                }
                .stackingBehavior(StackingBehavior.ALWAYS)
                .show()
                .setCanceledOnTouchOutside(false)
    }

    override fun onItemPressed(item: HomeInspectionItem, position: Int) {
        when (item.type) {
            HomeInspectionItem.HomeInspectionItemType.Property -> {
                NorreRexAnalytics.newEvent("inspections_select_property")
                    .with(mutableMapOf(
                            "propertyName" to item.title,
                            "propertyId" to item.entityId))
                    .sendLog()

                this.lastInspectionItemPressed.clear()
                // Remembering the pressed property lets a later isRefresh reload the same
                // property's inspections.
                lastInspectionItemPressed[position] = item
                mainViewModel.loadInspectionsByProperty(item.entityId, item.title, item.description, position, inspectionStatusType)
            }
            HomeInspectionItem.HomeInspectionItemType.Inspection -> {
                if (item is HomeInspectionInspectionItem) {
                    NorreRexAnalytics.newEvent("inspections_open")
                        .with(mutableMapOf(
                            "propertyName" to item.propertyName,
                            "checklistName" to item.title,
                            "inspectionId" to (item.inspectionId ?: -999L)))
                        .sendLog()

                    // The item's entityId is what is passed as the inspection id, and
                    // parentEntityId as the parent.
                    navigateToInspectionCategoriesView(item.entityId,item.parentEntityId)
                }
            }
        }
    }

    private fun navigateToInspectionCategoriesView(inspectionId: Long,parentId: Long) {
        // Resets the parent flag for this tab before the criteria screen opens.
        mainViewModel.resetInspectionParentFlag(parentId,inspectionStatusType)
        // Opens the criteria screen for this inspection as a current (not history) one, with the
        // welcome message, no preselected criterion (-1) and the current network state.
        startActivity(Intent(activity, CriteriaNavigationActivity::class.java)
                .putExtra("entityId", inspectionId)

                .putExtra("is_history", false)
                .putExtra("show_welcome_message", true)
                .putExtra("checklist_criteria_id", -1L)
                .putExtra("last_known_network_availability", mainViewModel.hasNetworkConnection))
    }

    override fun onPause() {
        super.onPause()
        // findViewById returns only the first swipeLayout found under the fragment's root, so only
        // that row is closed, with animation, when the fragment pauses.
        if (view!!.findViewById<SwipeRevealLayout>(R.id.swipeLayout) != null) {
            if (view!!.findViewById<SwipeRevealLayout>(R.id.swipeLayout).isOpened()) {
                view!!.findViewById<SwipeRevealLayout>(R.id.swipeLayout).close(true)
            }
        }
    }

    internal fun refresh() {
        // Results arrive asynchronously through the status observer, not as a return value.
        mainViewModel.loadProperties(inspectionStatusType)
    }

}
