/*
 * Hosts a NewsFeedDialogFragment inside an activity, placing it in the view_fragment container on
 * first creation and passing it the launching intent's extras as its arguments.
 */
package com.norrerex.app.newsfeed.view

import android.os.Bundle
import com.norrerex.app.BaseActivity
import org.mewe.norrerex.R

class NewsFeedDialogViewImpl : BaseActivity() {

    private lateinit var newsfeedDialogFragment: NewsFeedDialogFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news_feed_dialog_view)
        newsfeedDialogFragment = NewsFeedDialogFragment()
        setUpNewsFeedDialogFragment(savedInstanceState)
        // When the intent has no extras, the fragment's arguments are left unset.
        if (this.intent.extras != null) {
            newsfeedDialogFragment.arguments = this.intent.extras
        }

    }

    private fun setUpNewsFeedDialogFragment(savedInstanceState: Bundle?) {
        // After recreation the fragment manager restores the earlier fragment, so the transaction
        // runs only on first creation.
        if (savedInstanceState == null) {
            val transaction = this.supportFragmentManager.beginTransaction()
            transaction.replace(R.id.view_fragment, newsfeedDialogFragment).commit()
        }

    }
}
