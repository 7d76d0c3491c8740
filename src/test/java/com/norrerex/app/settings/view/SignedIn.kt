package com.norrerex.app.settings.view

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.norrerex.app.auth.AuthViewModel
import com.norrerex.app.auth.view.AuthRootActivity
import com.norrerex.app.core.v2.RootNavigationActivity
import com.norrerex.app.util.PreferenceHelper
import com.norrerex.app.util.ViewModelFactory
import org.mewe.norrerex.R
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.backend.BackendServer
import standin.keystore.AndroidKeyStoreProvider
import java.time.Duration

/**
 * For the menu's tests: a fresh install (the preferences, which outlive a test, cleared) on a device that is online, the backend stand-in (one per test run), the app pointed at it as the change-server
 * setting does, the seed user signed in through the sign-in screen's view model, and the home screen started
 * as the sign-in screen starts it, on its menu tab.
 */
class SignedIn(user: String = "1001", password: String = "Kitchen#2024") {
    val app = RuntimeEnvironment.getApplication()
    val prefs: PreferenceHelper = PreferenceHelper.getInstance(app)
    val home: ActivityController<RootNavigationActivity>

    init {
        AndroidKeyStoreProvider.install()
        prefs.clearAllPreferences()
        app.sendStickyBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, ConnectivityManager.TYPE_WIFI))
        System.setProperty("norrerex.standin.url", url)
        prefs.newServerDomain = url
        val auth = Robolectric.buildActivity(AuthRootActivity::class.java).setup().get()
        ViewModelProvider(auth, ViewModelFactory(auth))[AuthViewModel::class.java].run {
            setAuthOption(AuthViewModel.AuthOptions.EMPLOYEE_ID)
            login(user, password, false)
        }
        val intent = until { shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == RootNavigationActivity::class.java.name } }
        home = Robolectric.buildActivity(RootNavigationActivity::class.java, intent).setup()
        settle(5000)
        home.get().findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.menu
        settle(1000)
    }

    /** Runs the main looper and the app's background work for [millis] of app time. */
    fun settle(millis: Long = 1000) {
        repeat((millis / 100).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /** Settles until [get] answers, for at most 30 s of app time. */
    fun <T> until(get: () -> T?): T {
        repeat(300) { get()?.let { return it }; settle(100) }
        return get() ?: throw AssertionError("timed out")
    }

    /** The shown view of the home screen or a dialog whose text is [text]. */
    fun view(text: String, root: View = home.get().window.decorView): View? =
        if (root is TextView && root.isShown && root.text.toString() == text) root
        else (root as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { view(text, g.getChildAt(it)) } }

    /** Clicks the view showing [text], or the nearest of its parents that takes clicks. */
    fun tap(text: String, root: View = home.get().window.decorView) {
        var v: View? = until { view(text, root) }
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        v!!.performClick()
        settle()
    }

    companion object {
        val url = "http://127.0.0.1:${BackendServer().start(0)}/"
    }
}
