package com.norrerex.app.settings.view

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.norrerex.app.core.v2.RootNavigationActivity
import com.norrerex.app.main.Backend
import com.norrerex.app.main.settle
import com.norrerex.app.main.signIn
import com.norrerex.app.main.views
import org.mewe.norrerex.R
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** The home screen on its menu tab, signed in as employee 1001 ([signIn]) on a device that is online. */
fun Backend.menu(): ActivityController<RootNavigationActivity> {
    RuntimeEnvironment.getApplication().sendStickyBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION)
            .putExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, ConnectivityManager.TYPE_WIFI))
    return signIn().also {
        it.get().findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.menu
        settle(1000)
    }
}

/** Taps [text] in [root], the dialog that shows unless given. */
fun tap(text: String, root: View = ShadowDialog.getLatestDialog().window!!.decorView) {
    var view = views(root).first { it is TextView && it.isShown && it.text.toString() == text }
    while (!view.hasOnClickListeners()) view = view.parent as View
    view.performClick()
    settle(1000)
}

/** The switch of the menu row named [row]. */
fun Activity.switchOf(row: String): SwitchMaterial = (views(window.decorView).first { it is TextView && it.text.toString() == row }
        .parent.parent as View).findViewById(R.id.toggleMode)
