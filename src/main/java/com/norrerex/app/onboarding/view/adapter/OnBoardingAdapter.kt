package com.norrerex.app.onboarding.view.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.norrerex.app.onboarding.view.fragment.OnBoardingPagesFragment

const val TOTAL_PAGES = 5

class OnBoardingAdapter(fm: FragmentManager, lifecycle: Lifecycle) : FragmentStateAdapter(fm, lifecycle) {

    /**
     * Item count is this array's length, so TOTAL_PAGES alone sets how many pages exist; each slot
     * keeps the fragment last created for that position.
     */
    private val fragments = arrayOfNulls<OnBoardingPagesFragment>(TOTAL_PAGES)

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment {
        val fragment = OnBoardingPagesFragment.newInstance(position)
        fragments[position] = fragment
        return fragment
    }
}
