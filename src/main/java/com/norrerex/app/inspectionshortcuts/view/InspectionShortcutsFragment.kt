/*
 * Lists inspection shortcuts in one horizontal row and routes taps on them. The list comes from an
 * activity-scoped MainViewModel: the fragment observes its shortcuts, hands each emission to the
 * adapter, then asks the view model to load them. A tap on the first item opens the inspection
 * dialog on the hosting MainFragment, and other items go back to the view model.
 */
package com.norrerex.app.inspectionshortcuts.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norrerex.app.BaseActivity
import com.norrerex.app.BaseFragment
import com.norrerex.app.core.v2.BaseRecyclerViewAdapter
import com.norrerex.app.core.v2.RootNavigationActivity
import com.norrerex.app.inspectionshortcuts.view.adapter.InspectionShortcutsAdapter
import com.norrerex.app.main.MainViewModel
import com.norrerex.app.main.view.MainFragment
import com.norrerex.app.model.InspectionShortcut
import com.norrerex.app.util.Utils
import com.norrerex.app.util.ViewModelFactory
import com.norrerex.app.view.SpacesItemDecoration
import org.mewe.norrerex.R

class InspectionShortcutsFragment : BaseFragment(), BaseRecyclerViewAdapter.OnItemListener<InspectionShortcut>
{
    /**
     * Assigned in initRecyclerViewAndAdapter; the shortcuts observer uses it, so it must exist
     * before setUpViewModel runs.
     */
    lateinit var adapter: InspectionShortcutsAdapter

    /**
     * Scoped to the activity, so other fragments of that activity get the same MainViewModel
     * instance.
     */
    private val viewModel by lazy {
        ViewModelProvider(requireActivity(),
            ViewModelFactory(requireActivity() as BaseActivity)
        )[MainViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.inspectionshortcuts_fragment_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter is built before observing, because the observer writes into it.
        initRecyclerViewAndAdapter()
        setUpViewModel()
    }

    private fun initRecyclerViewAndAdapter() {
        adapter = InspectionShortcutsAdapter(requireContext(), viewModel)
        adapter.onItemListener = this
        requireView().findViewById<RecyclerView>(R.id.rv_shortcuts).adapter = adapter

        // One span in horizontal orientation gives a single row that scrolls sideways.
        requireView().findViewById<RecyclerView>(R.id.rv_shortcuts).layoutManager = GridLayoutManager(requireContext(), 1, GridLayoutManager.HORIZONTAL, false)

        requireView().findViewById<RecyclerView>(R.id.rv_shortcuts).addItemDecoration(SpacesItemDecoration(Utils.sizeInDp(requireActivity(), 4)))
    }

    override fun onItemPressed(item: InspectionShortcut, position: Int) {
        super.onItemPressed(item, position)

        // Position 0 never reaches onInspectionShortcutReceived; the dialog opens with null only
        // if the activity's current fragment is a MainFragment, otherwise the tap does nothing.
        if (position == 0) {
            if (activity != null) {
                (activity as RootNavigationActivity).fragment.takeIf { it is MainFragment }?.let {
                    (it as MainFragment).showInspectionDialog(null)
                }
            }
        } else {
            viewModel.onInspectionShortcutReceived(item)
        }

    }

    private fun setUpViewModel() {
        // Bound to viewLifecycleOwner, so updates stop once the view is destroyed.
        viewModel.shortcuts.observe(viewLifecycleOwner, Observer {
            adapter.set(it)
        })

        // Loading is requested after the observer is attached, so its result reaches the adapter.
        viewModel.loadShortcuts()
    }
}
