/*
 * Runs the settings screen: a single-column RecyclerView of settings rows whose taps and toggles
 * are routed by each row's itemTaskId to navigation, dialogs or calls on three activity-scoped
 * view models. Profile header data, force-sync row state and the logout outcome all come back
 * through LiveData observers registered in setupViewModel, so most actions only start work and the
 * result lands in an observer later. Logout has a required order: the confirm dialog sets
 * didPressLogout and starts an inspection upload, and only the later LogoutSuccess status decides
 * between logging out and warning about unsynced data. Avatar changes go through
 * AvatarChooserHelper, which receives this fragment's activity-result and permission callbacks.
 */
package com.norrerex.app.settings.view

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.biometric.BiometricManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.norrerex.app.BaseActivity
import com.norrerex.app.BaseFragment
import com.norrerex.app.analytics.NorreRexAnalytics
import com.norrerex.app.auth.AuthViewModel
import com.norrerex.app.core.v2.BaseRecyclerViewAdapter
import com.norrerex.app.core.v2.RootNavigationActivity
import com.norrerex.app.main.MainViewModel
import com.norrerex.app.main.di.MainStatus
import com.norrerex.app.main.view.MainFragmentDirections
import com.norrerex.app.onboarding.view.OnBoardingViewImpl
import com.norrerex.app.service.AvatarChooserHelper
import com.norrerex.app.settings.model.Settings
import com.norrerex.app.settings.view.adapter.SettingsAdapter
import com.norrerex.app.synchronization.SyncViewModel
import com.norrerex.app.synchronization.di.SyncStatus
import com.norrerex.app.thermometers.activity.ThermometersActivity
import com.norrerex.app.util.toast
import com.norrerex.app.util.toastExtended
import com.norrerex.app.util.Utils
import com.norrerex.app.util.ViewModelFactory
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.button.MaterialButton
import org.mewe.norrerex.R
import retrofit2.HttpException
import timber.log.Timber
import zendesk.commonui.UiConfig
import zendesk.support.guide.HelpCenterActivity
import zendesk.support.request.RequestActivity
import zendesk.support.requestlist.RequestListActivity

/**
 * Acts as the adapter's item listener and as the avatar chooser's listener, so row events and
 * avatar clicks both call back into this fragment.
 */
class SettingsFragment : BaseFragment()
        , BaseRecyclerViewAdapter.OnItemListener<Settings>
        , AvatarChooserHelper.onAvatarChooserItemListener
{

    // Marks that the logout came from this fragment's dialog; the LogoutSuccess observer acts only
    // while it is true. It is cleared on view creation and when a dialog is declined.
    private var didPressLogout = false
    val REQUEST_AVATAR_ACTIVITY = 3415
    // Null until onViewCreated. Every use goes through ?., so calls made before then do nothing.
    private var adapter: SettingsAdapter? = null
    private var manager: GridLayoutManager? = null

    // Assigned in onViewCreated. The activity-result and permission callbacks use it, so reaching
    // them before the view exists throws UninitializedPropertyAccessException.
    lateinit var avatarChooserHelper: AvatarChooserHelper
    // Kept after dismissal so showLoadingDialog can reuse the same dialog instead of building a
    // new one.
    var loadingDialog: MaterialDialog? = null

    // Scoped to the host activity, so the instance and its state are shared with other fragments
    // of that activity. Being lazy, the first access needs an attached activity that is a
    // BaseActivity, or the cast throws.
    private val mainViewModel: MainViewModel by lazy {
        ViewModelProvider(requireActivity() as ViewModelStoreOwner, ViewModelFactory(activity as BaseActivity)).get(MainViewModel::class.java)
    }

    private val syncViewModel: SyncViewModel by lazy {
        ViewModelProvider(requireActivity() as ViewModelStoreOwner, ViewModelFactory(activity as BaseActivity)).get(SyncViewModel::class.java)
    }

    private val authViewModel: AuthViewModel by lazy {
        ViewModelProvider(requireActivity() as ViewModelStoreOwner, ViewModelFactory(activity as BaseActivity)).get(AuthViewModel::class.java)
    }

    // Ids with no branch here, such as 10 to 13, do nothing on a tap; their work happens in
    // onItemChanged. Id 9 is handled in both places.
    override fun onItemPressed(item: Settings, position: Int) {
        super.onItemPressed(item, position)

        when (item.itemTaskId) {
            0 -> navigateToChangeCredentials(AuthViewModel.CredentialOption.USERNAME)
            1 -> navigateToChangeCredentials(AuthViewModel.CredentialOption.PASSWORD)
            2 -> showUploadSize()
            3 -> navigateToThermometerActivity()
            4 -> navigateToReportAnIssue()
            5 -> navigateToOnBoardingActivity()
            6 -> navigateToHelpCenter()
            7 -> showLogoutDialog()
            8 -> navigateToNewProperty()
            9 -> navigateToSettingsConfig()
            14 -> showForceSyncDialog()
            15 -> findNavController().navigate(
                MainFragmentDirections.actionMainFragmentToFoodCollectionFragment()
            )
        }
    }

    override fun onItemRemove(item: Settings, position: Int) {
        super.onItemRemove(item, position)
    }

    // Only ids 9 to 13 read the new value, and anything that is not a Boolean counts as false. For
    // example, a null value on id 10 turns list view off.
    override fun onItemChanged(item: Settings, position: Int, value: Any?) {
        super.onItemChanged(item, position, value)
        val enabled = when(item.itemTaskId){
            9, 10, 11, 12, 13 -> value as? Boolean ?: false
            else -> false
        }

        when (item.itemTaskId) {
            // The choice is stored in the view model and also applied to the UI right away.
            9 -> { mainViewModel.onDarkModeEnabled(enabled); onDarkModeEnabled(enabled)  }
            10 -> mainViewModel.setListViewEnabled(enabled)
            11 -> mainViewModel.setBarcodeScanningEnabled(enabled)
            12 -> mainViewModel.setUserBiometricEnabled(enabled)
            13 -> mainViewModel.setSpecialEffectsEnabled(enabled)
        }
    }

    // Only sets a flag on the activity. It throws ClassCastException if the host is not a
    // RootNavigationActivity.
    override fun onChangeAvatarItemClicked() {
        (activity as RootNavigationActivity).isAvatarChooserItemClicked = true
    }

    private fun initializeClipping(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Clips the photo container to its outline. The call needs API 21, hence the version
            // check.
            requireView().findViewById<FrameLayout>(R.id.containerPhoto).clipToOutline = true
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Timber.d("settings: onViewCreated")
        NorreRexAnalytics.newScreen(this.requireActivity() as Activity, "screen_menu").sendLog()

        // Reset so a flag left from an earlier view of this fragment cannot turn a later
        // LogoutSuccess into a logout.
        didPressLogout = false

        // Created before anything that can route a result to it; a new helper is made each time
        // the view is recreated.
        avatarChooserHelper = AvatarChooserHelper(null, this)
        avatarChooserHelper.setAvatarClickListener(this)
        initializeClipping()

        // Settings are initialised before generateSettingsList is called at the end of this
        // method.
        mainViewModel.initSettings()

        adapter = SettingsAdapter(requireContext()).apply {
            onItemListener = this@SettingsFragment
        }

        manager = GridLayoutManager(context, 1)

        // The same RecyclerView is looked up for each of these four calls.
        requireView().findViewById<RecyclerView>(R.id.rvSettings).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.rvSettings).layoutManager = manager
        requireView().findViewById<RecyclerView>(R.id.rvSettings).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.rvSettings).addItemDecoration(
            DividerItemDecoration(context, DividerItemDecoration.VERTICAL))

        // Runs after the adapter is set because the sync observers refresh rows through it.
        setupViewModel()

        adapter?.set(mainViewModel.generateSettingsList())
    }

    // Rebuilds the list and reloads the profile on each return to the screen. The profile arrives
    // later as a LoadProfile status and is drawn by populateProfile.
    override fun onResume() {
        super.onResume()
        adapter?.set(mainViewModel.generateSettingsList())
        mainViewModel.loadProfile()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Timber.d("request: $requestCode $resultCode $data")

        // On success the helper returns the chosen paths, and the first one is shown as the new
        // photo. A NullPointerException from the helper, the cast or a missing view is caught and
        // only printed.
        if (resultCode == Activity.RESULT_OK) {
            try {
                val paths = avatarChooserHelper.onActivityResult(requestCode, resultCode, data)
                val photoPath = paths[0] as String

                val request = Utils.getCustomControllerURL(
                    view!!.findViewById<SimpleDraweeView>(R.id.sdv_photo), photoPath, 256)
                view!!.findViewById<SimpleDraweeView>(R.id.sdv_photo).controller = request
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            // Matches only when requestCode equals 9832; in that case a cancelled result reloads
            // the profile.
            when (9832) {
                requestCode -> {
                    mainViewModel.loadProfile()
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<out String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Forwarded so the helper can go on with its photo flow once the user answers the
        // permission prompt.
        avatarChooserHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    fun populateProfile(
        fullName: String?,
        email: String?,
        photoUrl: String?,
        clientHost: String
    ){
        // Null name or email is shown as an empty text rather than the text "null".
        requireView().findViewById<TextView>(R.id.tvName).text = fullName ?: ""
        requireView().findViewById<TextView>(R.id.tvEmail).text = email ?: ""

        requireView().findViewById<TextView>(R.id.tvAppVersion).text = Utils.getAppVersion(requireContext())

        try {
            requireView().findViewById<TextView>(R.id.tvClientHost).text = clientHost
        } catch (ignored: IndexOutOfBoundsException) { ignored.printStackTrace() }

        // The tap-to-change-avatar listener is attached only when a photo URL exists. Without one,
        // the photo keeps any listener it had and nothing new is set.
        photoUrl?.let {
            val request = Utils.getCustomControllerURL(
                requireView().findViewById<SimpleDraweeView>(R.id.sdv_photo), it, 256)
            requireView().findViewById<SimpleDraweeView>(R.id.sdv_photo).controller = request

            requireView().findViewById<SimpleDraweeView>(R.id.sdv_photo).setOnClickListener {
                NorreRexAnalytics.newEvent("menu_update_avatar").sendLog()
                avatarChooserHelper.showPhotoChooserDialog()
            }
        }
    }

    // Updates the upload-size row, then logs the chosen size as a label. For example, 720 gives
    // "medium" and 900 gives "unsupported". A non-Int value updates the row without logging.
    fun updateUploadSize(uploadSetting: Settings) {
        Timber.d("settings: updateUploadSize")
        adapter?.refreshUploadSizeRow(uploadSetting)

        if (uploadSetting.value is Int) {
            val size = when (uploadSetting.value) {
                480 -> "small"
                720 -> "medium"
                1080 -> "large"
                else -> "unsupported"
            }

            NorreRexAnalytics
                .newEvent("menu_upload_size")
                .with(mutableMapOf("size" to size))
                .sendLog()
        }
    }

    fun showToast(message: String){
        Utils.showToast(requireContext(), message)
    }

    // Actions

    fun navigateToChangeCredentials(option: AuthViewModel.CredentialOption) {
        // The option is stored on the activity-scoped AuthViewModel before navigating, so it is
        // already set when the change-credentials destination opens.
        authViewModel.setCredentialOption(option)

        findNavController().navigate(
            MainFragmentDirections.actionMainFragmentToChangeCredentialsFragment(false))
    }

    fun navigateToThermometerActivity() {

        NorreRexAnalytics.newEvent("menu_thermometers").sendLog()
        startActivity(Intent(context, ThermometersActivity::class.java))
    }

    fun navigateToOnBoardingActivity(){
        // The extra marks the onboarding launch as coming from settings.
        startActivity(Intent(context, OnBoardingViewImpl::class.java)
            .putExtra("fromSettings", true))
    }

    fun navigateToReportAnIssue() {
        NorreRexAnalytics.newEvent("menu_support").sendLog()

        // With no connection only a toast is shown and no support screen opens.
        if (!mainViewModel.hasNetworkConnection) {
            showToast(getString(R.string.dialog_content_network_error))
        } else {
            // Any Throwable from the identity setup or the support screens is caught and logged as
            // an analytics event. When the message is null, the event falls back to the
            // exception's class name.
            try {
                // The support identity is set up before any support activity is shown.
                mainViewModel.zendeskInitializeIdentity()

                // This config is given to the request list, so requests started from it carry this
                // subject and these tags.
                val config: UiConfig = RequestActivity.builder()
                    .withRequestSubject(getString(R.string.zendesk_support_title))
                    .withTags("norrerex", "support", "request", "android")
                    .config()

                RequestListActivity.builder().show(requireContext(), config)
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                NorreRexAnalytics
                    .newEvent("menu_support_error")
                    .with(mutableMapOf("error" to
                            (throwable.message ?: "There was an error of type ${throwable.javaClass.name}")))
                    .sendLog()
            }
        }
    }

    fun navigateToHelpCenter() {
        NorreRexAnalytics.newEvent("menu_news").sendLog()
        // Unlike the support path, this opens the help center with no network check and no
        // try/catch.
        mainViewModel.zendeskInitializeIdentity()
        HelpCenterActivity.builder().show(requireContext())
    }

    fun navigateToNewProperty(){
        NorreRexAnalytics.newEvent("menu_new_property").sendLog()
        findNavController().navigate(R.id.action_mainFragment_to_newPropertyFragment)
    }

    // The list position of the picked item, 0, 1 or 2 in the order of small, medium and large, is
    // passed to setUploadSize as which.
    fun showUploadSize() {
        MaterialDialog.Builder(requireContext())
            .title(R.string.dialog_title_image_upload_size)
            .items(
                resources.getString(R.string.size_small_text),
                resources.getString(R.string.size_medium_text),
                resources.getString(R.string.size_large_text))
            .itemsCallback { _, _, which: Int, _ -> setUploadSize(which) }
            .negativeText(R.string.dialog_action_close)
            .onNegative { _, _ ->
                NorreRexAnalytics.newEvent("select_upload_size_cancel")
                    .sendLog()
            }
            .show()
    }

    private fun setUploadSize(
        which: Int
    ){
        // The view model turns the position into a stored value and returns it. That value goes
        // into a fresh upload-size row so updateUploadSize can redraw the row and log the size.
        val uploadSize = mainViewModel.setUploadSize(which)

        val content = resources.getString(R.string.toast_upload_size, mainViewModel.getUploadSizeString())
        showToast(content)

        updateUploadSize(Settings(1,
            resources.getString(R.string.tv_upload_size, mainViewModel.getUploadSizeString()),
            R.drawable.ic_uploadsize, 2, value = uploadSize)
        )
    }

    // Confirming does not log out directly. It sets didPressLogout and starts an upload, and the
    // LogoutSuccess observer finishes the flow.
    private fun showLogoutDialog() {
        context?.let {
            NorreRexAnalytics.newEvent("menu_log_out").sendLog()
            MaterialDialog.Builder(it)
                .title(R.string.dialog_title_logout)
                .positiveText(getString(R.string.action_logout))
                .positiveColorRes(R.color.colorPrimary)
                .negativeText(R.string.dialog_action_cancel)
                .negativeColorRes(R.color.colorRed)
                .onPositive { _, _ ->
                    didPressLogout = true
                    // The outcome of this upload is delivered as SyncStatus.LogoutSuccess on
                    // syncViewModel.status.
                    syncViewModel.uploadInspections(true)
                }
                .onNegative { _, _ ->
                    didPressLogout = false
                    NorreRexAnalytics.newEvent("sign_out_cancel").sendLog()
                }
                .show()
        }
    }

    private fun showForceSyncDialog() {
        context?.let {
            // The upload result comes back on forceSyncStatus, where the observer shows the done
            // toast or an error.
            NorreRexAnalytics.newEvent("menu_force_sync").sendLog()
            MaterialDialog.Builder(it)
                .content(R.string.force_sync_content)
                .positiveText(getString(R.string.dialog_action_ok))
                .positiveColorRes(R.color.colorPrimary)
                .onPositive { _, _ ->
                    syncViewModel.forceUploadInspection()
                    // Only a progress toast is shown here; the force-sync row is disabled and
                    // re-enabled by the StartSync and EndSync statuses.
                    toastExtended(R.string.force_sync_progress)
                }
                .show().setCanceledOnTouchOutside(false)
        }
    }

    // Shown when the pre-logout upload failed. Logging out from here skips the upload, and the
    // negative button opens the support request screen instead. It logs the same event name as the
    // logout dialog.
    private fun showUnsyncedDataDialog() {
        context?.let {
            NorreRexAnalytics.newEvent("menu_log_out").sendLog()
            MaterialDialog.Builder(it)
                .title(R.string.unsynced_data)
                .content(R.string.unsynced_data_logout)
                .positiveText(getString(R.string.action_logout))
                .positiveColorRes(R.color.colorRed)
                .negativeText(R.string.contact_support)
                .negativeColorRes(R.color.colorPrimary)
                .onPositive { _, _ ->
                    didPressLogout = true
                    // Logs out directly, without another upload attempt.
                    mainViewModel.logout()
                }
                .onNegative { _, _ ->
                    didPressLogout = false
                    navigateToReportAnIssue()
                }
                .neutralText(R.string.dialog_action_cancel)
                .show()
        }
    }

    // Subscription
    fun populateButtonUpgrade(){
        // Shown only when the main view model reports an SSOUser status.
        requireView().findViewById<MaterialButton>(R.id.btnUpgrade).visibility = View.VISIBLE
        requireView().findViewById<MaterialButton>(R.id.btnUpgrade).setOnClickListener {
            NorreRexAnalytics.newEvent("menu_upgrade").sendLog()
            findNavController().navigate(R.id.action_mainFragment_to_stripePaymentCheckoutFragment)
        }
    }

    fun showLoadingDialog(title: String, message: String) {
        // When a dialog already exists, its title and text are replaced and it is shown again.
        // Otherwise Utils builds a new one, which is kept for later calls.
        loadingDialog?.let {
            it.setTitle(title)
            it.setContent(message)
            it.show()
        } ?: run {
            loadingDialog = Utils.showLoadingDialog(context, title, message, false)
        }
    }

    fun hideLoadingDialog() {
        loadingDialog?.let {
            // Dismisses only when it is showing, and keeps the instance for reuse.
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    fun onDarkModeEnabled(isEnabled: Boolean){
        // setDefaultNightMode applies to the whole app and can recreate running activities, this
        // one included.
        if (isEnabled) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }
    }

    fun navigateToSettingsConfig(){
        // Below Android Q nothing happens. If no activity handles the battery saver intent, the
        // exception is caught and printed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                val intent = Intent(android.provider.Settings.ACTION_BATTERY_SAVER_SETTINGS)
                startActivity(intent)
            } catch (ignored: ActivityNotFoundException) { ignored.printStackTrace()}
        }
    }

    // MVVM

    private fun setupViewModel() {
        Timber.d("settings: setupViewModel")

        // canAuthenticate returns BIOMETRIC_SUCCESS only when the hardware is available and a
        // biometric is enrolled, so the stored flag is false in every other case.
        mainViewModel.setIsBiometricHardwarePresent(BiometricManager.from(requireContext()).canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS)

        // Observers are tied to viewLifecycleOwner, so they detach with the view and are
        // registered again in the next onViewCreated.
        syncViewModel.status.observe(viewLifecycleOwner){
            when (it) {
                is SyncStatus.StartSync -> {
                    // The force-sync row is disabled while any sync runs. It is re-enabled at
                    // EndSync unless continuation says more syncing follows.
                    adapter?.refreshForceSyncRow(false)
                }
                is SyncStatus.EndSync -> {
                    if (!it.continuation) {
                        adapter?.refreshForceSyncRow(true)
                    }
                }
                is SyncStatus.LogoutSuccess -> {
                    // Ignored unless this fragment's dialog started the logout. An upload or HTTP
                    // error opens the unsynced-data dialog, any other error does nothing, and no
                    // error completes the logout.
                    if (didPressLogout) {
                        it.error?.let { error ->
                            if (error is SyncViewModel.SyncUploadException || error is HttpException) {
                                showUnsyncedDataDialog()
                            }
                            return@observe
                        } ?: run {
                            mainViewModel.logout()
                        }
                    }
                }
                is SyncStatus.MobileSettingsSync -> {
                    // A null setting value is ignored.
                    it.setting.value ?: return@observe
                    val old = adapter?.items?.toList()
                    val new = mainViewModel.generateSettingsList()

                    // The list is replaced only when the row count changes, for example from 12 to
                    // 13. Same-size changes to row contents are not applied here.
                    if (old?.size != new.size) {
                        adapter?.set(new)
                    }
                }
            }
        }

        syncViewModel.forceSyncStatus.observe(viewLifecycleOwner){
            when (it) {
                is SyncStatus.ForceSyncResponse -> {
                    // Any error returns before the success toast. An upload failure with a
                    // reason, or an HTTP error, shows a message.
                    it.error?.let { error ->
                        if (error is SyncViewModel.SyncUploadException) {
                            // An upload failure with no reason shows nothing.
                            error.reason?.let { reason -> toast(reason) }
                        } else if(error is HttpException) {
                            // Shows the HTTP code, for example "Status code: 500". Errors of any
                            // other type return with no toast.
                            toast("Status code: ${error.code()}")
                        }

                        return@observe
                    } ?: run {
                        toast(R.string.sync_upload_inspections_done)
                    }
                }
            }
        }

        mainViewModel.status.observe(viewLifecycleOwner){
            when (it) {
                is MainStatus.LoadProfile -> {
                    // Fills the header from the loaded profile; this is the status that onResume's
                    // loadProfile triggers.
                    populateProfile(it.profile.getFullName(), it.profile.email, it.profile.icon, it.clientServer)
                }
                is MainStatus.SSOUser -> populateButtonUpgrade()
            }
        }
    }

    companion object {
        val REQUEST_SETTINGS_ACTIVITY = 3235
    }
}
