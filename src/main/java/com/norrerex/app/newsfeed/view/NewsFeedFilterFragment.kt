/*
 * Drives the newsfeed filter screen, where the user picks a property, a checklist and a time
 * range, then applies or resets them. The selections live in a NewsFeedViewModel taken from the
 * activity's ViewModelProvider, so the same instance is shared with other fragments of that
 * activity. onViewCreated sets up the toolbar, registers the LiveData observers, paints both
 * selector cards in their greyed placeholder state and wires the click handlers. Tapping a card
 * opens the chooser for that type. Apply calls filterItems and pops the screen, reset clears the
 * state, and the toolbar back arrow calls reset(false) before leaving.
 */
package com.norrerex.app.newsfeed.view

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.norrerex.app.BaseActivity
import com.norrerex.app.BaseFragment
import com.norrerex.app.analytics.NorreRexAnalytics
import com.norrerex.app.core.v2.Status
import com.norrerex.app.newinspection.view.NewInspectionChooserModel
import com.norrerex.app.newsfeed.NewsFeedViewModel
import com.norrerex.app.util.ViewModelFactory
import com.norrerex.app.util.toast
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import org.mewe.norrerex.R
import timber.log.Timber

class NewsFeedFilterFragment : BaseFragment() {

    /**
     * Scoped to the activity rather than the fragment, so the state outlives this screen.
     * requireActivity throws if the fragment is detached, so the first access must come after
     * attach; here that first access happens inside initViewModel.
     */
    private val viewModel by lazy {
        ViewModelProvider(requireActivity(), ViewModelFactory(activity as BaseActivity))
            .get(NewsFeedViewModel::class.java)
    }

    var isApplyFilterClicked = false
    /**
     * Set to true only by the reset button. The Timber line at the end of onViewCreated runs
     * before any click, so it logs the value the field holds at that moment.
     */
    var isReset = false
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_apply_filters, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sent on every view creation, including when the user returns from the chooser.
        NorreRexAnalytics.newScreen(requireActivity(), "screen_filter")
            .with(mutableMapOf("for" to "newsfeed"))
            .sendLog()
        setUpToolbar()
        // Observers are registered here while the view lifecycle is not yet STARTED, so LiveData
        // delivers the stored values later. The placeholder painting below therefore runs first
        // and is then overwritten by any existing selection.
        initViewModel()
        hideKeyboard()
        val sdvLogoProperty: SimpleDraweeView =
            requireView().findViewById<View>(R.id.include_property).findViewById(R.id.sdvLogo)
        val tvNameProperty: TextView =
            requireView().findViewById<View>(R.id.include_property).findViewById(R.id.tvName)
        val tvDescriptionProperty: TextView = requireView().findViewById<View>(R.id.include_property).findViewById(R.id.tvDescription)
        setUnselectedItems(
            sdvLogoProperty,
            tvNameProperty,
            tvDescriptionProperty,
            NewInspectionChooserModel.Type.TYPE_PROPERTY
        )
        val sdvLogoChecklist: SimpleDraweeView =
            requireView().findViewById<View>(R.id.include_checklist).findViewById(R.id.sdvLogo)
        val tvNamechecklist: TextView = requireView().findViewById<View>(R.id.include_checklist).findViewById(R.id.tvName)
        val tvDescriptionChecklist: TextView = requireView().findViewById<View>(R.id.include_checklist).findViewById(R.id.tvDescription)
        setUnselectedItems(
            sdvLogoChecklist,
            tvNamechecklist,
            tvDescriptionChecklist,
            NewInspectionChooserModel.Type.TYPE_CHECKLIST
        )
        // Each included card has its own clickableView overlay, and the card's type decides which
        // chooser list is opened.
        requireView().findViewById<View>(R.id.include_property).findViewById<View>(R.id.clickableView).setOnClickListener {
            NorreRexAnalytics.newEvent("filter_select_property").sendLog()
            navigateToChooser(it, NewInspectionChooserModel.Type.TYPE_PROPERTY)
        }

        requireView().findViewById<View>(R.id.include_checklist).findViewById<View>(R.id.clickableView).setOnClickListener {
            NorreRexAnalytics.newEvent("filter_select_checklist").sendLog()
            navigateToChooser(it, NewInspectionChooserModel.Type.TYPE_CHECKLIST)
        }

        // Forwards the checked radio button id straight to the view model. Because this listener
        // is set after initViewModel has already checked the saved button, that restore does not
        // call setTime again.
        requireView().findViewById<RadioGroup>(R.id.rg_time).setOnCheckedChangeListener { radioGroup, id ->
            viewModel.setTime(id)
        }
        requireView().findViewById<MaterialButton>(R.id.btn_apply_filters).setOnClickListener {
            NorreRexAnalytics.newEvent("filter_apply").sendLog()
            // The filter runs on the shared view model before this screen is popped, so the feed
            // sees the new filter when it is shown again.
            viewModel.filterItems()
            findNavController().popBackStack()
        }

        requireView().findViewById<Button>(R.id.btn_reset).setOnClickListener {
            NorreRexAnalytics.newEvent("filter_reset").sendLog()
            // RadioGroup.check fires the change listener only when the selection actually changes.
            // The explicit setTime call below ensures the time is stored even when "all time" was
            // already checked.
            requireView().findViewById<RadioGroup>(R.id.rg_time).check(R.id.rb_all_time)
            viewModel.setTime(R.id.rb_all_time)
            viewModel.reset()
            isReset = true
        }
        Timber.d("is reset value is $isReset")
    }

    private fun setUpToolbar() {
        setSupportActionBar(requireView().findViewById<MaterialToolbar>(R.id.toolbar))
        requireView().findViewById<MaterialToolbar>(R.id.toolbar).setNavigationOnClickListener {
            Timber.d("navigate back to newsfeed")
            // Pops first and then calls reset with false, which differs from the reset button's
            // call with no argument.
            findNavController().popBackStack()
            viewModel.reset(false)
        }
    }

    private fun navigateToChooser(view: View, type: NewInspectionChooserModel.Type) {
        // NavController.navigate throws IllegalArgumentException when the current destination has
        // no such action, for example on a second quick tap after navigation has already moved on.
        // That case is only logged.
        try {
            val action = NewsFeedFilterFragmentDirections
                .actionApplyFiltersFragmentToNewInspectionChooserFragament(type)
            findNavController().navigate(action)
        } catch (illegalArgumentException: IllegalArgumentException) {
            illegalArgumentException.printStackTrace()
        }
    }

    private fun initViewModel() {
        viewModel.propertyLiveData.observe(viewLifecycleOwner, {
            // The let block ends with setSelectedLogo, which returns Unit and never null. The
            // elvis branch therefore runs only when the property value itself is null, and then
            // the card returns to its greyed placeholder.
            it?.let {
                NorreRexAnalytics.newEvent("filter_select_property_complete")
                    .with(mutableMapOf("propertyName" to it.name, "propertyId" to it.id))
                    .sendLog()
                requireView().findViewById<View>(R.id.include_property).findViewById<TextView>(R.id.tvName).text = it.name
                requireView().findViewById<View>(R.id.include_property).findViewById<TextView>(R.id.tvDescription).text = it.description
                setSelectedLogo(requireView().findViewById<View>(R.id.include_property).findViewById(R.id.sdvLogo))
            } ?: setUnselectedItems(
                requireView().findViewById<View>(R.id.include_property).findViewById(R.id.sdvLogo),
                requireView().findViewById<View>(R.id.include_property).findViewById(R.id.tvName),
                requireView().findViewById<View>(R.id.include_property).findViewById(R.id.tvDescription),
                NewInspectionChooserModel.Type.TYPE_PROPERTY
            )
        })

        viewModel.checklistLiveData.observe(viewLifecycleOwner, {
            if (it != null) {
                NorreRexAnalytics.newEvent("filter_select_checklist_complete")
                    .with(mutableMapOf("checklistName" to it.name, "checklistId" to it.id))
                    .sendLog()
                requireView().findViewById<View>(R.id.include_checklist).findViewById<TextView>(R.id.tvName).text = it.name
                    requireView().findViewById<View>(R.id.include_checklist).findViewById<TextView>(R.id.tvDescription).text = it.description
                setSelectedLogo(requireView().findViewById<View>(R.id.include_checklist).findViewById(R.id.sdvLogo))
                // Only the checklist card loads a remote icon. The property card keeps whatever
                // image its layout provides and only regains colour.
                it.icon?.let { url ->
                    requireView().findViewById<View>(R.id.include_checklist).findViewById<SimpleDraweeView>(R.id.sdvLogo).setImageURI(url)
                }
            } else {
                // Deselect checklist
                requireView().findViewById<View>(R.id.include_checklist).findViewById<SimpleDraweeView>(R.id.sdvLogo).setImageURI("")
                setUnselectedItems(requireView().findViewById<View>(R.id.include_checklist).findViewById(R.id.sdvLogo),
                    requireView().findViewById<View>(R.id.include_checklist).findViewById(R.id.tvName),
                    requireView().findViewById<View>(R.id.include_checklist).findViewById(R.id.tvDescription),
                    NewInspectionChooserModel.Type.TYPE_CHECKLIST)
            }
        })

        viewModel.status.observe(viewLifecycleOwner, {
            // Only Error statuses that carry a string resource produce a toast. Every other status
            // is ignored on this screen.
            when (it) {
                is Status.Error -> {
                    it.resId?.let { it1 -> toast(it1) }
                }
                else -> Unit
            }
        })
        setTimeFilteredItem()
    }

    /**
     * Greys out the card's logo and fills in the "not selected" texts. A saturation of 0 turns the
     * image greyscale. Only the checklist card also gets a placeholder drawable, and any other
     * type changes nothing beyond the colour filter.
     */
    private fun setUnselectedItems(
        simpleDraweeView: SimpleDraweeView,
        name: TextView,
        description: TextView,
        type: NewInspectionChooserModel.Type
    ) {
        val matrix = ColorMatrix()
        matrix.setSaturation(0f)

        val filter = ColorMatrixColorFilter(matrix)
        simpleDraweeView.colorFilter = filter
        when (type) {
            NewInspectionChooserModel.Type.TYPE_PROPERTY -> {
                name.setText(R.string.tv_building_no_all_caps)
                description.setText(R.string.toast_please_select_property)
            }
            NewInspectionChooserModel.Type.TYPE_CHECKLIST -> {
                simpleDraweeView.hierarchy.setPlaceholderImage(R.drawable.ic_checklist_default)
                name.setText(R.string.tv_checklist_no_all_caps)
                description.setText(R.string.toast_please_select_checklist)
            }
            else -> Unit
        }

    }

    private fun setSelectedLogo(simpleDraweeView: SimpleDraweeView) {
        val matrix = ColorMatrix()
        // A saturation of 1 gives the identity matrix, which undoes the greyscale filter applied
        // by setUnselectedItems.
        matrix.setSaturation(1f)

        val filter = ColorMatrixColorFilter(matrix)
        simpleDraweeView.colorFilter = filter
    }

    /**
     * Restores the stored time choice to the radio group and logs it. For example, if filteredTime
     * is R.id.rb_this_week, "7 days" is sent and that button is checked. The value is logged on
     * every view creation, even if the user never touched the group.
     */
    private fun setTimeFilteredItem() {
        val time = viewModel.filteredTime
        val timeValue = when (time) {
            R.id.rb_all_time -> {
                "all"
            }
            R.id.rb_this_month -> {
                "30 days"
            }
            R.id.rb_this_week -> {
                "7 days"
            }
            R.id.rb_today -> {
                "24 hours"
            }
            -1 -> {
                "all"
            }
            0 -> {
                "all"
            }
            else -> {
                "unsupported"
            }
        }
        NorreRexAnalytics.newEvent("filter_select_date")
            .with(mutableMapOf("date" to timeValue))
            .sendLog()
        // check is given only real button ids. For -1 or 0 the code checks rb_all_time instead, so
        // one time option is always shown as selected.
        if (time != 0 && time != -1) {
            requireView().findViewById<RadioGroup>(R.id.rg_time).check(time)
        } else {
            requireView().findViewById<RadioGroup>(R.id.rg_time).check(R.id.rb_all_time)
        }
    }
}
