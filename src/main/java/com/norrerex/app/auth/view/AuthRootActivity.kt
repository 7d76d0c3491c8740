/*
 * Runs the login flow as a non-swipeable ViewPager2 of fragments that AuthViewModel drives. The
 * activity observes two streams from the view model. The sign-in toggle refreshes the options menu
 * and passes the mode to the pager adapter. Status values show or dismiss a loading dialog, show
 * error dialogs, move the pager, or leave for RootNavigationActivity. The current page decides
 * whether the toolbar shows an up arrow and whether any menu item is visible. Back steps the pager
 * one page back until the first page.
 */
package com.norrerex.app.auth.view

import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.afollestad.materialdialogs.MaterialDialog
import com.norrerex.app.BaseActivity
import com.norrerex.app.analytics.NorreRexAnalytics
import com.norrerex.app.auth.AuthViewModel
import com.norrerex.app.auth.di.AuthStatus
import com.norrerex.app.auth.view.fragments.AuthFragment
import com.norrerex.app.changeserver.view.ChangeServerActivity
import com.norrerex.app.core.v2.PageMovements
import com.norrerex.app.core.v2.RootNavigationActivity
import com.norrerex.app.core.v2.Status
import com.norrerex.app.service.LoadDataService
import com.norrerex.app.util.Utils
import com.norrerex.app.util.ViewModelFactory
import com.norrerex.app.util.getColorCompat
import kotlinx.android.synthetic.main.activity_auth_root.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.mewe.norrerex.R
import timber.log.Timber

class AuthRootActivity : BaseActivity() {
    /**
     * Nothing in this class assigns it. onActivityResult forwards results to it only when it is an
     * AuthFragment.
     */
    var fragment: Fragment? = null
    /**
     * Runs the delayed navigation to the home screen on the main thread. It is cancelled in
     * onDestroy, so a navigation still waiting out its delay never starts once the activity is
     * gone.
     */
    private val homeNavigationScope = CoroutineScope(Dispatchers.Main)
    private val authViewModel by lazy {
        ViewModelProvider(this, ViewModelFactory(this))[AuthViewModel::class.java]
    }

    private val adapter by lazy {
        AuthFragmentPagerAdapter(this)
    }
    /**
     * Lazy, but onDestroy reads isShowing, so the dialog is built at teardown even if it was never
     * shown.
     */
    private val loadingDialog: MaterialDialog by lazy {
        Utils.createLoadingDialogNonShow(
            this,
            getString(R.string.dialog_title_login),
            getString(R.string.dialog_content_login),
            true
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth_root)
        NorreRexAnalytics.newScreen(this, "screen_login").sendLog()
        setupToolbar()
        setupViewModel()
        setupPager()
    }

    /**
     * From any page after the first, back clears the chosen auth option, animates to the previous
     * page and rebuilds the menu. For example, page 2 goes to page 1. Only on page 0 does the
     * default back behaviour run.
     */
    override fun onBackPressed() {
        val pos = pager.currentItem
        hideKeyboard()
        if (pos > 0) {
            authViewModel.setAuthOption(AuthViewModel.AuthOptions.NONE)
            pager.setCurrentItem(pos - 1, true)
            invalidateOptionsMenu()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        if (loadingDialog.isShowing)
            loadingDialog.dismiss()
        homeNavigationScope.cancel()
        super.onDestroy()
    }

    private fun setupToolbar() {
        setupToolbar("")
        // SRC_ATOP keeps the icon's shape and paints it solid blue.
        toolbar.navigationIcon?.colorFilter = PorterDuffColorFilter(
            getColorCompat(R.color.colorBlue), PorterDuff.Mode.SRC_ATOP
        )
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.auth, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        super.onPrepareOptionsMenu(menu)
        // With the toggle set, sign-up is shown instead of sign-in, and settings keeps its
        // inflated visibility. The one exception is EMPLOYEE_ID, where sign-up is hidden and
        // settings is shown.
        if (authViewModel.lastToggleSignInValue()) {
            menu?.findItem(R.id.menuSignIn)?.isVisible = false
            menu?.findItem(R.id.menuSignUp)?.isVisible = true
            when (authViewModel.lastAuthOption) {
                AuthViewModel.AuthOptions.EMPLOYEE_ID -> {
                    menu?.findItem(R.id.menuSignUp)?.isVisible = false
                    menu?.findItem(R.id.menuSettings)?.isVisible = true
                }
                else -> {
                }
            }
        } else {
            menu?.findItem(R.id.menuSignIn)?.isVisible = true
            menu?.findItem(R.id.menuSignUp)?.isVisible = false
            menu?.findItem(R.id.menuSettings)?.isVisible = false
        }
        // Menu actions are only shown on the sign-in/sign-up pages
        val pos = pager.currentItem
        // This check runs last and overrides the choices above. For example, toggle set with
        // EMPLOYEE_ID shows only settings on page 1, but shows nothing on page 0 or page 3.
        if (pos < 1 || pos > 2) {
            menu?.findItem(R.id.menuSignIn)?.isVisible = false
            menu?.findItem(R.id.menuSignUp)?.isVisible = false
            menu?.findItem(R.id.menuSettings)?.isVisible = false
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Sign-in and sign-up are consumed here. Settings and home act first and then still
            // fall through to the super call for their return value.
            R.id.menuSignIn, R.id.menuSignUp -> {
                // Pressing sign-in passes true and sign-up passes false. toggleSignIn then feeds
                // the toggle observer, which rebuilds the menu.
                val isSignIn = item.itemId == R.id.menuSignIn
                sendAnalytics(isSignIn)
                authViewModel.toggleSignIn(isSignIn)
                return true
            }
            R.id.menuSettings -> {
                startActivity(Intent(this, ChangeServerActivity::class.java))
            }
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Always logs a login_type event naming the button. A second, method-specific event follows
     * only when the last auth option is EMAIL or PHONE.
     */
    private fun sendAnalytics(isSignIn: Boolean) {
        if (isSignIn) {
            NorreRexAnalytics.newEvent("login_type")
                .with(mutableMapOf("button" to "signin"))
                .sendLog()
        } else {
            NorreRexAnalytics.newEvent("login_type")
                .with(mutableMapOf("button" to "signup"))
                .sendLog()
        }
        when (authViewModel.lastAuthOption) {
            AuthViewModel.AuthOptions.EMAIL -> {
                if (isSignIn) {
                    NorreRexAnalytics.newEvent("login_email_type")
                        .with(mutableMapOf("button" to "signin"))
                        .sendLog()
                } else {
                    NorreRexAnalytics.newEvent("login_email_type")
                        .with(mutableMapOf("button" to "signup"))
                        .sendLog()
                }
            }
            AuthViewModel.AuthOptions.PHONE -> {
                if (isSignIn) {
                    NorreRexAnalytics.newEvent("login_phone_type")
                        .with(mutableMapOf("button" to "signin"))
                        .sendLog()
                } else {
                    NorreRexAnalytics.newEvent("login_phone_type")
                        .with(mutableMapOf("button" to "signup"))
                        .sendLog()
                }
            }
            else -> {
            }
        }
    }

    private fun initializeToggle() {
        // getBoolean returns false for a missing key. So extras without KEY_SIGN_IN_TOGGLE also
        // flip the toggle, while no extras at all leave it unchanged.
        intent.extras?.let {
            if (!it.getBoolean(KEY_SIGN_IN_TOGGLE)) {
                authViewModel.toggleSignIn()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val fragment = this.fragment
        if (fragment != null && fragment is AuthFragment) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun setupViewModel() {
        // Each toggle value hides or shows the menu items and switches the adapter between sign-in
        // and sign-up content.
        authViewModel.toggleSignIn.observe(this) { signInFlag ->
            Timber.d("toggle sign in called")
            invalidateOptionsMenu()
            adapter.setSignInFlag(signInFlag)
        }
        authViewModel.status.observe(this) { status ->
            when (status) {
                is Status.Loading -> {
                    // An optional title and content override the dialog's defaults before it
                    // shows. BadTokenException, thrown when the window can no longer host a
                    // dialog, is logged as an analytics error instead of crashing.
                    if (status.show) {
                        try {
                            status.titleResId?.let { loadingDialog.setTitle(it) }
                            status.contentResId?.let { loadingDialog.setContent(it) }
                            loadingDialog.show()
                        } catch (e: WindowManager.BadTokenException) {
                            NorreRexAnalytics.newEvent("error")
                                .with(mutableMapOf("error" to e.localizedMessage))
                                .sendLog()
                            e.printStackTrace()
                        }
                    } else {
                        if (loadingDialog.isShowing)
                            loadingDialog.dismiss()
                    }
                }
                is Status.Error -> {
                    // The loading dialog is always dismissed first. A string resource wins over a
                    // throwable: return@observe skips the throwable message. If both are null, no
                    // dialog appears.
                    if (loadingDialog.isShowing)
                        loadingDialog.dismiss()
                    status.resId?.let {
                        Utils.showSimpleDialog(this, getString(it))
                        return@observe
                    }
                    status.error?.let {
                        // A throwable without a message produces an empty dialog rather than being
                        // skipped.
                        val errorMessage = it.localizedMessage ?: ""
                        Timber.e("errorMessage: $errorMessage")
                        Utils.showSimpleDialog(this, errorMessage)
                    }
                }
                is PageMovements.NextPage -> {
                    val current = pager.currentItem
                    // Moves by a relative offset. For example, page 1 with offset 1 goes to page
                    // 2, animated.
                    pager.setCurrentItem(current + status.offset, true)
                }
                is AuthStatus.NavigateToHome -> {
                    // Starts LoadDataService, waits 1000 ms, then opens RootNavigationActivity
                    // with CLEAR_TOP and NEW_TASK flags plus fromLogin, and finishes this
                    // activity.
                    homeNavigationScope.launch {
                        LoadDataService.start(this@AuthRootActivity)
                        delay(1000)
                        val notificationIntent =
                            Intent(this@AuthRootActivity, RootNavigationActivity::class.java)
                        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        notificationIntent.putExtra("fromLogin", true)
                        startActivity(notificationIntent)
                        finish()
                    }
                }
                is AuthStatus.ForceChangePassword -> {
                    // Same start-and-wait sequence as NavigateToHome. It differs in adding no
                    // NEW_TASK flag, not finishing this activity, and passing the reset-password
                    // screen name plus the old password under both old_password and oldPassword.
                    homeNavigationScope.launch {
                        LoadDataService.start(this@AuthRootActivity)
                        delay(1000)
                        val notificationIntent =
                            Intent(this@AuthRootActivity, RootNavigationActivity::class.java)
                        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        notificationIntent.putExtra(
                            "activity_name",
                            getString(R.string.tv_reset_password)
                        )
                        notificationIntent.putExtra("fromLogin", true)
                        notificationIntent.putExtra("old_password", status.oldPassword)
                        notificationIntent.putExtra("oldPassword", status.oldPassword)
                        startActivity(notificationIntent)
                    }
                }

                is AuthStatus.RequestRelogin -> {
                    // Restores the auth option before jumping to page 2 without animation, so the
                    // restored option is already set when the page changes.
                    authViewModel.setAuthOption(status.lastAuthOption)
                    pager.setCurrentItem(2, false)
                }
                else -> {
                }
            }
        }
        // Extras reach the view model only after both observers are registered.
        intent.extras?.let {
            authViewModel.onCreate(it)
        }
    }

    private fun setupPager() {
        pager.adapter = adapter
        // Swiping is off, so pages change only through setCurrentItem calls in this class.
        pager.isUserInputEnabled = false
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Every page change rebuilds the menu, because onPrepareOptionsMenu hides all
                // items outside pages 1 and 2.
                invalidateOptionsMenu()
                hideKeyboard()
                if (position == 0) {
                    supportActionBar?.setDisplayHomeAsUpEnabled(false)
                } else {
                    supportActionBar?.setDisplayHomeAsUpEnabled(true)
                }
            }
        })
    }

    companion object {
        /**
         * Read by initializeToggle: a false or missing value flips the sign-in toggle once.
         */
        const val KEY_SIGN_IN_TOGGLE = "com.norrerex.app.auth.signin.toggle"
        const val GOOGLE_RC_SIGN_IN = 3424
    }
}
