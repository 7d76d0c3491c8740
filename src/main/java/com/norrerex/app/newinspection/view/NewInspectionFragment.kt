/*
 * Drives the screen where a user picks a property and a checklist and starts a new inspection.
 * Three activity-scoped view models feed it: NewInspectionViewModel owns the selections and
 * inspection creation, SyncViewModel drives the reload menu item and progress spinner, and
 * NewsFeedViewModel reports archived selections. setupViewModel wires every observer to
 * viewLifecycleOwner, so the observers end when the view is destroyed. A successful creation
 * returns an inspection id, which opens CriteriaNavigationActivity for a result. When that
 * activity returns, onActivityResult pops the stack back to mainFragment. The cached options menu
 * and setHasOptionsMenu toggles together decide whether the reload item or the spinner is shown.
 */
package com.norrerex.app.newinspection.view

import android.content.Intent
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController

import com.afollestad.materialdialogs.MaterialDialog
import com.norrerex.app.BaseActivity
import com.norrerex.app.BaseFragment
import com.norrerex.app.analytics.NorreRexAnalytics
import com.norrerex.app.core.v2.CriteriaNavigationActivity
import com.norrerex.app.core.v2.RootNavigationActivity
import com.norrerex.app.core.v2.Status
import com.norrerex.app.model.Checklist
import com.norrerex.app.model.InspectionShortcut
import com.norrerex.app.newinspection.NewInspectionViewModel
import com.norrerex.app.newsfeed.NewsFeedViewModel
import com.norrerex.app.newsfeed.di.NewsFeedStatus
import com.norrerex.app.synchronization.SyncViewModel
import com.norrerex.app.synchronization.di.SyncStatus
import com.norrerex.app.util.Utils
import com.norrerex.app.util.ViewModelFactory
import com.norrerex.app.util.toast
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.chip.Chip

import timber.log.Timber

import org.mewe.norrerex.R

class NewInspectionFragment : BaseFragment() {

    /**
     * Holds the last menu passed to onCreateOptionsMenu, so the sync observers can hide the reload
     * item outside the menu callbacks; it stays null until the menu is first created.
     */
    var menu: Menu? = null

    /**
     * Scoped to the host activity, so other fragments of the same activity share this instance and
     * it outlives view recreation. The host must be a BaseActivity, or the cast for the factory
     * throws.
     */
    private val viewModel: NewInspectionViewModel by lazy {
        val owner = requireActivity() as ViewModelStoreOwner
        ViewModelProvider(
            owner,
            ViewModelFactory(activity as BaseActivity)
        ).get(
            NewInspectionViewModel::class.java
        )
    }
    /**
     * Same activity scope and factory as viewModel; its status and isSyncing drive the reload item
     * and the spinner.
     */
    private val syncViewModel: SyncViewModel by lazy {
        val owner = requireActivity() as ViewModelStoreOwner
        ViewModelProvider(
            owner,
            ViewModelFactory(activity as BaseActivity)
        ).get(
            SyncViewModel::class.java
        )
    }
    /**
     * Activity-scoped; its archive state is cleared here on destroy and on toolbar back, so a
     * stale archived event is not shown again.
     */
    private val newsfeedViewModel: NewsFeedViewModel by lazy {
        val owner = requireActivity() as ViewModelStoreOwner
        ViewModelProvider(
            owner,
            ViewModelFactory(activity as BaseActivity)
        ).get(
            NewsFeedViewModel::class.java
        )
    }

    /**
     * Reads the optional shortcut from the navigation arguments on first access; requireArguments
     * throws if the fragment was created without arguments.
     */
    private val shortcut: InspectionShortcut? by lazy {
        NewInspectionFragmentArgs.fromBundle(requireArguments()).shortcut
    }

    /**
     * Built once on first use and reused for every Loading status; it is created without being
     * shown, so showing and dismissing stay under the status observer's control.
     */
    private val dialog: MaterialDialog by lazy {
        Utils.createLoadingDialogNonShow(
            requireContext(), "",
            getString(R.string.dialog_content_loading), true
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Without this the fragment's menu callbacks never run, and the reload item is never
        // inflated.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_new_inspection, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Views are looked up through requireView, so all setup has to run here, after inflation,
        // and not in onCreate.
        super.onViewCreated(view, savedInstanceState)
        // Send log screen.
        NorreRexAnalytics.newScreen(requireActivity(), "screen_new_inspection")
            .sendLog()
        setupToolbar()
        // Both logos start grey until a selection arrives through the observers set up below.
        setImageViewUnselected(requireView().findViewById<SimpleDraweeView>(R.id.ivPropertyLogo))
        setImageViewUnselected(requireView().findViewById<SimpleDraweeView>(R.id.ivChecklistLogo))
        setupViewModel()
        hideKeyboard()

        requireView().findViewById<View>(R.id.clickableChecklist).setOnClickListener {
            NorreRexAnalytics.newEvent("new_inspection_select_checklist")
                .sendLog()
            navigateToChooser(it, NewInspectionChooserModel.Type.TYPE_CHECKLIST)
        }
        requireView().findViewById<View>(R.id.clickableProperty).setOnClickListener {
            NorreRexAnalytics.newEvent("new_inspection_select_property")
                .sendLog()
            navigateToChooser(it, NewInspectionChooserModel.Type.TYPE_PROPERTY)
        }
        requireView().findViewById<MaterialButton>(R.id.btnStartInspection).setOnClickListener {
            // The outcome arrives asynchronously through viewModel.status: Loading shows the
            // dialog and Success with a Long id opens the inspection.
            viewModel.createInspection()
        }
    }

    override fun onDestroyView() {
        // Clears the archive state before the view goes away; the toolbar back handler does the
        // same before popping.
        newsfeedViewModel.resetArchiveLiveData()

        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The result code and the data are not checked, so any return from the criteria activity
        // sends the user back to mainFragment. The false flag keeps mainFragment itself on the
        // stack.
        if (requestCode == CRITERIA_REQUEST_CODE) {
            findNavController().popBackStack(R.id.mainFragment, false)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        Timber.d("status: I am first: onCreateOptionsmenu")
        inflater.inflate(R.menu.new_inspection_menu, menu)
        // Kept for the sync observers, which hide the reload item directly.
        this.menu = menu
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.reload -> {
                // Starts a sync and swaps the reload item for the spinner right away, before any
                // SyncStatus arrives; returning true consumes the click.
                syncViewModel.sync(true)
                requireView().findViewById<ProgressBar>(R.id.progressSync).visibility = View.VISIBLE
                item.isVisible = false
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Runs each time the menu is rebuilt, for example after setHasOptionsMenu(true) on
        // EndSync. The spinner is hidden here while the freshly inflated menu shows reload again.
        requireView().findViewById<ProgressBar>(R.id.progressSync).visibility = View.GONE
    }

    private fun setupToolbar() {
        val toolbar = requireView().findViewById<MaterialToolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        // Back navigation goes straight to mainFragment with an explicit pop instead of a
        // single-step up, and it clears the archive state first.
        requireView().findViewById<MaterialToolbar>(R.id.toolbar).setNavigationOnClickListener {
            Timber.d("navigation back was called")
            newsfeedViewModel.resetArchiveLiveData()
            findNavController().popBackStack(R.id.mainFragment, false)
        }
    }

    /**
     * The order matters: the single-property default is applied before the observers attach, and
     * the isSyncing check at the end covers a sync already running when the view is built.
     */
    private fun setupViewModel() {
        requireView().findViewById<ImageView>(R.id.ivStatus).visibility = View.GONE

        /* Set selected property if have only one property */
        viewModel.setSelectedIfOnlyOneProperty()

        /* Initialize the selection from a shortcut when one is provided. */
        viewModel.inspectionShortcut.observe(
            viewLifecycleOwner,
            object : Observer<InspectionShortcut?> {
                // A null shortcut is ignored, so the current selections stay as they are.
                override fun onChanged(shortcut: InspectionShortcut?) {
                    if (shortcut != null)
                        viewModel.initializeWithShortcut(shortcut)
                }
            })

        viewModel.propertyLiveData.observe(
            viewLifecycleOwner,
            object : Observer<NewInspectionChooserModel> {
                // A null model means no property is selected. The name falls back to a
                // placeholder, and the description field shows the select-property prompt, so it
                // stays visible in that case.
                override fun onChanged(model: NewInspectionChooserModel?) {
                    if (model != null) {
                        NorreRexAnalytics.newEvent("new_inspection_select_property_complete")
                            .with(
                                mutableMapOf(
                                    "propertyName" to model.name,
                                    "propertyId" to model.id
                                )
                            )
                            .sendLog()

                        setImageViewDefault(requireView().findViewById<SimpleDraweeView>(R.id.ivPropertyLogo))
                        requireView().findViewById<TextView>(R.id.tvPropertyName).text =
                            model.name

                        // A selected property without a description hides the field entirely
                        // instead of leaving it empty.
                        if (model.description != null) {
                            requireView().findViewById<TextView>(R.id.tvPropertyDescription).text =
                                model.description
                            requireView().findViewById<TextView>(R.id.tvPropertyDescription).visibility =
                                View.VISIBLE

                        } else {
                            requireView().findViewById<TextView>(R.id.tvPropertyDescription).visibility =
                                View.GONE
                        }

                    } else {
                        setImageViewUnselected(requireView().findViewById<SimpleDraweeView>(R.id.ivPropertyLogo))
                        requireView().findViewById<TextView>(R.id.tvPropertyName)
                            .setText(R.string.tv_building_no_all_caps)
                        requireView().findViewById<TextView>(R.id.tvPropertyDescription)
                            .setText(R.string.toast_please_select_property)
                        requireView().findViewById<TextView>(R.id.tvPropertyDescription).visibility = View.VISIBLE
                    }
                }
            })

        viewModel.checklistLiveData.observe(
            viewLifecycleOwner,
            object : Observer<NewInspectionChooserModel> {
                override fun onChanged(model: NewInspectionChooserModel?) {
                    // Picks the divider anchor at the end: it stays true for any selected
                    // checklist and becomes false only when the selection is cleared.
                    var checklistStatusIsVisible = true
                    if (model != null) {
                        Timber.d("checklist selected: $model with status ${model.status}")

                        NorreRexAnalytics.newEvent("new_inspection_select_checklist_complete")
                            .with(
                                mutableMapOf(
                                    "checklistName" to model.name,
                                    "checklistId" to model.id
                                )
                            )
                            .sendLog()
                        setImageViewDefault(requireView().findViewById<SimpleDraweeView>(R.id.ivChecklistLogo))

                        requireView().findViewById<Chip>(R.id.checklistStatus).visibility = View.VISIBLE
                        val statusText: String
                        // Only DRAFT gets the orange chip and the draft label; every other status,
                        // published or not, shows the published label on dark blue.
                        val statusBackgroundColor = if (model.status == Checklist.ChecklistStatus.DRAFT) {
                            statusText = getString(R.string.tvDraft)
                            R.color.colorOrange
                        } else {
                            statusText = getString(R.string.tvPublished)
                            R.color.colorBlueDark
                        }

                        requireView().findViewById<Chip>(R.id.checklistStatus).text = statusText
                        requireView().findViewById<Chip>(R.id.checklistStatus)
                            .setChipBackgroundColor(resources.getColorStateList(statusBackgroundColor))


                        // With a null icon the logo keeps whatever image it already had; only its
                        // saturation is reset above.
                        if (model.icon != null) {
                            requireView().findViewById<SimpleDraweeView>(R.id.ivChecklistLogo)
                                .setImageURI(model.icon)
                        }

                        requireView().findViewById<TextView>(R.id.tvChecklistName).text =
                            model.name

                        if (model.description != null) {
                            requireView().findViewById<TextView>(R.id.tvChecklistDescription).text =
                                model.description

                            requireView().findViewById<TextView>(R.id.tvChecklistDescription).visibility = View.VISIBLE
                            // The divider keeps its constraint while a description is shown.
                            return
                        } else {
                            requireView().findViewById<TextView>(R.id.tvChecklistDescription).visibility = View.GONE
                            // The chip was made visible a few lines up, so this path always
                            // reaches the margin change inside removeTopMarginInDivider.
                            removeTopMarginInDivider()
                        }
                    } else {
                        // The clear path hides the chip and shows the select-checklist prompt, so
                        // the divider is anchored below the description.
                        checklistStatusIsVisible = false
                        setImageViewUnselected(requireView().findViewById<SimpleDraweeView>(R.id.ivChecklistLogo))
                        requireView().findViewById<TextView>(R.id.tvChecklistName)
                            .setText(R.string.tv_checklist_no_all_caps)
                        requireView().findViewById<TextView>(R.id.tvChecklistDescription)
                            .setText(R.string.toast_please_select_checklist)
                        requireView().findViewById<TextView>(R.id.tvChecklistDescription).visibility = View.VISIBLE
                        requireView().findViewById<Chip>(R.id.checklistStatus).visibility = View.GONE
                    }
                    // Reached only when there is no selection or the selected checklist has no
                    // description; the description case returns earlier. Example: a checklist
                    // without a description anchors the divider below tvChecklistName, and
                    // clearing the selection anchors it below tvChecklistDescription.
                    updateDividerConstraint(checklistStatusIsVisible)
                }
            })

        viewModel.status.observe(viewLifecycleOwner, Observer { status ->
            when (status) {
                is Status.Success<*> -> {

                    // Dismisses only if the dialog is showing, since a Success may arrive without
                    // a Loading having shown it.
                    if (dialog.isShowing) {
                        dialog.dismiss()
                    }

                    // Any other payload type only dismisses the dialog, and no navigation happens.
                    if (status.data is Long) {
                        navigateToInspectionView(status.data as Long)
                    }
                }
                is Status.Error -> {
                    // A string resource takes precedence over the error's message. Without a
                    // message the error's own text is shown.
                    status.resId?.let {
                        toast(it)
                    } ?: kotlin.run {
                        status.error?.let { toast(it.message ?: it.toString()) }
                    }
                }
                is Status.Loading -> {
                    if (status.show) {
                        try {
                            // show can throw BadTokenException when the window token is no longer
                            // valid, for example while the activity is finishing. The failure is
                            // logged and reported as an analytics error event instead of crashing.
                            dialog.show()
                        } catch (ex: WindowManager.BadTokenException) {
                            ex.printStackTrace()
                            NorreRexAnalytics.newEvent("error")
                                .with(
                                    mutableMapOf(
                                        "error" to ex.localizedMessage
                                    )
                                )
                                .sendLog()
                        }
                    } else
                        dialog.dismiss()
                }
            }
        })

        viewModel.isBothSelectedHasValue.observe(viewLifecycleOwner, Observer { isBothSelected ->
            isBothSelected?.let {
                // Only true enables the button and restores full opacity. False or null leaves the
                // button as it is, so this observer never disables it again.
                if (it) {
                    requireView().findViewById<MaterialButton>(R.id.btnStartInspection).isEnabled =
                        true
                    requireView().findViewById<MaterialButton>(R.id.btnStartInspection).alpha = 1F
                }
            }
        })

        syncViewModel.status.observe(viewLifecycleOwner, Observer { status ->
            Timber.d("status: I observe $status")
            when (status) {
                is SyncStatus.InvalidateOptionsMenu -> {
                    // showProgress true gives the same hidden-reload state as StartSync; false
                    // only restores the menu and leaves the spinner to onPrepareOptionsMenu.
                    if (status.showProgress) {
                        activity?.runOnUiThread(object : Runnable {
                            override fun run() {
                                // Turning the menu off removes the fragment's items. The direct
                                // hide on the cached menu covers the window before the menu is
                                // rebuilt, and the IndexOutOfBoundsException it can throw is
                                // swallowed.
                                setHasOptionsMenu(false)
                                try {
                                    menu?.getItem(R.id.reload)?.isVisible = false
                                } catch (ex: IndexOutOfBoundsException) {
                                    // ignore
                                }
                                requireView().findViewById<ProgressBar>(R.id.progressSync).visibility =
                                    View.VISIBLE
                            }
                        })

                    } else {
                        setHasOptionsMenu(true)
                    }
                }
                is SyncStatus.StartSync -> {
                    // Posted through runOnUiThread, which runs the block at once when already on
                    // the main thread. If the fragment has no activity, the update is skipped.
                    activity?.runOnUiThread(object : Runnable {
                        override fun run() {
                            setHasOptionsMenu(false)
                            try {
                                menu?.getItem(R.id.reload)?.isVisible = false
                            } catch (ex: IndexOutOfBoundsException) {
                                // ignore
                            }
                            requireView().findViewById<ProgressBar>(R.id.progressSync).visibility =
                                View.VISIBLE
                        }
                    })

                }
                is SyncStatus.EndSync -> {
                    activity?.runOnUiThread(object : Runnable {
                        override fun run() {
                            // Turning the menu back on makes the host rebuild it, which
                            // re-inflates reload and runs onPrepareOptionsMenu to hide the
                            // spinner.
                            setHasOptionsMenu(true)
                        }
                    })
                }
            }
        })

        newsfeedViewModel.archivedPropertyOrChecklist.observe(viewLifecycleOwner, Observer { event ->
            if (event is NewsFeedStatus.ArchivedPropertyOrChecklist && newsfeedViewModel.isChecklistOrPropertyArchived()) {
                showArchivedDialog(event.propertyName, event.checklistName)
            }
        })

        // A sync already in progress gets the same hidden-reload state here. Because the menu flag
        // is turned off, onCreateOptionsMenu will not inflate reload while it stays off.
        if (syncViewModel.isSyncing) {
            activity?.runOnUiThread(object : Runnable {
                override fun run() {
                    setHasOptionsMenu(false)
                    try {
                        menu?.getItem(R.id.reload)?.isVisible = false
                    } catch (ex: IndexOutOfBoundsException) {
                        // ignore
                    }
                    requireView().findViewById<ProgressBar>(R.id.progressSync).visibility =
                        View.VISIBLE
                }
            })
        }

        Timber.d("status: I am first: setupViewModel")
    }

    private fun showArchivedDialog(propertyName: String, checklistName: String) {
        // The property name and then the checklist name fill the format arguments of the string
        // resource in that order.
        val message = resources.getString(
            R.string.dialog_content_invalid_in_usergroup,
            propertyName,
            checklistName
        )

        // The dialog has a single OK action and no callback; dismissing it changes no selection.
        MaterialDialog.Builder(requireContext())
            .content(message)
            .positiveText(R.string.dialog_action_ok)
            .show()
    }

    /**
     * Property selection always navigates. Checklist selection first asks the view model, and when
     * refused it shows the select-property prompt.
     */
    private fun navigateToChooser(view: View, type: NewInspectionChooserModel.Type) {
        try {
            val action =
                NewInspectionFragmentDirections.actionNewInspectionFragmentToNewInspectionChooserFragament(
                    type
                )
            when (type) {
                NewInspectionChooserModel.Type.TYPE_PROPERTY -> findNavController()
                    .navigate(action)
                NewInspectionChooserModel.Type.TYPE_CHECKLIST -> {
                    if (viewModel.canNavigateToChecklistChooser()) {
                        try {
                            // If the action fails from the current destination, any Throwable
                            // falls back to the root nav host. That route needs a
                            // RootNavigationActivity host and navigates by destination id without
                            // the type argument.
                            findNavController().navigate(action)
                        } catch (ex: Throwable) {
                            (requireActivity() as RootNavigationActivity)
                                .findNavController(R.id.rootNavHost)
                                .navigate(R.id.newInspectionChooserFragament)
                        }
                    } else {
                        toast(R.string.toast_please_select_property)
                    }
                }
                else -> Unit
            }
        } catch (ex: IllegalArgumentException) {
            // Navigation throws IllegalArgumentException when the action is unknown from the
            // current destination, for example after a fast double tap. The property path, or a
            // failing fallback, ends here and is only logged.
            ex.printStackTrace()
        }
    }

    private fun navigateToInspectionView(id: Long) {
        // Clears the view model status before the activity starts; this is the only place in this
        // fragment that resets it after a Success.
        viewModel.resetStatus()
        // The result comes back through onActivityResult under CRITERIA_REQUEST_CODE, which pops
        // back to mainFragment.
        startActivityForResult(
            Intent(activity, CriteriaNavigationActivity::class.java)
                .putExtra("is_history", false)
                .putExtra("entityId", id)
                .putExtra("show_welcome_message", true)
                .putExtra("checklist_criteria_id", -1L),
            CRITERIA_REQUEST_CODE
        )
    }

    /**
     * Saturation 0 renders the logo in greyscale to mark "not selected", and the actual image is
     * also replaced with resource 0.
     */
    private fun setImageViewUnselected(view: SimpleDraweeView) {
        ColorMatrix().apply {
            setSaturation(0f)
            view.colorFilter = ColorMatrixColorFilter(this)
        }
        view.setActualImageResource(0)
    }

    /**
     * Saturation 1 restores full colour. The image itself is left alone, so the checklist observer
     * sets its icon separately.
     */
    private fun setImageViewDefault(view: SimpleDraweeView) {
        ColorMatrix().apply {
            setSaturation(1f)
            view.colorFilter = ColorMatrixColorFilter(this)
        }
    }

    private fun removeTopMarginInDivider() {
        // Sets the margins of divider4 to left 16, top 0, right 0, bottom 0. setMargins takes raw
        // pixels, and the new params are applied only when the chip is visible.
        val dividerLayoutParams = requireView().findViewById<View>(R.id.divider4)
            .layoutParams as ConstraintLayout.LayoutParams
        if (requireView().findViewById<Chip>(R.id.checklistStatus).visibility == View.VISIBLE) {
            dividerLayoutParams.setMargins(16, 0, 0, 0)
            requireView().findViewById<View>(R.id.divider4).layoutParams = dividerLayoutParams
        }
    }

    private fun updateDividerConstraint(checklistStatusIsVisible: Boolean) {
        Timber.d("viaisdjaid ${requireView().findViewById<Chip>(R.id.checklistStatus).visibility == View.VISIBLE}")
        // The two branches differ only in the anchor. In both, the top constraint of divider2 is
        // cleared and reconnected to the bottom of the anchor with a margin from
        // Utils.sizeInDp(context, 16); in ConstraintSet, 3 is TOP and 4 is BOTTOM.
        if (!checklistStatusIsVisible) {
            val constraintRoot = view?.findViewById<ConstraintLayout>(R.id.constraintRoot)
            val constraintSet = ConstraintSet()
            // Cloning copies the current constraints of the whole layout, so applyTo changes only
            // divider2's top link and leaves every other view as laid out.
            constraintSet.clone(constraintRoot)
            constraintSet.clear(R.id.divider2, 3)
            constraintSet.connect(
                R.id.divider2,
                3,
                R.id.tvChecklistDescription,
                4,
                Utils.sizeInDp(context, 16)
            )
            constraintSet.applyTo(constraintRoot)
        } else {
            // With a selected checklist that has no description, the divider sits below the
            // checklist name.
            val constraintRoot = view?.findViewById<ConstraintLayout>(R.id.constraintRoot)
            val constraintSet = ConstraintSet()
            constraintSet.clone(constraintRoot)
            constraintSet.clear(R.id.divider2, 3)
            constraintSet.connect(
                R.id.divider2,
                3,
                R.id.tvChecklistName,
                4,
                Utils.sizeInDp(context, 16)
            )
            constraintSet.applyTo(constraintRoot)
        }
    }

    private companion object {
        /**
         * Used both when launching CriteriaNavigationActivity and when matching its result in
         * onActivityResult, so the two must stay the same value.
         */
        const val CRITERIA_REQUEST_CODE = 3349
    }

}
