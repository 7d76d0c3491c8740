/*
 * Hosts a ViewPager2 whose pages are switched only by two toggle buttons, not by swiping.
 * onViewCreated builds the pager with HomeTabPagerAdapter, then wires the buttons. Each button
 * click logs an analytics event, moves the pager and sets the checked state of both buttons. The
 * page-change callback keeps the tvTask heading in step with the page shown.
 */
package com.norrerex.app.main.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.norrerex.app.BaseFragment
import com.norrerex.app.analytics.NorreRexAnalytics
import com.norrerex.app.main.view.adapter.HomeTabPagerAdapter
import kotlinx.android.synthetic.main.fragment_home_inspections.view.*
import org.mewe.norrerex.R

class HomeInspectionFragmentPager : BaseFragment() {
    /**
     * Created in initTabAndViewPager; because it is lateinit, reading it before onViewCreated
     * throws.
     */
    private lateinit var adapter: HomeTabPagerAdapter

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home_inspections, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initTabAndViewPager()
        initButtonListeners()
    }

    private fun initTabAndViewPager() {
        // childFragmentManager and this fragment's lifecycle tie the page fragments to this
        // fragment rather than to the activity.
        adapter = HomeTabPagerAdapter(requireContext(), childFragmentManager, lifecycle)
        requireView().pager.adapter = adapter
        // Swiping is off, so only the currentItem assignments in the button listeners change
        // pages.
        requireView().pager.isUserInputEnabled = false
        requireView().pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Position 0 shows the assigned label, 1 the started label, and any other position
                // falls back to the assigned label.
                when(position){
                    0 -> {
                        requireView().tvTask.text = resources.getString(R.string.tv_assigned_task)
                    }
                    1 -> {
                        requireView().tvTask.text = resources.getString(R.string.tv_started_task)
                    }
                    else -> {
                        requireView().tvTask.text = resources.getString(R.string.tv_assigned_task)
                    }
                }
            }
        })
    }

    private fun initButtonListeners() {
        // Matches the pager's default first page, position 0.
        requireView().btnAssignedTask.isChecked = true
        requireView().btnAssignedTask.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                NorreRexAnalytics.newEvent("inspections_select_tab").with(mutableMapOf(
                        "tab" to "assigned"
                )).sendLog()


                // When the page actually changes, onPageSelected above updates the tvTask heading.
                requireView().pager.currentItem = 0
                requireView().btnAssignedTask.isChecked = true
                requireView().btnStartedTask.isChecked = false
            }

        })
        requireView().btnStartedTask.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                NorreRexAnalytics.newEvent("inspections_select_tab").with(mutableMapOf(
                        "tab" to "started"
                )).sendLog()

                requireView().pager.currentItem = 1
                requireView().btnAssignedTask.isChecked = false
                requireView().btnStartedTask.isChecked = true
            }

        })
    }
}
