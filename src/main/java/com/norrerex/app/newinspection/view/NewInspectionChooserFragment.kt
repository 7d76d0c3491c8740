/*
 * Shows a one-column list of properties or checklists to choose from, with a search field that
 * reloads the list as the user types. The navigation arguments give the list type and a `from`
 * value, and `from` picks one of two activity-scoped view models as the list's source.
 * onViewCreated sets up the toolbar, the list, the view model and the search field, in that order.
 * Items reach the adapter only through LiveData observers tied to the view lifecycle. When the
 * fragment is destroyed, the same view model is told to clear its chooser items.
 */
package com.norrerex.app.newinspection.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norrerex.app.BaseActivity
import com.norrerex.app.BaseFragment
import com.norrerex.app.core.v2.ChooserViewModel
import com.norrerex.app.newinspection.NewInspectionViewModel
import com.norrerex.app.newsfeed.NewsFeedViewModel
import com.norrerex.app.util.ViewModelFactory
import com.google.android.material.appbar.MaterialToolbar
import org.mewe.norrerex.R

class NewInspectionChooserFragment : BaseFragment() {

    /**
     * True only while the search field has focus; afterTextChanged checks it, so text changes made
     * while the field lacks focus don't trigger a reload.
     */
    private var searchClicked: Boolean = false

    /**
     * Read lazily from the navigation arguments; requireArguments throws if the fragment has no
     * arguments, and fromBundle throws if "type" is missing or null.
     */
    private val type: NewInspectionChooserModel.Type by lazy {
        val bundle = requireArguments()
        NewInspectionChooserFragmentArgs.fromBundle(bundle).type
    }

    private val from: String by lazy {
        val bundle = requireArguments()
        NewInspectionChooserFragmentArgs.fromBundle(bundle).from
    }

    /**
     * Scoped to the activity, so every fragment in that activity shares this instance and its
     * state outlives this fragment; the cast to BaseActivity fails if the host is another activity
     * type.
     */
    private val viewModel by lazy {
        ViewModelProvider(requireActivity(), ViewModelFactory(activity as BaseActivity)).get(NewInspectionViewModel::class.java)
    }

    private val filterViewModel by lazy {
        ViewModelProvider(requireActivity(), ViewModelFactory(activity as BaseActivity)).get(NewsFeedViewModel::class.java)
    }

    /**
     * Created on first use and bound to whichever view model `from` selects, so later data and
     * search loads go through the same source.
     */
    private val adapter by lazy {
        NewInspectionChooserAdapter(requireActivity(), provideAppropriateViewModel())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_property_and_checklist_chooser, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()
        setupRecyclerView()
        setUpViewModel(from)
        setupSearch()
    }

    override fun onDestroy() {
        // The view model is activity-scoped, so its items would otherwise still be held after this
        // fragment is gone.
        provideAppropriateViewModel().clearChooserLiveItems()
        super.onDestroy()
    }

    /**
     * Any value other than "filter", including "new_inspection" and unknown values, selects
     * NewInspectionViewModel.
     */
    fun provideAppropriateViewModel():ChooserViewModel{
        return if(from == "filter") filterViewModel else viewModel
    }

    private fun setupToolbar() {
        setSupportActionBar(requireView().findViewById<MaterialToolbar>(R.id.toolbar))

        // Only the property and checklist types set a title; any other type keeps the title from
        // the layout.
        when (type) {
            NewInspectionChooserModel.Type.TYPE_PROPERTY -> {
                requireView().findViewById<TextView>(R.id.tvToolbarTitle).text =
                    getString(R.string.tv_select_a_property)
            }
            NewInspectionChooserModel.Type.TYPE_CHECKLIST -> {
                requireView().findViewById<TextView>(R.id.tvToolbarTitle).text =
                    getString(R.string.tv_select_a_checklist)
            }
            else -> {
            }
        }

        // The back arrow pops this destination off the navigation back stack.
        requireView().findViewById<MaterialToolbar>(R.id.toolbar).setNavigationOnClickListener { backButton->
            backButton.findNavController().popBackStack()
        }

    }


    /**
     * For an unknown `from`, nothing is loaded and no observer is attached, so the list stays
     * empty even if a search later loads items.
     */
    private fun setUpViewModel(from: String) = when (from) {
        "new_inspection" -> setUpNewInspectionViewModel()
        "filter" -> setUpNewsFeedFitlerViewModel()
        else -> {
        }
    }

    private fun setUpNewsFeedFitlerViewModel() {
        (filterViewModel as ChooserViewModel).load(type)
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, while
        // the view model lives on. Null emissions are ignored, and each new list replaces the
        // adapter's list in full and redraws everything.
        filterViewModel.items().observe(viewLifecycleOwner, Observer {
            it?.let {
                adapter.list = it
                adapter.notifyDataSetChanged()
            }
        })
    }

    private fun setUpNewInspectionViewModel() {
        (viewModel as ChooserViewModel).load(type)
        viewModel.items().observe(viewLifecycleOwner, Observer {
            it?.let {
                adapter.list = it
                adapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * A GridLayoutManager with a span of 1 lays the items out in a single column.
     */
    private fun setupRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.rvChooser).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.rvChooser).layoutManager =
            GridLayoutManager(activity, 1)
    }

    private fun setupSearch() {
        requireView().findViewById<EditText>(R.id.etSearch).setOnFocusChangeListener { v, hasFocus ->
            searchClicked = hasFocus
        }

        requireView().findViewById<EditText>(R.id.etSearch).addTextChangedListener(object :
            TextWatcher {

            override fun afterTextChanged(p0: Editable?) {
                // Every edit made while the field has focus reloads with the full current text.
                // For example, typing "ab" loads for "a" and then for "ab", and clearing the field
                // loads with "".
                if (p0 != null && searchClicked)
                    provideAppropriateViewModel().load(type, p0.toString())
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        }
        )
    }
}
