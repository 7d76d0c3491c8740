/*
 * Hosts the root navigation graph and decides, from the launch extras, whether to open a
 * destination directly or play a confetti animation. A connectivity receiver is registered in
 * onCreate and unregistered in onDestroy, and it forwards every broadcast to the three
 * activity-scoped view models. Observers set up at the end of onCreate react to their status
 * streams: they chain sync rounds, send the user back to login, and start
 * CriteriaNavigationActivity for an inspection that arrived through the intent action. Each
 * onResume starts an upload, unless the avatar flag is set, and re-checks that action.
 */
package com.norrerex.app.core.v2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import com.norrerex.app.BaseActivity
import com.norrerex.app.auth.view.AuthRootActivity
import com.norrerex.app.main.MainViewModel
import com.norrerex.app.main.view.MainFragmentDirections
import com.norrerex.app.newinspection.NewInspectionViewModel
import com.norrerex.app.splash.di.SplashStatus
import com.norrerex.app.synchronization.SyncViewModel
import com.norrerex.app.synchronization.di.SyncStatus
import com.norrerex.app.util.Utils
import com.norrerex.app.util.ViewModelFactory
import com.norrerex.app.util.toast
import com.github.jinatonic.confetti.ConfettiManager
import com.github.jinatonic.confetti.ConfettiSource
import com.github.jinatonic.confetti.ConfettoGenerator
import com.github.jinatonic.confetti.confetto.BitmapConfetto
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.mewe.norrerex.R
import timber.log.Timber
import kotlin.math.min

class RootNavigationActivity : BaseActivity() {

    lateinit var fragment: Fragment
    /**
     * Each view model is created on first access through ViewModelFactory and is scoped to this
     * activity, so the receiver and the observers share the same instances.
     */
    private val newInspectionViewModel: NewInspectionViewModel by lazy {
        ViewModelProvider(this, ViewModelFactory(this)).get(NewInspectionViewModel::class.java)
    }
    private val mainViewModel: MainViewModel by lazy {
        ViewModelProvider(this, ViewModelFactory(this)).get(MainViewModel::class.java)
    }
    internal val syncViewModel: SyncViewModel by lazy {
        ViewModelProvider(this, ViewModelFactory(this)).get(SyncViewModel::class.java)
    }

    /**
     * When true, onResume skips the inspection upload it would otherwise start.
     */
    var isAvatarChooserItemClicked = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_root_navigation)
        // Registered before the view models are touched, and paired with unregisterReceiver in
        // onDestroy.
        registerReceiver(networkStateReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        // The branches below are exclusive and are checked in a fixed order: password change,
        // inspection done, upgrade, avatar chooser, then crop photo. For example, if both
        // extra_upgrade and choose_avatar are true, only the upgrade page opens.
        if (intent.extras != null) {
            val fromLogin = intent.extras?.getBoolean("fromLogin", false) ?: false
            syncViewModel.setFromLogin(fromLogin)
            val oldPassword = intent.extras?.getString("oldPassword")
            val inspectionDone = intent.extras?.getBoolean("com.norrerex.app.inspection.categories.done") ?: false
            val GoToUpgradePage = intent.extras?.getBoolean("extra_upgrade") ?: false
            val GoToUploadPhotoPage = intent.extras?.getBoolean("choose_avatar") ?: false
            val avatarFileName = intent.extras?.getString("fileName")
            // The direct change-credentials route needs both a non-null oldPassword and fromLogin
            // set to true.
            if (oldPassword != null && fromLogin) {
                try {
                    Navigation.findNavController(this, R.id.rootNavHost).navigate(
                        MainFragmentDirections
                            .actionMainFragmentToChangeCredentialsFragment(
                                true,
                                oldPassword
                            )
                    )
                } catch (illegalArgEx: IllegalArgumentException) {
                    illegalArgEx.printStackTrace()
                    // The fallback reuses the whole extras bundle as arguments and pops
                    // mainFragment, unlike the generated directions above.
                    val extra = intent.extras
                    navigation(
                        R.id.mainFragment,
                        R.id.action_mainFragment_to_changeCredentialsFragment, extra
                    )
                }

            } else if (inspectionDone) {
                // Confetti plays only when the main view model reports special effects enabled;
                // otherwise a finished inspection causes no navigation here.
                if (mainViewModel.isSpecialEffectEnabled) {
                    generateConfetti()
                }
            } else if (GoToUpgradePage) {
                navigation(
                    R.id.mainFragment,
                    R.id.action_mainFragment_to_stripePaymentCheckoutFragment, null
                )
            } else if (GoToUploadPhotoPage) {
                navigation(
                    R.id.mainFragment,
                    R.id.action_mainFragment_to_avatarFragment, null
                )
            } else if (!avatarFileName.isNullOrEmpty()){
                val extra = intent.extras
                navigation(
                    R.id.mainFragment,
                    R.id.action_mainFragment_to_cropPhotoFragment, extra
                )
            }
        }
        setupViewModel()
    }

    /**
     * Reads the activity's own intent, not the bundle, to test the action, so it acts only for
     * that exact action string. The "value" extra may be null and is passed on as is.
     */
    private fun getInspections(bundle:Bundle) {
        val action = intent.action
        if (action != null && action == "org.mewe.norrerex.action.NEW_INSPECTION") {
            val value = bundle.getString("value")
            Timber.d("INSPECTION RECEIVED: WITH DATA: $value")
            newInspectionViewModel.onInspectionReceived(value)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isAvatarChooserItemClicked) {
            Timber.d("sync problem: root navigation activity onResume upload inspections")
            // Runs on every resume, including the first one after onCreate.
            syncViewModel.uploadInspections(false)
        }
        // An empty Bundle stands in when the intent has no extras, so getInspections always
        // receives a non-null bundle.
        getInspections(intent?.extras ?: Bundle())
    }

    private val networkStateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            newInspectionViewModel.setOnNetworkChange(intent)
            mainViewModel.setOnNetworkChange(intent)
            syncViewModel.setOnNetworkChange(intent)
        }
    }

    override fun onDestroy() {
        unregisterReceiver(networkStateReceiver)
        super.onDestroy()
    }

    /**
     * Pops the back stack up to and including startFragmentId before navigating, so Back does not
     * return to it. An IllegalArgumentException from the controller, for example an action not
     * reachable from the current destination, is printed and the navigation is dropped.
     */
    fun navigation(startFragmentId: Int, destinationId: Int, bundle: Bundle?) {
        try {
            val navOptions = NavOptions.Builder().setPopUpTo(startFragmentId, true).build()
            Navigation.findNavController(this, R.id.rootNavHost).navigate(destinationId, bundle, navOptions)
        } catch (illegalArgEx: IllegalArgumentException) {
            illegalArgEx.printStackTrace()
        }
    }

    /**
     * Does nothing when there is no support action bar.
     */
    internal fun dialogHomeUpIndicator() {
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp)
    }

    private fun setupViewModel() {
        val status = syncViewModel.status
        status.observe(this, Observer {
            if (it is SyncStatus.UnsetLoginBundleFlag) {
                // Setting fromLogin to false on the activity's intent means that a later read of
                // these extras, such as the intent kept across recreation, no longer counts as
                // coming from login. Nothing is changed when the intent has no extras.
                intent.extras?.let { intent.putExtra("fromLogin", false) }
            } else if (it is Status.Success<*>) {
                Timber.d("status: success")
            } else if (it is Status.Error) {
                Timber.d("status: success")
                it.error?.localizedMessage?.let {
                    toast(it)
                }
            } else if (it is Status.Loading) {
                if (it.show)
                    Timber.d("status: Loading")
                else
                    Timber.d("status: finish Loading")
            } else if (it is SyncStatus.ReloginUser) {
                navigateToLogin(it.email)
            } else if (it is SyncStatus.EndSync) {
                Timber.d("sync problem: end sync rootNav ${it.continuation} ")
                // A true continuation starts another sync round, so rounds keep chaining until one
                // ends without continuation. Only then are pending inspection deletions checked.
                if (it.continuation) {
                    syncViewModel.sync()
                } else {
                    mainViewModel.checkPendingInspectionsToBeDeleted()
                }
            }
        })
        syncViewModel.onNetworkChange.observe(this, Observer {
            if (it == true) {
                // The upload waits one second after the network is reported available. The
                // coroutine belongs to lifecycleScope and is cancelled if the activity is
                // destroyed first.
                lifecycleScope.launch {
                    delay(1000)
                    Timber.d("sync problem: root navigation activity onNetworkchange upload inspections")
                    syncViewModel.uploadInspections(false)
                }

            }

        })
        // The main view model can also demand a relogin, which is handled the same way as the sync
        // one.
        mainViewModel.status.observe(this, Observer {
            if (it is SyncStatus.ReloginUser) {
                navigateToLogin(it.email)
            }
        })

        newInspectionViewModel.status.observe(this, Observer {
            when (it) {
                is SplashStatus.NavigateToInspectionView -> {
                    newInspectionViewModel.resetStatus()
                    // Clearing the action makes the next onResume's getInspections fail its action
                    // test, so the same inspection is not delivered again.
                    intent.action=null
                    intent.putExtras(bundleOf())
                    startActivity(
                        Intent(this, CriteriaNavigationActivity::class.java)
                            .putExtra("entityId", it.entityId)
                            .putExtra("is_history", false)
                            .putExtra("show_welcome_message", true)
                            .putExtra("checklist_criteria_id", -1L)
                            .putExtra("last_known_network_availability",mainViewModel.hasNetworkConnection)
                    )
                }
            }
        })
    }

    /**
     * Shows the session-expired toast, then starts the auth screen in a new task with the email,
     * which may be null. This activity is not finished here.
     */
    fun navigateToLogin(email: String?) {
        toast(R.string.dialog_content_session_expired)
        startActivity(
            Intent(this, AuthRootActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("email", email)
        )
    }

    /**
     * Waits one second, then picks the fall speed. On a tablet at API 23 or lower, a 800x1280
     * screen gives min 800, which is ≤ 800, so velocity and acceleration are both 500. A 1200x1920
     * tablet, or any other device, gets velocity 600 and acceleration 2000.
     */
    fun generateConfetti() {
        lifecycleScope.launch {
            delay(1000L)
            var dropVelocity: Float
            var dropAcceleration: Float
            // Older tablets with small screens get slower confetti
            if ((Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) && Utils.isTablet(this@RootNavigationActivity)) {
                val windowManager =
                    getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val display = windowManager.defaultDisplay
                val metrics = DisplayMetrics()
                display.getMetrics(metrics)
                Timber.d("widthPixels: ${metrics.widthPixels}, heightPixels: ${metrics.heightPixels}")
                if (min(metrics.widthPixels, metrics.heightPixels) <= 800) {
                    dropVelocity = 500f
                    dropAcceleration = 500f
                } else {
                    dropVelocity = 600f
                    dropAcceleration = 2000f
                }
            } else {
                dropVelocity = 600f
                dropAcceleration = 2000f
            }
            Timber.d("dropVelocity: $dropVelocity")
            // The generator picks one of these bitmaps at random for each confetto, so the list
            // must be non-empty; nextInt(0) throws.
            val bitmap = CoEmoji.generateEmojiBitmaps(this@RootNavigationActivity)
            val generator = ConfettoGenerator {
                val randomBitmap = bitmap[it.nextInt(bitmap.size)]
                return@ConfettoGenerator BitmapConfetto(randomBitmap)
            }
            // The emitter is a horizontal line across the full width of root at y = -6, just above
            // its top edge. root.width is read at this point, after the delay. Emitting for 1650
            // ms at 80 per second gives about 132 confetti, falling straight down with no
            // horizontal velocity.
            val root = findViewById<ConstraintLayout>(R.id.root)
            val confettoManager = ConfettiManager(
                this@RootNavigationActivity,
                generator,
                ConfettiSource(0, -6, root.width, -6), root
            )
                .setEmissionDuration(1650)
                .setEmissionRate(80f)
                .setVelocityX(0f, 0f)
                .setVelocityY(dropVelocity, dropVelocity)
                .setRotationalVelocity(100f, 180f)
                .setTouchEnabled(true)
                .setAccelerationY(dropAcceleration, dropAcceleration)
                .animate()

            // The manager is terminated 30 seconds after it starts, which clears any confetti
            // still on screen, unless the activity is destroyed earlier and the coroutine is
            // cancelled.
            delay(30000)
            confettoManager.terminate()
        }

    }


}
