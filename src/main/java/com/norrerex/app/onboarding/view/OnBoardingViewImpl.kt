/*
 * Runs the onboarding activity, a ViewPager2 of OnBoardingAdapter pages with a skip button and a
 * next button. Both button labels and actions depend on the current page and on two flags read
 * from intent extras. When fromSettings or isLoggedIn is set, the first and last pages leave
 * through onBackPressed; otherwise they open AuthRootActivity and finish. Each start of the
 * activity tells the view model that onboarding was shown.
 */
package com.norrerex.app.onboarding.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.norrerex.app.BaseActivity
import com.norrerex.app.analytics.NorreRexAnalytics
import com.norrerex.app.auth.view.AuthRootActivity
import com.norrerex.app.core.v2.RootNavigationActivity
import com.norrerex.app.onboarding.OnBoardingViewModel
import com.norrerex.app.onboarding.view.adapter.OnBoardingAdapter
import com.norrerex.app.util.IndicatorUtils
import com.norrerex.app.util.ViewModelFactory
import kotlinx.android.synthetic.main.onboarding_layout.*
import org.mewe.norrerex.R

class OnBoardingViewImpl : BaseActivity(), View.OnClickListener {

    /**
     * Created lazily, so the view model is first built when onStart uses it.
     */
    private val viewModel: OnBoardingViewModel by lazy {
        ViewModelProvider(this, ViewModelFactory(this)).get(
            OnBoardingViewModel::class.java
        )
    }

    lateinit var onBoardingAdapter: OnBoardingAdapter
    /**
     * Because of the else-if, at most one flag becomes true; fromSettings wins when both extras
     * keys are present.
     */
    var fromSettings = false
    var isLoggedIn = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.onboarding_layout)
        makeActivityFullScreen()
        initViews()
        NorreRexAnalytics.newScreen(this, "screen_onboarding").sendLog()
        // Only the presence of each key matters; its value is ignored.
        intent.extras?.let {
            if (it.containsKey("fromSettings")) {
                fromSettings = true
            } else if (it.containsKey("isLoggedIn")) {
                isLoggedIn = true
            }
        }

    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including returns from the background, not only the first display.
        viewModel.onBoardingShown()
    }

    override fun onBackPressed() {
        // A logged-in user goes to RootNavigationActivity with FLAG_ACTIVITY_CLEAR_TOP instead of
        // the default back behaviour; this activity is not finished here.
        if (isLoggedIn) {
            startActivity(Intent(this, RootNavigationActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        } else {
            super.onBackPressed()
        }
    }

    private fun initViews() {
        onBoardingAdapter = OnBoardingAdapter(supportFragmentManager, lifecycle)

        pager.adapter = onBoardingAdapter
        pager.offscreenPageLimit = 5
        // The indicator count is passed as 5 separately from the adapter's itemCount.
        IndicatorUtils.initWithViewPager2(pager, container_indicator, 5)
        tv_skip.setOnClickListener(this)
        tv_next.setOnClickListener(this)

        // Keeps the labels in sync whether the page changes by swiping or by the buttons setting
        // currentItem.
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                updateButtonNames(position)
            }
        })
    }

    /**
     * For example, with itemCount 5, position 4 shows finish for returning users and sign-in for
     * new ones. Position 0 shows cancel or skip, and every other position shows prev.
     */
    private fun updateButtonNames(position: Int) {
        if (position + 1 == onBoardingAdapter.itemCount) {
            if (fromSettings || isLoggedIn) {
                tv_next.setText(R.string.tv_finish)
            } else {
                tv_next.setText(R.string.action_sign_in_short)
            }
        } else {
            tv_next.setText(R.string.btn_next)
        }
        if (position == 0) {
            if (fromSettings || isLoggedIn) {
                tv_skip.setText(R.string.dialog_action_cancel)
            } else {
                tv_skip.setText(R.string.tv_skip)
            }
        } else {
            tv_skip.setText(R.string.tv_prev)
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_skip -> {
                val position = pager.currentItem

                // After the first page, skip acts as previous; for example, position 2 moves to 1.
                if (position != 0) {
                    NorreRexAnalytics.newEvent("onboarding_previous")
                        .with("currentScreen", position)
                        .sendLog()
                    pager.currentItem = position - 1
                } else {
                    if (fromSettings || isLoggedIn) {
                        NorreRexAnalytics.newEvent("onboarding_previous")
                            .with("screen", position)
                            .sendLog()
                        // For isLoggedIn this opens RootNavigationActivity; for fromSettings it
                        // uses the default back behaviour.
                        onBackPressed()
                    } else {
                        NorreRexAnalytics.newEvent("onboarding_skip").sendLog()
                        startActivity(
                            Intent(this, AuthRootActivity::class.java).addFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TOP
                            )
                        )
                        // Finishing keeps this activity from staying beneath AuthRootActivity.
                        finish()
                    }
                }
            }
            R.id.tv_next -> {
                val anchor = pager.currentItem
                NorreRexAnalytics.newEvent("onboarding_next")
                    .with("screen", anchor)
                    .sendLog()
                // Uses the same last-page test as updateButtonNames; for example, anchor 4 when
                // itemCount is 5.
                if (anchor + 1 == onBoardingAdapter.itemCount) {
                    NorreRexAnalytics.newEvent("onboarding_finish").sendLog()
                    if (fromSettings || isLoggedIn) {
                        onBackPressed()
                    } else {
                        // New users get the finish event, then the login event, then go to
                        // AuthRootActivity.
                        NorreRexAnalytics.newEvent("onboarding_login").sendLog()
                        startActivity(
                            Intent(
                                this,
                                AuthRootActivity::class.java
                            ).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        )
                        finish()
                    }
                } else {
                    // Moving the page fires onPageSelected, which relabels the buttons.
                    pager.currentItem = anchor + 1
                }
            }
        }
    }
}
