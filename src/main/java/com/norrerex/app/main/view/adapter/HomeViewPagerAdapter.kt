package com.norrerex.app.main.view.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.norrerex.app.main.view.HomeInspectionFragmentPager
import com.norrerex.app.main.view.HomeNewsfeedFragment
import com.norrerex.app.settings.view.SettingsFragment

class HomeViewPagerAdapter(
    fm: FragmentManager,
    lifecycle: Lifecycle,
) : FragmentStateAdapter(fm, lifecycle) {

    /**
     * Lazy, so pages 0 and 1 always get the same fragment instance; page 2 gets a new
     * SettingsFragment on each call.
     */
    private val homeInspection: HomeInspectionFragmentPager by lazy { HomeInspectionFragmentPager() }
    private val homeNewsfeed: HomeNewsfeedFragment by lazy { HomeNewsfeedFragment() }

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> {
                homeNewsfeed
            }
            1 -> {
                homeInspection
            }
            2 -> {
                SettingsFragment()
            }
            else -> {
                // Only for positions outside 0 to 2, given the count below.
                HomeNewsfeedFragment()
            }
        }
    }

    override fun getItemCount(): Int {
        // Newsfeed, inspections, settings, in that order.
        return 3
    }
}
