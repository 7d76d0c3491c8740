/*
 * Runs the home screen: a three-page ViewPager2 switched only through a bottom navigation bar,
 * plus a shared loading dialog, snackbars, a sync progress indicator, upgrade dialogs and a
 * biometric enrollment prompt. Five view models are fetched with the activity as scope, so their
 * state is shared with other fragments of the same activity and outlives this fragment's view.
 * onViewCreated wires things in a fixed order: biometric objects, pager, navigation listener, then
 * LiveData observers that turn MainViewModel and SyncViewModel statuses into UI. When the newsfeed
 * page is selected and the checks pass, a biometric prompt authenticates with an encryption
 * cipher, and on success the stored credential is encrypted with it.
 */
package com.norrerex.app.main.view

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.Toast
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import androidx.work.WorkManager
import androidx.work.WorkRequest
import com.afollestad.materialdialogs.MaterialDialog
import com.norrerex.app.BaseActivity
import com.norrerex.app.BaseFragment
import com.norrerex.app.analytics.NorreRexAnalytics
import com.norrerex.app.auth.AuthViewModel
import com.norrerex.app.auth.view.AuthRootActivity
import com.norrerex.app.core.v2.RootNavigationActivity
import com.norrerex.app.core.v2.Status
import com.norrerex.app.main.MainViewModel
import com.norrerex.app.main.di.MainStatus
import com.norrerex.app.main.view.adapter.HomeViewPagerAdapter
import com.norrerex.app.model.InspectionShortcut
import com.norrerex.app.newinspection.NewInspectionViewModel
import com.norrerex.app.newsfeed.NewsFeedViewModel
import com.norrerex.app.synchronization.SyncViewModel
import com.norrerex.app.synchronization.di.SyncStatus
import com.norrerex.app.util.CustomCryptographyManager
import com.norrerex.app.util.toast
import com.norrerex.app.util.Utils
import com.norrerex.app.util.ViewModelFactory
import com.norrerex.app.view.CustomDialogActivity
import com.norrerex.app.view.CustomSnackBar
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.ktx.requestReview
import com.google.android.play.core.ktx.launchReview
import com.google.android.play.core.review.ReviewManagerFactory
import org.joda.time.format.ISODateTimeFormat
import org.mewe.norrerex.R
import timber.log.Timber
import java.util.concurrent.Executor
import kotlinx.coroutines.launch

class MainFragment : BaseFragment() {

    /**
     * These five lateinit fields are filled in initBiometric and createBiometricPrompt; the pager
     * callback and showFingerprintDialogPrompt read them, so reading them before initBiometric
     * runs throws UninitializedPropertyAccessException.
     */
    private lateinit var cryptographyManager: CustomCryptographyManager
    private lateinit var executor: Executor
    private lateinit var biometricPrompt: BiometricPrompt
    private lateinit var promptInfo: BiometricPrompt.PromptInfo
    private lateinit var biometricManager: BiometricManager

    /**
     * Set to true by showSyncCenter and to false by hideSyncCenter, but only when the view lookup
     * in those methods succeeds.
     */
    var isSyncing = false
    /**
     * The observer on isBiometricToggleEnabled only ever sets this to true, and nothing in this
     * class sets it back to false.
     */
    var biometricToggledEnabled = false
    /**
     * Set to true by the hasChangedCredentials observer on API 23 and above, and cleared in
     * processData once the credential is re-encrypted.
     */
    var credentialsChanged = false

    /**
     * Each view model is scoped to the host activity and built by a ViewModelFactory that gets the
     * activity cast to BaseActivity. The cast throws ClassCastException under any other host.
     * Because the property is lazy, it is first resolved on use, after attach.
     */
    private val viewModel: MainViewModel by lazy {
        ViewModelProvider(
            requireActivity(),
            ViewModelFactory(getActivity() as BaseActivity)
        ).get(MainViewModel::class.java)
    }

    private val authViewModel: AuthViewModel by lazy {
        ViewModelProvider(
            requireActivity(),
            ViewModelFactory(getActivity() as BaseActivity)
        ).get(AuthViewModel::class.java)
    }

    private val syncViewModel: SyncViewModel by lazy {
        ViewModelProvider(
            requireActivity(),
            ViewModelFactory(getActivity() as BaseActivity)
        ).get(SyncViewModel::class.java)
    }

    private val newsfeedViewModel: NewsFeedViewModel by lazy {
        ViewModelProvider(
            requireActivity(),
            ViewModelFactory(getActivity() as BaseActivity)
        ).get(NewsFeedViewModel::class.java)
    }

    private val newInspectionViewModel: NewInspectionViewModel by lazy {
        ViewModelProvider(
            requireActivity(),
            ViewModelFactory(getActivity() as BaseActivity)
        ).get(NewInspectionViewModel::class.java)
    }

    /**
     * A single loading dialog, created on first use, serves the observers of both view models and
     * also showLoadingDialog and hideLoadingDialog. Its title and content start as the logout
     * texts, and Loading statuses or showLoadingDialog overwrite them.
     */
    private val dialog: MaterialDialog by lazy {
        Utils.createLoadingDialog(
            context,
            getString(R.string.action_logout),
            getString(R.string.dialog_content_logout_loading),
            false
        )
    }

    /**
     * Assigned in initViewPager, and held here so the adapter stays tied to this fragment's
     * childFragmentManager.
     */
    private lateinit var pagerAdapter: HomeViewPagerAdapter


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        (activity as RootNavigationActivity).fragment = this
        return inflater.inflate(R.layout.main_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        NorreRexAnalytics.newScreen(requireActivity(), "screen_main").sendLog()
        viewModel.onCreate()
        Timber.d("stack entry count: main fragment ${parentFragmentManager.backStackEntryCount} ${findNavController().currentDestination?.label}")
        // initBiometric has to run before initViewPager, because the page callback reads
        // biometricManager and may fire as soon as the adapter is set.
        initBiometric()
        initViewPager()
        initBottomNavigationListener()
        // Observers are registered last, so any status they deliver finds the pager, the bottom
        // navigation and the biometric objects already set up.
        initViewModel()
        Timber.d("status: main fragment created")
    }

    override fun onDestroyView() {
        Timber.d("status: main fragment destroyed")
        super.onDestroyView()
    }


    override fun onDestroy() {
        // The view model is released here in onDestroy and not in onDestroyView, so the view model
        // keeps running while this fragment sits on the back stack without a view.
        viewModel.onDestroy()
        // Reading the lazy dialog here builds it even if it was never shown.
        hideLoadingDialog()
        Timber.d("onDestroy main roger")
        super.onDestroy()
    }


    private fun initViewModel() {
        // The sign-in client is set up before the observers, so a LogoutSuccess delivered later
        // can call signOut on it.
        authViewModel.initializeGoogleSignInClient(requireContext())

        // Every shortcut value opens the new-inspection screen. showInspectionDialog passes a null
        // value on unchanged.
        viewModel.shortcut.observe(viewLifecycleOwner) { shortcutInspection ->
            showInspectionDialog(shortcutInspection)
        }

        // Each of the five dialog statuses shows its own upgrade dialog, and any other MainStatus
        // value is ignored.
        viewModel.dialogIndicator.observe(viewLifecycleOwner) { mainStatus ->
            when (mainStatus) {
                is MainStatus.ShowProDialog -> showProDialog()
                is MainStatus.ShowAppReviewDialog -> showAppReviewDialog()
                is MainStatus.ShowCongratulationsDialog -> showCongratulationsDialog()
                is MainStatus.ShowEnjoyNorreRexDialog -> showEnjoyingNorrerexDialog()
                is MainStatus.ShowWelcomeDialog -> showWelcomeDialog()
                else -> Unit
            }
        }

        viewModel.status.observe(viewLifecycleOwner) { mainStatus ->
            when (mainStatus) {
                is Status.Loading -> {
                    // A null resource id leaves the current title or content as it is, so a
                    // Loading status can change just one of them.
                    mainStatus.contentResId?.let { dialog.setContent(it) }
                    mainStatus.titleResId?.let { dialog.setTitle(it) }
                    if (mainStatus.show) {
                        // show() can throw BadTokenException when the activity window is already
                        // gone. The exception is reported as an analytics error event instead of
                        // crashing, and the dialog stays hidden.
                        try {
                            if (dialog != null && !dialog.isShowing) {
                                dialog.show()
                            }
                        } catch (e: WindowManager.BadTokenException) {
                            NorreRexAnalytics.newEvent("error")
                                .with(mutableMapOf("error" to e.localizedMessage)).sendLog()
                            e.printStackTrace()
                        }
                    } else {
                        dialog.dismiss()
                    }
                }

                is MainStatus.LogoutSuccess -> {
                    try {
                        // Errors from signOut are swallowed so that the move to the auth screen
                        // still happens.
                        authViewModel.signOut()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // NEW_TASK together with CLEAR_TASK starts AuthRootActivity in a fresh task
                    // and removes the current task's activities. finish() then closes this
                    // activity too, so Back cannot return to the home screen.
                    startActivity(
                        Intent(requireActivity(), AuthRootActivity::class.java)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    )
                    requireActivity().finish()
                }

                is Status.Error -> {
                    // The exception message comes before the resource string. For example, an
                    // error whose message is null with resId set shows that resource string, and
                    // when both are null no dialog is shown.
                    val errorMessage =
                        mainStatus.error?.message ?: mainStatus.resId?.let { getString(it) }
                    errorMessage?.let {
                        Utils.showSimpleDialog(requireContext(), it).show()
                    }
                }

                is Status.Success<*> -> {
                }

                is MainStatus.NavigateToAppReview -> navigateToAppStoreReviewPage()

                is MainStatus.SyncOthersEnd -> {
                    showSnackbar(getString(R.string.snackbar_sync_others_end), Snackbar.LENGTH_SHORT)
                }

                is MainStatus.SyncOthersStart -> {
                    showSnackbar(getString(R.string.snackbar_sync_others_start), Snackbar.LENGTH_SHORT)
                }

                is MainStatus.SyncComplete -> {
                    showSnackbar(getString(R.string.toast_sync_success), Snackbar.LENGTH_LONG)
                    onSyncComplete()
                }

                is MainStatus.SyncChangeEventMessage -> {
                    // The literal message comes before the resource id. The progress snackbar uses
                    // LENGTH_INDEFINITE, so it stays on screen until it is dismissed.
                    mainStatus.run {
                        (message ?: resId?.let { getString(it) })?.apply {
                            showSnackbarProgress(this)
                        }
                    }
                }
                else -> Unit
            }
        }

        // Sync events
        syncViewModel.status.observe(viewLifecycleOwner) { mainStatus ->
            when (mainStatus) {
                is Status.Loading -> {
                    // Same handling as the MainViewModel Loading branch, and the dialog is the
                    // same one. Either view model can therefore show, or dismiss, a dialog that
                    // the other one opened.
                    mainStatus.contentResId?.let { dialog.setContent(it) }
                    mainStatus.titleResId?.let { dialog.setTitle(it) }
                    if (mainStatus.show) {
                        try {
                            if (dialog != null && !dialog.isShowing) {
                                dialog.show()
                            }
                        } catch (e: WindowManager.BadTokenException) {
                            NorreRexAnalytics.newEvent("error")
                                .with(mutableMapOf("error" to e.localizedMessage)).sendLog()
                            e.printStackTrace()
                        }
                    } else {
                        dialog.dismiss()
                    }
                }

                is SyncStatus.StartSync -> {
                    showSyncCenter()
                }

                is SyncStatus.EndSync -> {
                    // The offline toast is shown and the feed is refreshed on every EndSync,
                    // whether or not the sync is continuing.
                    if (!syncViewModel.hasNetworkConnection) Utils.showToast(
                        requireContext(),
                        getString(R.string.error_connection)
                    )
                    Timber.d("sync problem: end sync main fragment ${mainStatus.continuation} ")
                    Timber.d("hello subscribe: called after sync")
                    newsfeedViewModel.loadMoreFeeds(true, true)
                    // When continuation is true the observer returns before hideSyncCenter, so the
                    // progress indicator stays visible until an EndSync with continuation false
                    // arrives.
                    if (mainStatus.continuation) return@observe
                    hideSyncCenter()
                }

                is SyncStatus.UpdateShortcuts -> {
                    viewModel.loadShortcuts()
                }
                is SyncStatus.UpdateNewsFeed -> {
                    newsfeedViewModel.loadMoreFeeds(true, true)
                }
                else -> Unit
            }
        }

        viewModel.onMarkedDone.observe(viewLifecycleOwner) { markedDone ->
            if (markedDone) {
                // Setting selectedItemId fires the bottom navigation listener, which calls
                // setCurrentItem(0) again and logs a tab-selection event. The direct pager call is
                // done first anyway.
                requireView().findViewById<ViewPager2>(R.id.mainPager).currentItem = 0
                requireView().findViewById<BottomNavigationView>(R.id.bottomNavigationView)
                    .selectedItemId = R.id.newsfeed
                if (!viewModel.hasNetworkConnection) {
                    showToastWhenNoNetworkConnection()
                }
            }
        }

        // False values are ignored, and so are true values below API 23. Only processData clears
        // the flag.
        viewModel.hasChangedCredentials.observe(viewLifecycleOwner) { signIn ->
            if (signIn && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                credentialsChanged = signIn
            }

        }

        // Only a true value acts. The confetti is drawn by the host activity.
        viewModel.showConfetti.observe(viewLifecycleOwner) { show ->
            if (show) (activity as RootNavigationActivity).generateConfetti()
        }

        // A false value does not clear the field, so once it is true it stays true for the life of
        // this fragment.
        viewModel.isBiometricToggleEnabled.observe(viewLifecycleOwner) { isBiometricEnabled ->
            if (isBiometricEnabled) biometricToggledEnabled = isBiometricEnabled
        }
    }

    override fun onResume() {
        super.onResume()
        Timber.d("status: onResume")
        // Called on every resume, not just on first creation, so the private-server components are
        // checked each time the screen comes back.
        viewModel.showPrivateServerComponents()
        // The sync observer may have missed the StartSync while the view was away. If a sync or an
        // upload is still running on return, the indicator is shown again.
        if (syncViewModel.isSyncing || syncViewModel.isUploading) {
            showSyncCenter()
        }
    }

    /**
     * The last known location from the network provider is read twice, once for its epoch time and
     * once for elapsedRealtimeNanos. Both values are logged through the ISO-8601 formatter next to
     * the system clock. With a null manager or no stored fix, only the system time is logged.
     */
    private fun locationTime() {
        val locationManager =
            activity?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        //TimeStamp epoch
        val timeGPSEpoch = locationManager?.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
            ?.time
        //Monotonic time in nanoseconds
        val timeGPSMono =
            locationManager?.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                ?.elapsedRealtimeNanos

        val formatterISO8601 = ISODateTimeFormat.dateTime()
        if (timeGPSEpoch != null) {
            Timber.d("time from current location: ${formatterISO8601.print(timeGPSEpoch)}")
        }
        if (timeGPSMono != null) {
            Timber.d("time real from current location: ${formatterISO8601.print(timeGPSMono)}")
        }
        Timber.d("time system from current location: ${formatterISO8601.print(System.currentTimeMillis())}")
    }


    /**
     * Navigation happens only while mainFragment is the current destination. From any other
     * destination the action is not defined and navigate would throw, for example when a second
     * shortcut value arrives after the new-inspection screen is already open. The shortcut travels
     * through the shared NewInspectionViewModel, not as a navigation argument.
     */
    fun showInspectionDialog(shortcut: InspectionShortcut?) {
        NorreRexAnalytics.newEvent("main_new_inspection").sendLog()
        findNavController().apply {
            if (currentDestination?.id == R.id.mainFragment) {
                newInspectionViewModel.setInspectionShortcutLiveData(shortcut)
                navigate(
                    MainFragmentDirections.actionMainFragmentToNewInspectionFragment(null) // default none
                )
            }
        }
    }

    /**
     * The market scheme opens the Play Store app. When no activity can handle it,
     * ActivityNotFoundException moves the request to the Play Store web page for the same package
     * id.
     */
    private fun navigateToAppStoreReviewPage() {
        val appPackageName = context?.packageName
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$appPackageName")
                )
            )
        } catch (error: android.content.ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                )
            )
        }
    }

    private fun showToastWhenNoNetworkConnection() {
        toast(R.string.toast_inspection_sync_on_network_connection)
    }

    private fun showAppReviewDialog() {
        // requestReview suspends until the review info is ready, and then the review flow is
        // launched. Running in lifecycleScope cancels the work if the fragment is destroyed, and
        // any failure is only logged.
        lifecycleScope.launch {
            try {
                val manager = ReviewManagerFactory.create(requireContext())
                val request = manager.requestReview()
                manager.launchReview(requireActivity(), request)
            } catch (throwable: Throwable) {
                Timber.e(throwable)
            }
        }
    }

    /**
     * Logs the upgrade-alert screen and an event of type welcome, then builds the welcome dialog
     * with the tip icon and no custom view.
     */
    private fun showWelcomeDialog() {
        NorreRexAnalytics.newScreen(requireActivity(), "screen_upgrade_alert").sendLog()
        NorreRexAnalytics.newEvent("upgrade_alert")
            .with(mutableMapOf(
                "type" to "welcome"
            )).sendLog()

        CustomDialogActivity
            .Builder()
            .title(R.string.stripe_tv_dialog_title_welcome)
            .message(SpannableString.valueOf(getString(R.string.stripe_tv_dialog_message_welcome)))
            .icon(R.drawable.ic_dialog_pro_tip)
            .create(requireContext())
    }

    /**
     * Same pattern with event type firstInspection, and this dialog adds the upgrade button layout
     * as its custom view.
     */
    private fun showCongratulationsDialog() {
        NorreRexAnalytics.newScreen(requireActivity(), "screen_upgrade_alert").sendLog()
        NorreRexAnalytics.newEvent("upgrade_alert")
            .with(mutableMapOf(
                "type" to "firstInspection"
            )).sendLog()
        CustomDialogActivity
            .Builder()
            .title(getString(R.string.stripe_tv_dialog_title_congratulation))
            .message(SpannableString.valueOf(getString(R.string.stripe_tv_dialog_message_congratulation)))
            .icon(R.drawable.ic_dialog_congratulation)
            .customView(R.layout.item_upgrade_button)
            .create(requireContext())
    }

    /**
     * Unlike the other upgrade dialogs, this one logs only the screen and sends no upgrade_alert
     * event.
     */
    private fun showEnjoyingNorrerexDialog() {
        NorreRexAnalytics.newScreen(requireActivity(), "screen_upgrade_alert").sendLog()
        CustomDialogActivity
            .Builder()
            .title(R.string.stripe_tv_dialog_title_enjoying_norrerex)
            .message(SpannableString.valueOf(getString(R.string.stripe_tv_dialog_message_enjoying_norrerex)))
            .icon(R.drawable.ic_dialog_coinspectlogo)
            .customView(R.layout.item_upgrade_button)
            .create(requireContext())
    }

    /**
     * Event type thirdInspection, with the upgrade button layout like the congratulations dialog.
     */
    private fun showProDialog() {
        NorreRexAnalytics.newScreen(requireActivity(), "screen_upgrade_alert").sendLog()
        NorreRexAnalytics.newEvent("upgrade_alert")
            .with(mutableMapOf(
                "type" to "thirdInspection"
            ))
            .sendLog()
        CustomDialogActivity
            .Builder()
            .title(getString(R.string.stripe_tv_dialog_title_pro))
            .message(SpannableString.valueOf(getString(R.string.stripe_tv_dialog_message_pro)))
            .icon(R.drawable.ic_dialog_yourapro)
            .customView(R.layout.item_upgrade_button)
            .create(requireContext())
    }

    /**
     * requireView throws IllegalStateException when there is no view, for example when a sync
     * start arrives after onDestroyView. The exception is caught, so the call is ignored and
     * isSyncing keeps its old value.
     */
    private fun showSyncCenter() {
        try {
            Timber.d("status: show sync center")
            requireView().findViewById<ProgressBar>(R.id.progressSyncCenter).visibility =
                View.VISIBLE
            isSyncing = true
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    private fun hideSyncCenter() {
        try {
            Timber.d("status: hide sync center")
            // view!! throws NullPointerException when the view is gone, which the catch below
            // absorbs. The visibility change is posted to the progress bar found here, so it runs
            // later on the UI thread and reaches that bar alone, while isSyncing is cleared
            // immediately.
            val progressSyncCenter = view!!.findViewById<ProgressBar>(R.id.progressSyncCenter)
            progressSyncCenter.post { progressSyncCenter.visibility = View.GONE }
            isSyncing = false
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }

    }

    /**
     * Does nothing while the fragment is detached, because the context is null then.
     */
    private fun enqueueWorkRequest(request: WorkRequest) {
        context?.let { WorkManager.getInstance(it).enqueue(request) }
    }

    /**
     * Snackbars are anchored to the root CoordinatorLayout. requireView makes this throw if it is
     * called without a view.
     */
    private fun showSnackbar(message: String, length: Int) {
        CustomSnackBar.make(requireView().findViewById<CoordinatorLayout>(R.id.containerRootMain),
            message,
            length).show()
    }

    private fun showSnackbarProgress(message: String) {
        CustomSnackBar.makeProgress(
            requireView().findViewById<CoordinatorLayout>(R.id.containerRootMain),
            message,
            Snackbar.LENGTH_INDEFINITE
        ).show()
    }


    /**
     * Both the adapter and the page callback are bound to this fragment's own lifecycle and child
     * fragment manager, not to the view lifecycle.
     */
    private fun initViewPager() {
        pagerAdapter = HomeViewPagerAdapter(
            childFragmentManager,
            lifecycle
        )
        requireView().findViewById<ViewPager2>(R.id.mainPager).adapter = pagerAdapter
        // A limit of 3 keeps the pages next to the current one alive, so moving between the three
        // tabs does not recreate their fragments.
        requireView().findViewById<ViewPager2>(R.id.mainPager).offscreenPageLimit = 3
        // Swiping is turned off, so only the bottom navigation and the onMarkedDone observer
        // change the page.
        requireView().findViewById<ViewPager2>(R.id.mainPager).isUserInputEnabled = false

        requireView().findViewById<ViewPager2>(R.id.mainPager)
            .registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // The prompt is considered only for page 0, and only when a biometric can
                // authenticate and a stored credential exists. If lastUserLoggedIn() returns an
                // empty string, it is shown once per the shown-flag. Otherwise, a pending
                // credential change prompts first. Then, for a different current user (say current
                // "a", last "b") it prompts if not yet shown, and for the same user it prompts if
                // the toggle was enabled and not yet shown.
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    if (position == 0) { // newsfeed fragment
                        if (checkBiometricStatus(biometricManager) && authViewModel.getUserCredentialForBiometric != null) {
                            if (viewModel.lastUserLoggedIn() == "") {
                                if (!viewModel.isBiometricDialogShown()) {
                                    showFingerprintDialogPrompt()
                                }
                            } else {
                                if (credentialsChanged) {
                                    showFingerprintDialogPrompt()
                                }

                                if (viewModel.currentUserLoggedIn() != viewModel.lastUserLoggedIn()) {
                                    if (!viewModel.isBiometricDialogShown()) {
                                        showFingerprintDialogPrompt()
                                    }
                                } else {
                                    if (biometricToggledEnabled && !viewModel.isBiometricDialogShown()) {
                                        showFingerprintDialogPrompt()
                                    }
                                }
                            }
                        }
                    }
                }
            })
    }

    /**
     * Maps the menu items to pager indexes 0, 1 and 2 and logs each tab choice. Returning true
     * marks the item as selected, while an unknown id returns false and the selection stays the
     * same.
     */
    private fun initBottomNavigationListener() {
        requireView().findViewById<BottomNavigationView>(R.id.bottomNavigationView)
            .itemBackgroundResource = R.drawable.bg_bottom_navigation_indicator

        requireView().findViewById<BottomNavigationView>(R.id.bottomNavigationView)
            .setOnNavigationItemSelectedListener {
                when (it.itemId) {
                    R.id.newsfeed -> {
                        NorreRexAnalytics.newEvent("main_select_tab")
                            .with(mutableMapOf(
                                "tab" to "newsfeed"
                            ))
                            .sendLog()
                        requireView().findViewById<ViewPager2>(R.id.mainPager).setCurrentItem(0, true)
                    }

                    R.id.inspections -> {
                        NorreRexAnalytics.newEvent("main_select_tab")
                            .with(mutableMapOf(
                                "tab" to "inspection"
                            ))
                            .sendLog()
                        requireView().findViewById<ViewPager2>(R.id.mainPager).setCurrentItem(1, true)
                    }

                    R.id.menu -> {
                        NorreRexAnalytics.newEvent("main_select_tab")
                            .with(mutableMapOf(
                                "tab" to "menu"
                            ))
                            .sendLog()
                        requireView().findViewById<ViewPager2>(R.id.mainPager).setCurrentItem(2, true)
                    }
                    else -> return@setOnNavigationItemSelectedListener false
                }
                true
            }
    }

    /**
     * Utils
     */
    fun showSimpleDialog(message: String?) {
        Utils.showSimpleDialog(requireContext(), message!!)
    }

    fun showToast(message: String?) {
        Utils.showToast(requireContext(), message, Toast.LENGTH_LONG)
    }

    fun showSimpleErrorDialogWithTitle(title: String, message: String) {
        Utils.showSimpleWithTitleDialog(requireContext(), title, message, true)
    }

    /**
     * Overwrites the title and content the dialog currently has, then shows it without checking
     * whether it is already showing.
     */
    fun showLoadingDialog(title: String, content: String) {
        dialog.apply {
            setTitle(title)
            setContent(content)
        }
        dialog.show()
    }

    /**
     * The check keeps dismiss from being called on a dialog that is not visible.
     */
    fun hideLoadingDialog() {
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }

    private fun onSyncComplete() {
        showSnackbar(getString(R.string.toast_sync_success), Snackbar.LENGTH_LONG)
    }

    /**
     * Callbacks run on the main executor, so the success path can touch the view models directly.
     * Errors and failed attempts are only logged. On success, the last fingerprint user is
     * recorded and then the credential is encrypted.
     */
    private fun initBiometric() {
        biometricManager = BiometricManager.from(requireContext())
        checkBiometricStatus(biometricManager)
        cryptographyManager = CustomCryptographyManager(requireContext())
        executor = ContextCompat.getMainExecutor(requireContext())
        biometricPrompt = BiometricPrompt(this, executor,
            object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    super.onAuthenticationError(errorCode, errString)
                    Timber.d("biometric error: $errString")
                }

                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    super.onAuthenticationSucceeded(result)
                    viewModel.setLastRegisteredUserFingerprint()
                    processData(result.cryptoObject)
                }

                override fun onAuthenticationFailed() {
                    super.onAuthenticationFailed()
                    Timber.d("biometric error: failed")
                }
            })
        createBiometricPrompt()
    }

    /**
     * BiometricPrompt requires negative button text when device credentials are not allowed, and
     * build() throws without it.
     */
    private fun createBiometricPrompt() {
        promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(getString(R.string.tv_save_biometric_data))
            .setSubtitle(getString(R.string.tv_fingerprint_verification_subtitle))
            .setNegativeButtonText(getString(R.string.dialog_action_close))
            .build()
    }

    /**
     * Any result other than BIOMETRIC_SUCCESS returns false, such as no hardware, nothing enrolled
     * or the hardware being unavailable.
     */
    private fun checkBiometricStatus(biometricManager: BiometricManager): Boolean {
        return when (biometricManager.canAuthenticate()) {
            BiometricManager.BIOMETRIC_SUCCESS -> true
            else -> false
        }
    }

    /**
     * Does nothing unless biometric scanning is enabled. The shown flag is set before the cipher
     * is prepared, so a failed cipher setup still counts as shown. The CryptoObject hands the same
     * cipher back to the success callback.
     */
    private fun showFingerprintDialogPrompt() {
        if (authViewModel.isBiometricScanningEnabled) {
            viewModel.setBiometricDialogShown(true)
            val initializedCipherForEncryption =
                cryptographyManager.getInitializedCipherForEncryption("biometric_secret_key")
            if (initializedCipherForEncryption) {
                val cipher = cryptographyManager.getCipherValue()
                biometricPrompt.authenticate(promptInfo, BiometricPrompt.CryptoObject(cipher))
            }
        }
    }

    /**
     * A null credential skips everything. Otherwise the username and password are joined with
     * "++", so "ann" and "pw1" become "ann++pw1". The flag is cleared before encrypting, and
     * cipher!! throws if the result carried no crypto object.
     */
    private fun processData(biometricCryptoObject: BiometricPrompt.CryptoObject?) {
        val biometricCredential = authViewModel.getUserCredentialForBiometric
        biometricCredential?.apply {
            val userEmail = this.username
            val userPassword = this.password
            val textToEncrypt = "${userEmail}++${userPassword}"
            credentialsChanged = false
            cryptographyManager.encryptData(textToEncrypt, biometricCryptoObject?.cipher!!)
        }
    }

}
