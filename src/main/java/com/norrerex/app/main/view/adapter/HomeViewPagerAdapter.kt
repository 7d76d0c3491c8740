/*
 * Gives the home ViewPager2 its three pages: the newsfeed at 0, the inspection tab pager at 1 and
 * settings at 2. FragmentStateAdapter calls createFragment whenever it needs a page that it has
 * not kept.
 */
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
     * createFragment returns a new fragment for every page on each call.
     */
    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> {
                HomeNewsfeedFragment()
            }
            1 -> {
                HomeInspectionFragmentPager()
            }
            2 -> {
                SettingsFragment()
            }
            else -> {
                HomeNewsfeedFragment()
            }
        }
    }

    override fun getItemCount(): Int {
        // Kept equal to the three positions handled above.
        return 3
    }
}
