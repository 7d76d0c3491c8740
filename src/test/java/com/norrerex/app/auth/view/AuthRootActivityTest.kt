/*
 * Drives AuthRootActivity's sign-in and sign-up screens under Robolectric, with the Backend rule
 * supplying the server and the preferences the assertions read. The tests reach a page of the view
 * pager through launch and choose, type into fragment views by id, click, and then wait with
 * settle for a dialog text, a pager index, a preference or a started activity. The pager indices
 * these tests see are 1 after the welcome choice, 2 for the sign-in form and 3 for the profile
 * form. The helper opened drains started activities into the shared started list, so a later check
 * still finds an activity the app started earlier in the same test.
 */
package com.norrerex.app.auth.view

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Intent
import android.hardware.biometrics.BiometricManager
import android.net.Uri
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import com.google.firebase.auth.FirebaseAuth
import com.norrerex.app.DeviceBiometricPrompt
import com.norrerex.app.auth.dialogText
import com.norrerex.app.auth.startedIntents
import com.norrerex.app.auth.view.fragments.AuthFragment
import com.norrerex.app.auth.view.fragments.SetProfileFragment
import com.norrerex.app.auth.view.fragments.SignInFragment
import com.norrerex.app.auth.view.fragments.WelcomeFragment
import com.norrerex.app.core.v2.RootNavigationActivity
import com.norrerex.app.settings.view.adapter.SettingsAdapter
import com.norrerex.app.synchronization.di.SyncStatus
import com.norrerex.app.main.Backend
import com.norrerex.app.main.clickText
import com.norrerex.app.main.confirm
import com.norrerex.app.main.settle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.mewe.norrerex.R
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowToast
import zendesk.support.requestlist.RequestListActivity

@RunWith(RobolectricTestRunner::class)
class AuthRootActivityTest {

    /**
     * JUnit rule; the tests read its prefs, url and call members to check what the app stored or
     * sent.
     */
    @get:Rule
    val backend = Backend()

    private lateinit var activity: AuthRootActivity
    /**
     * Collects every intent read by opened; startedIntents hands each intent out only once, so
     * without this list a second check would miss an activity already drained by the first.
     */
    private val started = ArrayList<Intent>()

    private fun launch() {
        // setup takes the activity through create, start and resume and makes it visible before
        // the pause lets pending work run.
        activity = Robolectric.buildActivity(AuthRootActivity::class.java).setup().get()
        settle(500)
    }

    /**
     * first throws if no fragment of that type is attached, so a navigation that went wrong fails
     * here with that exception.
     */
    private fun <T : Fragment> page(type: Class<T>): T = activity.supportFragmentManager.fragments.filterIsInstance(type).first()

    /**
     * Every click is followed by a 500 pause, so the next step sees the result of the click.
     */
    private fun Fragment.click(id: Int) {
        requireView().findViewById<View>(id).performClick()
        settle(500)
    }

    /**
     * Typing does not pause; text set here is in place before the next click reads it.
     */
    private fun Fragment.type(id: Int, text: String) = requireView().findViewById<EditText>(id).setText(text)

    private fun pageShown() = activity.findViewById<ViewPager2>(R.id.pager).currentItem

    /**
     * Appends newly started intents and then checks all of them, so the condition holds once any
     * started intent names the class; settle's boolean is what the tests assert.
     */
    private fun opened(type: Class<*>) = settle { started.addAll(startedIntents()); started.any { it.component?.className == type.name } }

    /** Welcome, then sign-in or sign-up, then the given way of signing in. */
    private fun choose(signIn: Boolean, option: Int): SignInFragment {
        // Both the sign-in and the sign-up path end on SignInFragment; in the sign-up test that
        // fragment also has the confirm-password field.
        launch()
        page(WelcomeFragment::class.java).click(if (signIn) R.id.btnSignIn else R.id.btnSignUp)
        page(AuthFragment::class.java).click(option)
        return page(SignInFragment::class.java)
    }

    @Test
    fun welcomeOffersSignInOrSignUpAndTheLinks() {
        launch()
        page(WelcomeFragment::class.java).click(R.id.btnSignUp)
        val auth = page(AuthFragment::class.java)
        // Choosing sign-up from the welcome page moves the pager to index 1.
        assertEquals(1, pageShown())
        // After sign-up the employee button is hidden; the menu's sign-in item below brings it
        // back.
        assertEquals(View.GONE, auth.requireView().findViewById<View>(R.id.btnSignEmployee).visibility)

        shadowOf(activity).clickMenuItem(R.id.menuSignIn)
        settle(500)
        assertEquals(View.VISIBLE, auth.requireView().findViewById<View>(R.id.btnSignEmployee).visibility)

        // Clicks the first clickable span in the privacy and policy text and checks the data URI
        // of the activity it starts.
        val links = auth.requireView().findViewById<TextView>(R.id.tvPrivacyAndPolicy)
        (links.text as Spanned).getSpans(0, links.text.length, ClickableSpan::class.java)[0].onClick(links)
        assertEquals(Uri.parse("https://www.app-site.example/privacy/"), shadowOf(activity).nextStartedActivity.data)
    }

    @Test
    fun employeeLoginShowsTheServersErrorThenGoesHome() {
        // The first attempt uses a wrong password: the server's message appears in the top dialog
        // and the pager stays on page 2 with no login stored.
        val signIn = choose(true, R.id.btnSignEmployee)
        signIn.type(R.id.etEmail, "1001")
        signIn.type(R.id.etPassword, "wrong")
        signIn.click(R.id.btnSignIn)
        assertTrue(settle { dialogText().contains("Invalid username or password") })
        assertEquals(2, pageShown())
        assertFalse(backend.prefs.isLoggedIn)

        // Only the password is retyped, because the employee number typed above is still in its
        // field.
        signIn.type(R.id.etPassword, "Kitchen#2024")
        signIn.requireView().findViewById<CheckBox>(R.id.cbRememberPassword).isChecked = true
        signIn.click(R.id.btnSignIn)
        assertTrue(opened(RootNavigationActivity::class.java))
        assertTrue(backend.prefs.isLoggedIn)
        // After a successful login the stored host is the backend's url, agent id is 1 and the
        // saved credentials include the password, since remember password was checked.
        assertEquals(backend.url, backend.prefs.clientHost)
        assertEquals(1L, backend.prefs.agentId)
        assertTrue(backend.prefs.credentials.contains("Kitchen#2024"))
    }

    @Test
    fun emailSignInWithTheSeedsUserSendsTheFirebaseTokenToTheServer() {
        // a fresh install: no one signed in, the Firebase account the seed names already there
        FirebaseAuth.getInstance().signOut()
        val signIn = choose(true, R.id.btnSignEmail)
        signIn.type(R.id.etEmail, "jordan.lee@example.com")
        signIn.type(R.id.etPassword, "Harbor#2024")
        signIn.click(R.id.btnSignIn)
        assertTrue(opened(RootNavigationActivity::class.java))
        // The server's agent id for this email; the Google test signs in with an account of the
        // same address and expects the same id, 2.
        assertEquals(2L, backend.prefs.agentId)
    }

    @Test
    fun signUpChecksThePasswordThenSetsUpTheProfile() {
        // A four-character password first brings up the at-least-6 dialog; a longer matching pair
        // then moves the pager to the profile page, index 3.
        val signUp = choose(false, R.id.btnSignEmail)
        signUp.type(R.id.etEmail, "alex.kim@example.com")
        signUp.type(R.id.etPassword, "Ab1#")
        signUp.type(R.id.etConfirmPassword, "Ab1#")
        signUp.click(R.id.btnSignIn)
        assertTrue(settle { dialogText().contains(activity.getString(R.string.dialog_content_update_password_at_least_6)) })

        signUp.type(R.id.etPassword, "Kitchen#2025")
        signUp.type(R.id.etConfirmPassword, "Kitchen#2025")
        signUp.click(R.id.btnSignIn)
        assertTrue(settle { pageShown() == 3 })

        val profile = page(SetProfileFragment::class.java)
        profile.type(R.id.etFirstName, "Mary")
        profile.type(R.id.etLastName, "Stone")
        profile.click(R.id.btnSave)
        assertTrue(opened(RootNavigationActivity::class.java))
        // call returns a pair whose second element is the response body; it must hold the sign-up
        // email and the last name just saved.
        assertTrue(backend.call("GET", "account/profile").second.run { contains("alex.kim@example.com") && contains("\"lastName\":\"Stone\"") })
    }

    @Test
    fun phoneSignInWithTheSmsCodeGoesHome() {
        val signIn = choose(true, R.id.btnSignPhone)
        signIn.type(R.id.etPhoneNumber, "+1 555 012 3456")
        signIn.click(R.id.btnSignIn)
        // The first click asks for the code and shows the verification field; the second click,
        // with the code typed, signs in.
        assertEquals(View.VISIBLE, signIn.requireView().findViewById<View>(R.id.tilVerificationCode).visibility)
        signIn.type(R.id.etVerificationCode, "123456")
        signIn.click(R.id.btnSignIn)
        assertTrue(opened(RootNavigationActivity::class.java))
        // The profile's first name is the phone number exactly as typed.
        assertTrue(backend.call("GET", "account/profile").second.contains("\"firstName\":\"+1 555 012 3456\""))
    }

    @Test
    fun googleSignInUsesTheDevicesGoogleAccount() {
        // The device account must exist before launch so the Google sign-in activity can offer it.
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(Account("jordan.lee@example.com", "com.google"))
        launch()
        page(WelcomeFragment::class.java).click(R.id.btnSignIn)
        page(AuthFragment::class.java).click(R.id.btnSignGoogle)
        // The Google button starts an activity for a result; the test runs SignInHubActivity on
        // that intent and hands its result code and intent back to the auth activity.
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        val chooser = Robolectric.buildActivity(SignInHubActivity::class.java, request).setup().get()
        shadowOf(activity).receiveResult(request, shadowOf(chooser).resultCode, shadowOf(chooser).resultIntent)
        assertTrue(opened(RootNavigationActivity::class.java))
        assertEquals(2L, backend.prefs.agentId)
    }

    @Test
    fun forgotPasswordChecksTheEmailThenOpensSupport() {
        val signIn = choose(true, R.id.btnSignEmail)
        // Without an @ the address is rejected with a toast and nothing is opened; a full address
        // then opens the support request list.
        signIn.type(R.id.etEmail, "jordan.lee")
        signIn.click(R.id.tvForgotPassword)
        assertEquals(activity.getString(R.string.error_email_invalid), ShadowToast.getTextOfLatestToast())

        signIn.type(R.id.etEmail, "jordan.lee@example.com")
        signIn.click(R.id.tvForgotPassword)
        assertTrue(opened(RequestListActivity::class.java))
    }

    @Test
    @Config(shadows = [DeviceBiometricPrompt::class])
    fun fingerprintEnrolledFromTheMenuSignsInAgain() {
        val app = RuntimeEnvironment.getApplication()
        // The biometric manager reports that it can authenticate, and the prompt's session is
        // cleared so the waits below only see a prompt from this test.
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        DeviceBiometricPrompt.session = null
        // a device where no fingerprint sign-in was set up yet (these preferences outlive a sign-out, and earlier tests)
        backend.prefs.biometricScanningEnabled = false
        backend.prefs.lastRegisteredUserFingerprint = ""
        backend.prefs.encryptedUsernamePassword = ""
        val signIn = choose(true, R.id.btnSignEmployee)
        signIn.type(R.id.etEmail, "1001")
        signIn.type(R.id.etPassword, "Kitchen#2024")
        signIn.click(R.id.btnSignIn)
        assertTrue(opened(RootNavigationActivity::class.java))

        // Enrolment: the menu's fingerprint switch, then back on the news feed the prompt saves the credentials.
        val home = Robolectric.buildActivity(RootNavigationActivity::class.java, started.first { it.component?.className == RootNavigationActivity::class.java.name }).setup().get()
        settle { (home.syncViewModel.status.value as? SyncStatus.EndSync)?.continuation == false }
        val tabs = home.findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        tabs.selectedItemId = R.id.menu
        settle(1000)
        val menu = home.findViewById<RecyclerView>(R.id.rvSettings)
        // Finds the fingerprint row by its label; the row is scrolled to first because
        // findViewHolderForAdapterPosition returns null for a row not yet laid out.
        val row = (menu.adapter as SettingsAdapter).items.indexOfFirst { it.name == app.getString(R.string.tv_enable_fingerprint_scanning) }
        menu.scrollToPosition(row)
        settle(500)
        menu.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<View>(R.id.toggleMode).performClick()
        settle(500)
        tabs.selectedItemId = R.id.newsfeed
        // Going back to the news feed must bring up the prompt; invoking its session must then
        // fill the encrypted credentials.
        assertTrue(settle { DeviceBiometricPrompt.session != null })
        DeviceBiometricPrompt.session!!()
        assertTrue(settle { backend.prefs.encryptedUsernamePassword.isNotEmpty() })

        // Quick sign-in after a log out: the sign-in screen's prompt opens the saved credentials and signs in with them.
        val session = backend.prefs.publicKey
        tabs.selectedItemId = R.id.menu
        settle(1000)
        home.clickText(app.getString(R.string.action_logout))
        confirm()
        // Cleared so opened cannot match the RootNavigationActivity intent of the first sign-in.
        started.clear()
        choose(true, R.id.btnSignEmployee)
        // The sign-in page brings up the prompt by itself; invoking the session must reach the
        // home screen without typing.
        assertTrue(settle { DeviceBiometricPrompt.session != null })
        DeviceBiometricPrompt.session!!()
        assertTrue(opened(RootNavigationActivity::class.java))
        assertNotEquals(session, backend.prefs.publicKey)
    }
}
