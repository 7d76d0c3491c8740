/*
 * Hosts the home page's two child fragments, inflating a layout with one container for shortcuts
 * and one for the news feed. Each child is added only on a fresh start.
 */
package com.norrerex.app.main.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norrerex.app.BaseFragment
import com.norrerex.app.inspectionshortcuts.view.InspectionShortcutsFragment
import com.norrerex.app.newsfeed.view.NewsFeedFragment
import org.mewe.norrerex.R

/**
 * Home page 0: the inspection shortcuts above the news feed.
 */
class HomeNewsfeedFragment : BaseFragment() {

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Passing false for attachToRoot leaves attaching the view to the fragment manager.
        return inflater.inflate(R.layout.fragment_home_newsfeed, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Restored child fragments come back on their own after a configuration change.
        if (savedInstanceState == null) {
            // Fills both containers in one transaction. Commit is asynchronous, so the children
            // attach after this method returns.
            childFragmentManager.beginTransaction()
                .replace(R.id.containerShortcuts, InspectionShortcutsFragment())
                .replace(R.id.containerNewsfeed, NewsFeedFragment())
                .commit()
        }
    }
}
