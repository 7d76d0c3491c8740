/*
 * Gives a ViewPager2 two pages, each a HomeInspectionFragment filtered by status: NEW at position
 * 0 and OPEN at position 1. The FragmentManager and Lifecycle arguments are force-unwrapped, so
 * passing null throws at construction.
 */
package com.norrerex.app.main.view.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.norrerex.app.main.model.InspectionStatusType
import com.norrerex.app.main.view.HomeInspectionFragment

class HomeTabPagerAdapter(
    private val context: Context,
    fm: FragmentManager?,
    lifecycle: Lifecycle?,
) : FragmentStateAdapter(fm!!, lifecycle!!) {
    companion object {
        private const val POSITION_TAB_NEW: Int = 0
        private const val POSITION_TAB_OPEN: Int = 1
    }

    override fun createFragment(position: Int): Fragment {
        return when(position){
            POSITION_TAB_NEW -> HomeInspectionFragment.newInstance(InspectionStatusType.NEW)
            POSITION_TAB_OPEN -> HomeInspectionFragment.newInstance(InspectionStatusType.OPEN)
            else -> HomeInspectionFragment.newInstance(InspectionStatusType.NEW)
        }
    }

    override fun getItemCount(): Int {
        // Must stay equal to the number of positions createFragment handles.
        return 2 //Return number of tabs
    }

}
