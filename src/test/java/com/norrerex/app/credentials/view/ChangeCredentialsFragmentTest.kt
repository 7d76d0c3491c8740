/*
 * Signs in through the auth screens as employee 1003 and catches the Intent that sign-in starts.
 * It then launches RootNavigationActivity with that Intent and drives its change-password form. A
 * 4-character password must raise the at-least-6 dialog. A longer one must leave account/status
 * answering "[]", move rootNavHost to mainFragment and leave the prefs logged in. The Backend rule
 * supplies the server and the prefs the app reads.
 */
package com.norrerex.app.credentials.view

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import com.norrerex.app.auth.dialogText
import com.norrerex.app.auth.startedIntents
import com.norrerex.app.auth.view.AuthRootActivity
import com.norrerex.app.auth.view.fragments.AuthFragment
import com.norrerex.app.auth.view.fragments.SignInFragment
import com.norrerex.app.auth.view.fragments.WelcomeFragment
import com.norrerex.app.core.v2.RootNavigationActivity
import com.norrerex.app.main.Backend
import com.norrerex.app.main.settle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.mewe.norrerex.R
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChangeCredentialsFragmentTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun forcedPasswordChangeAfterLoginChecksTheLengthThenGoesHome() {
        val auth = Robolectric.buildActivity(AuthRootActivity::class.java).setup().get()
        // Looks up a page among the fragments of auth's support fragment manager only. first()
        // throws if no fragment of that type is attached, and requireView() throws if it has no
        // view.
        fun <T : Fragment> page(type: Class<T>) = auth.supportFragmentManager.fragments.filterIsInstance(type).first().requireView()
        page(WelcomeFragment::class.java).findViewById<View>(R.id.btnSignIn).performClick()
        // The pause lets the navigation to AuthFragment finish before page() searches for it.
        settle(500)
        page(AuthFragment::class.java).findViewById<View>(R.id.btnSignEmployee).performClick()
        settle(500)
        page(SignInFragment::class.java).run {
            findViewById<EditText>(R.id.etEmail).setText("1003")
            findViewById<EditText>(R.id.etPassword).setText("Welcome#1")
            findViewById<View>(R.id.btnSignIn).performClick()
        }
        // Each poll's intents are appended to started, so the wait ends as soon as any poll has
        // returned one.
        val started = ArrayList<Intent>()
        assertTrue(settle { started += startedIntents(); started.isNotEmpty() })

        // The activity is built from the first started Intent, so it sees the extras that sign-in
        // put on it.
        val root = Robolectric.buildActivity(RootNavigationActivity::class.java, started.first()).setup().get()
        settle(1000)
        // Puts the same value in both fields, so a mismatch can't be what rejects it and only the
        // length rule is tested.
        fun change(password: String) {
            root.findViewById<EditText>(R.id.et_new_password).setText(password)
            root.findViewById<EditText>(R.id.et_confirm_password).setText(password)
            root.findViewById<View>(R.id.container_change_credentials).performClick()
        }
        // "Ab1#" is 4 characters, below the minimum of 6, so the dialog must show that minimum's
        // text.
        change("Ab1#")
        assertTrue(settle { dialogText().contains(root.getString(R.string.dialog_content_update_password_at_least_6)) })

        // "Harbor#2025" is 11 characters, so it passes the length check.
        change("Harbor#2025")
        // second is the response body. The test waits until account/status answers an empty array.
        assertTrue(settle { backend.call("GET", "account/status").second == "[]" })
        assertTrue(settle { Navigation.findNavController(root, R.id.rootNavHost).currentDestination?.id == R.id.mainFragment })
        assertEquals(true, backend.prefs.isLoggedIn)
    }
}
