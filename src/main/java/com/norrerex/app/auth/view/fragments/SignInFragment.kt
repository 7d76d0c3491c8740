/*
 * Runs the app's sign-in screen, which offers three sign-in routes (email, phone, employee ID) and
 * two sign-up routes (email, phone). It reuses one inflated layout for all of them: each route
 * shows or hides fields and replaces the button's click handler. The AuthViewModel is shared with
 * the host activity and records the active route and whether the user is signing in or signing up.
 * Observers registered in setupViewModel rebuild the form when either value changes, and also fill
 * in saved passwords. Phone routes tidy the typed number and pass it to Firebase phone
 * verification, whose callbacks either finish at once or switch the form to code entry. The
 * employee route can also read stored credentials through a biometric prompt, whose cipher and
 * prompt objects must be built by initBiometric before showDialogPrompt runs.
 */
package com.norrerex.app.auth.view.fragments

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.telephony.TelephonyManager
import android.text.Editable
import android.text.TextWatcher
import android.util.Base64
import android.util.Patterns
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.annotation.RequiresApi
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import com.norrerex.app.BaseActivity
import com.norrerex.app.BaseFragment
import com.norrerex.app.analytics.NorreRexAnalytics
import com.norrerex.app.auth.AuthViewModel
import com.norrerex.app.auth.view.AuthRootActivity
import com.norrerex.app.core.v2.Status
import com.norrerex.app.util.CustomCryptographyManager
import com.norrerex.app.util.ViewModelFactory
import com.norrerex.app.util.toast
import com.google.firebase.FirebaseException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider

import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_auth_signin.view.*

import org.mewe.norrerex.R

import timber.log.Timber

import zendesk.support.request.RequestActivity
import zendesk.support.requestlist.RequestListActivity

class SignInFragment : BaseFragment() {

    /**
     * The ViewModel is scoped to the activity's ViewModelStore, so this fragment shares one
     * AuthViewModel with the host activity. It is created lazily on first use because
     * requireActivity throws before the fragment is attached.
     */
    private val authViewModel: AuthViewModel by lazy {
        ViewModelProvider(
            requireActivity() as ViewModelStoreOwner,
            ViewModelFactory(activity as BaseActivity)
        ).get(AuthViewModel::class.java)
    }

    /**
     * These five lateinit fields are assigned only in initBiometric and createBiometricPrompt.
     * Those run only in employee sign-in mode on API 23+. Reading the fields before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var biometricPrompt: BiometricPrompt
    private lateinit var promptInfo: BiometricPrompt.PromptInfo
    private lateinit var cryptographyManager: CustomCryptographyManager
    private lateinit var executor: Executor
    private lateinit var biometricManager: BiometricManager
    /**
     * Holds the country calling code without "+", found in onCreate. It stays null when the phone
     * is not GSM or no entry matches, and then phone fields start as a bare "+".
     */
    private var countryCode: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (requireActivity() as AuthRootActivity).fragment = this

        val tmg = activity?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // The network country ISO is read only on GSM phones; on other phone types countryCode
        // stays null.
        if (tmg.phoneType == TelephonyManager.PHONE_TYPE_GSM) {

            Timber.d("phone: countryIso: ${tmg.networkCountryIso}")

            // The first country_codes entry whose text contains the ISO (case-insensitive
            // substring match) wins, and the part before its first comma is kept. For example, an
            // entry "44,GB" with ISO "gb" gives "44". The isNotEmpty check stops an empty ISO from
            // matching the first entry, since every string contains "".
            countryCode = resources.getStringArray(R.array.country_codes).firstOrNull {
                tmg.networkCountryIso.isNotEmpty() && it.contains(tmg.networkCountryIso, true)
            }?.split(",")?.get(0)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_auth_signin, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers are registered here, not in onCreate, because they use requireView() and are
        // bound to viewLifecycleOwner, which exist only once the view is created.
        setupViewModel()
    }

    /**
     * Clears every input so text never carries over when the mode changes. Clearing etEmail also
     * fires any TextWatcher already attached to it.
     */
    private fun resetViews() {
        requireView().etEmail.setText("")
        requireView().etPassword.setText("")
        requireView().etConfirmPassword.setText("")
        requireView().etPhoneNumber.setText("")
        requireView().etVerificationCode.setText("")
    }

    private fun setupViewsSignUp() {
        // There is no EMPLOYEE_ID branch because sign-up exists only for email and phone. That
        // option, or a null one, only logs an error and leaves the form as it was.
        when (authViewModel.lastAuthOption) {
            AuthViewModel.AuthOptions.EMAIL -> setupViewsSignUpEmail()
            AuthViewModel.AuthOptions.PHONE -> setupViewsSignUpPhone()
            else -> Timber.e("cannot determine auth in option")
        }
    }

    private fun setupViewsSignUpEmail() {

        NorreRexAnalytics.newScreen(requireActivity(), "screen_email").sendLog()

        resetViews()

        // Email sign-up shows the username, password and confirm-password fields. It hides
        // remember-me, forgot-password, phone and code, so the userPassword observer never fills
        // this form.
        requireView().tilConfirmPassword.isVisible = true
        requireView().tilPhoneNumber.isVisible = false

        requireView().tilPassword.isVisible = true
        requireView().tilUsername.isVisible = true

        requireView().cbRememberPassword.isVisible = false
        requireView().tvForgotPassword.isVisible = false

        requireView().tilVerificationCode.isVisible = false
        requireView().tvDetail.isVisible = false

        requireView().btnSignIn.setText(R.string.action_sign_up_now)
        requireView().tvHeader.setText(R.string.sign_up_email)
        requireView().etEmail.setHint(R.string.request_tv_email)
        requireView().ivBiometric.isVisible = false

        // setOnClickListener replaces any earlier handler, so the button always runs the action of
        // the mode configured most recently. Null field text is sent as "".
        requireView().btnSignIn.setOnClickListener {
            NorreRexAnalytics.newEvent("login_email_login")
                .with(mutableMapOf("type" to "signup", "biometric" to false)).sendLog()

            authViewModel.createAccount(
                requireView().etEmail.text?.toString() ?: "",
                requireView().etPassword.text?.toString() ?: "",
                requireView().etConfirmPassword.text?.toString() ?: ""
            )
        }
    }

    private fun setupViewsSignUpPhone() {

        NorreRexAnalytics.newScreen(requireActivity(), "screen_phone").sendLog()

        resetViews()

        requireView().tilConfirmPassword.isVisible = false
        requireView().tilPhoneNumber.isVisible = true

        requireView().tilPassword.isVisible = false
        requireView().tilUsername.isVisible = false

        requireView().cbRememberPassword.isVisible = false
        requireView().tvForgotPassword.isVisible = false

        requireView().tilVerificationCode.isVisible = false
        requireView().tvDetail.isVisible = false

        requireView().btnSignIn.setText(R.string.action_sign_up_now)
        requireView().tvHeader.setText(R.string.sign_up_phone)
        // Prefills the detected code so the user types only the national part.
        requireView().etPhoneNumber.setText("+" + countryCode.orEmpty())
        requireView().ivBiometric.isVisible = false

        // A finger lift focuses the field and opens the keyboard.
        requireView().etPhoneNumber.setOnTouchListener { v, event ->
            event?.let {
                if (it.action == MotionEvent.ACTION_UP) {
                    requireView().etPhoneNumber.requestFocus()
                    showKeyboard()
                }
            }
            // Passing the event to the view's own onTouchEvent keeps normal EditText handling such
            // as cursor placement. The listener returns true only when the view is null.
            return@setOnTouchListener v?.onTouchEvent(event) ?: true
        }

        requireView().btnSignIn.setOnClickListener {

            NorreRexAnalytics.newEvent("login_phone_login")
                .with(mutableMapOf("type" to "signup")).sendLog()

            var inputText = requireView().etPhoneNumber.text.toString()
            if (inputText.isNotEmpty()) {
                // Numbers already starting with "+" and the detected code pass unchanged. Other
                // "+" numbers must start with a known code. A leading 0 is replaced by the code,
                // for example "0123" with code "44" becomes "+44123". Anything else gets the code
                // prepended. Without a detected code, numbers without "+" are refused.
                if (!inputText.startsWith("+$countryCode")) {
                    if (inputText.startsWith("+")) {
                        // Only the part of each entry before its first comma is used as a prefix.
                        // Once any prefix matches, the number is sent as typed.
                        val regex = resources.getStringArray(R.array.country_codes).map { str ->
                            str.split(",")[0]
                        }
                        val match =
                            regex.firstOrNull { prefix -> inputText.startsWith("+$prefix") }
                        // An unknown prefix is logged with the typed number as the error value,
                        // and the click ends without contacting Firebase.
                        if (match == null) {
                            NorreRexAnalytics.newEvent("login_phone_send_verification_code")
                                .with(mutableMapOf("error" to inputText)).sendLog()
                            toast(this, R.string.phone_country_code_is_incorrect)
                            return@setOnClickListener
                        }
                    } else if (countryCode == null) {
                        toast(this, R.string.phone_country_code_is_incorrect)
                        return@setOnClickListener
                    } else if (inputText.startsWith("0")) {
                        inputText = "+$countryCode${inputText.substring(1)}"
                    } else {
                        inputText = "+$countryCode$inputText"
                    }
                }

                // false marks sign-up. The flag passes through the Firebase callbacks into
                // showVerificationInput and then into authViewModel.signInPhoneNumber.
                signInPhoneNumber(inputText, false)

            } else {
                toast(this, R.string.phone_number_not_empty)
            }
        }
    }

    private fun setupViewSignInEmail() {

        NorreRexAnalytics.newScreen(requireActivity(), "screen_email").sendLog()

        resetViews()

        requireView().tilConfirmPassword.isVisible = false
        requireView().tilPhoneNumber.isVisible = false

        requireView().tilPassword.isVisible = true
        requireView().tilUsername.isVisible = true

        // Remember-me and forgot-password appear only on the email and employee sign-in forms. The
        // userPassword observer needs both shown before it fills in a password.
        requireView().cbRememberPassword.isVisible = true
        requireView().tvForgotPassword.isVisible = true

        requireView().tilVerificationCode.isVisible = false
        requireView().tvDetail.isVisible = false

        requireView().btnSignIn.setText(R.string.action_sign_in_2)
        requireView().tvHeader.setText(R.string.welcome_back)
        requireView().etEmail.setHint(R.string.request_tv_email)
        requireView().ivBiometric.isVisible = false

        // Each edit asks the view model for a password saved for the typed user. The answer
        // arrives later through the userPassword observer in setupViewModel, not as the result of
        // this call.
        requireView().etEmail.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                authViewModel.getPasswordSavedbyUser(s.toString())
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        requireView().btnSignIn.setOnClickListener {

            NorreRexAnalytics.newEvent("login_email_login")
                .with(mutableMapOf("type" to "signin", "biometric" to false)).sendLog()

            // The remember-me state is sent along with the two fields, as text or "".
            authViewModel.login(
                requireView().etEmail.text?.toString() ?: "",
                requireView().etPassword.text?.toString() ?: "",
                requireView().cbRememberPassword.isChecked
            )
        }
        requireView().tvForgotPassword.setOnClickListener {
            try {

                NorreRexAnalytics.newScreen(requireActivity(), "screen_reset_password").sendLog()
                NorreRexAnalytics.newEvent("login_email_forgot_password").sendLog()

                val text: String? = requireView().etEmail.text?.toString()
                // Support opens only for a non-empty address that matches Android's email pattern,
                // and that address is passed on. Anything else shows an invalid-email toast
                // instead.
                if (text != null && text.isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(text).matches()) {
                    showZendeskSupport(requireView().etEmail.text!!.toString())
                } else {
                    toast(this, R.string.error_email_invalid)
                }
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
        }
    }

    private fun setupViewSignInEmployee() {

        NorreRexAnalytics.newScreen(requireActivity(), "screen_email").sendLog()

        resetViews()

        requireView().tilConfirmPassword.isVisible = false
        requireView().tilPhoneNumber.isVisible = false

        requireView().tilPassword.isVisible = true
        requireView().tilUsername.isVisible = true

        requireView().cbRememberPassword.isVisible = true
        requireView().tvForgotPassword.isVisible = true

        requireView().tilVerificationCode.isVisible = false
        requireView().tvDetail.isVisible = false

        requireView().btnSignIn.setText(R.string.action_sign_in_2)
        requireView().tvHeader.setText(R.string.welcome_back)
        // In this mode etEmail holds an employee ID under a different hint. login still receives
        // it in the first argument.
        requireView().etEmail.setHint(R.string.employee_id)

        // initBiometric needs API 23 (RequiresApi M). Below that, the biometric fields stay
        // unassigned and the icon keeps whatever visibility it had before.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            initBiometric()
        }

        requireView().etEmail.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                authViewModel.getPasswordSavedbyUser(s.toString())
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        requireView().btnSignIn.setOnClickListener {

            NorreRexAnalytics.newEvent("login_email_login")
                .with(mutableMapOf("type" to "signin", "biometric" to false)).sendLog()

            authViewModel.login(
                requireView().etEmail.text?.toString() ?: "",
                requireView().etPassword.text?.toString() ?: "",
                requireView().cbRememberPassword.isChecked
            )
        }

        requireView().tvForgotPassword.setOnClickListener {
            try {
                NorreRexAnalytics.newScreen(requireActivity(), "screen_reset_password").sendLog()
                NorreRexAnalytics.newEvent("login_email_forgot_password").sendLog()
                // No address is passed, because the field holds an employee ID, so no email check
                // is made here.
                showZendeskSupport(null)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
        }

        // A touch on the background container hides the keyboard, and returning true consumes the
        // touch.
        requireView().container.setOnTouchListener { _, _ ->
            hideKeyboard()
            true
        }
    }

    private fun setupViewSignInPhone() {

        NorreRexAnalytics.newScreen(requireActivity(), "screen_phone").sendLog()

        resetViews()

        requireView().tilConfirmPassword.isVisible = false
        requireView().tilPhoneNumber.isVisible = true

        requireView().tilPassword.isVisible = false
        requireView().tilUsername.isVisible = false

        requireView().cbRememberPassword.isVisible = false
        requireView().tvForgotPassword.isVisible = false

        requireView().tilVerificationCode.isVisible = false
        requireView().tvDetail.isVisible = false

        requireView().btnSignIn.setText(R.string.action_sign_in_2)
        requireView().tvHeader.setText(R.string.welcome_back)

        requireView().etPhoneNumber.setText("+" + countryCode.orEmpty())
        requireView().ivBiometric.isVisible = false

        requireView().btnSignIn.setOnClickListener {

            NorreRexAnalytics.newEvent("login_phone_login")
                .with(mutableMapOf("type" to "signin")).sendLog()

            var inputText = requireView().etPhoneNumber.text.toString()
            if (inputText.isNotEmpty()) {
                // Same normalisation as the handler in setupViewsSignUpPhone; only the flag passed
                // at the end differs.
                if (!inputText.startsWith("+$countryCode")) {
                    if (inputText.startsWith("+")) {
                        val regex = resources.getStringArray(R.array.country_codes).map { str ->
                            str.split(",")[0]
                        }
                        val match =
                            regex.firstOrNull { prefix -> inputText.startsWith("+$prefix") }
                        if (match == null) {
                            NorreRexAnalytics.newEvent("login_phone_send_verification_code")
                                .with(mutableMapOf("error" to inputText)).sendLog()
                            toast(this, R.string.phone_country_code_is_incorrect)
                            return@setOnClickListener
                        }
                    } else if (countryCode == null) {
                        toast(this, R.string.phone_country_code_is_incorrect)
                        return@setOnClickListener
                    } else if (inputText.startsWith("0")) {
                        // With code "44", "07700" loses its 0 and becomes "+447700".
                        inputText = "+$countryCode${inputText.substring(1)}"
                    } else {
                        inputText = "+$countryCode$inputText"
                    }
                }

                Timber.d("phone number is $inputText")
                // true marks sign-in for the Firebase callbacks and the later code step.
                signInPhoneNumber(inputText, true)

            } else {
                toast(this, R.string.phone_number_not_empty)
            }
        }
    }

    /**
     * Switches the form to code entry after Firebase sends or delivers a code. The phone number is
     * hidden but not cleared, and the chosen route is left unchanged.
     */
    private fun showVerificationInput(isSignIn: Boolean) {

        NorreRexAnalytics.newScreen(requireActivity(), "screen_phone_verify").sendLog()

        requireView().tilConfirmPassword.isVisible = false
        requireView().tilPhoneNumber.isVisible = false

        requireView().tilPassword.isVisible = false
        requireView().tilUsername.isVisible = false

        requireView().cbRememberPassword.isVisible = false
        requireView().tvForgotPassword.isVisible = false

        requireView().tilVerificationCode.isVisible = true
        requireView().tvDetail.isVisible = true

        requireView().btnSignIn.setText(R.string.action_sign_in_2)
        requireView().tvHeader.setText(R.string.welcome_back)
        requireView().ivBiometric.isVisible = false

        // The typed code goes to the view model together with the mode flag. By this point the
        // view model holds either verificationCode from onCodeSent or phoneNumber from
        // onVerificationCompleted.
        requireView().btnSignIn.setOnClickListener {
            val inputText = requireView().etVerificationCode.text.toString()
            if (inputText.isNotEmpty()) {
                authViewModel.signInPhoneNumber(inputText, isSignIn)
            } else {
                toast(this, R.string.phone_number_not_empty)
            }
        }
    }

    private fun setupViewSignIn() {
        // Unlike sign-up, all three routes are handled here. A null or other option only logs an
        // error.
        when (authViewModel.lastAuthOption) {
            AuthViewModel.AuthOptions.EMAIL -> setupViewSignInEmail()
            AuthViewModel.AuthOptions.PHONE -> setupViewSignInPhone()
            AuthViewModel.AuthOptions.EMPLOYEE_ID -> setupViewSignInEmployee()
            else -> Timber.e("cannot determine auth in option")
        }
    }

    private fun setupViewModel() {
        // Runs on each change of the sign-in/sign-up toggle, and once with the current value (if
        // one is set) when the view starts. It rebuilds the form for the last chosen route.
        authViewModel.toggleSignIn.observe(viewLifecycleOwner) { toggleSignIn ->
            if (toggleSignIn) {
                setupViewSignIn()
            } else {
                setupViewsSignUp()
            }
        }

        // The route comes from this emission and the mode from lastToggleSignInValue().
        // EMPLOYEE_ID in sign-up mode, or any other option, leaves the form unchanged.
        authViewModel.authOption.observe(viewLifecycleOwner) { authOption ->
            authOption?.let {
                when (it) {
                    AuthViewModel.AuthOptions.EMAIL -> {
                        if (authViewModel.lastToggleSignInValue()) {
                            setupViewSignInEmail()
                        } else {
                            setupViewsSignUpEmail()
                        }
                    }
                    AuthViewModel.AuthOptions.PHONE -> {
                        if (authViewModel.lastToggleSignInValue()) {
                            setupViewSignInPhone()
                        } else {
                            setupViewsSignUpPhone()
                        }
                    }
                    AuthViewModel.AuthOptions.EMPLOYEE_ID -> {
                        if (authViewModel.lastToggleSignInValue()) {
                            setupViewSignInEmployee()
                            // setupViewSignInEmployee must run first. On API 23+ it calls
                            // initBiometric, which assigns the prompt, cryptographyManager and
                            // promptInfo that showDialogPrompt reads. The prompt opens on its own
                            // only when canAuthenticate reports success.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (BiometricManager.from(requireContext())
                                        .canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS
                                ) {
                                    showDialogPrompt()
                                }
                            }
                        }
                    }
                    else -> {
                    }
                }
            }
        }

        authViewModel.status.observe(viewLifecycleOwner) { status ->
            when (status) {
                is Status.Error -> {
                }
                is Status.Success<*> -> {
                }
                else -> {
                }
            }
        }

        // The password is filled only when both the password field and the remember-me box are on
        // screen, which means email or employee sign-in. isShown also requires every ancestor to
        // be visible. An empty result clears the field and unticks the box, so a password from a
        // previously matched user does not stay.
        authViewModel.userPassword.observe(viewLifecycleOwner) { password ->
            if (requireView().etPassword.isShown && requireView().cbRememberPassword.isShown) {
                if (password.isNotEmpty()) {
                    requireView().etPassword.setText(password)
                    requireView().cbRememberPassword.isChecked = true
                } else {
                    requireView().etPassword.setText("")
                    requireView().cbRememberPassword.isChecked = false
                }
            }
        }

        // A relogin email is restored only in employee mode. post runs setText in a later
        // main-thread message instead of during onViewCreated. The text change also fires the
        // employee TextWatcher, if it is attached by then, which looks up a saved password.
        authViewModel.reloginEmail?.let { email ->
            if (authViewModel.lastAuthOption == AuthViewModel.AuthOptions.EMPLOYEE_ID) {
                requireView().etEmail.post {
                    requireView().etEmail.setText(email)
                }
            }
        }
    }

    private fun signInPhoneNumber(inputText: String, isSignIn: Boolean) {

        NorreRexAnalytics.newEvent("login_phone_send_verification_code").sendLog()

        // Starts Firebase phone verification tied to this activity, with a 60000 ms (60 s) timeout
        // for automatic code retrieval. The outcome arrives in the callbacks below.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(inputText,
            60000, TimeUnit.MILLISECONDS,
            requireActivity(),
            object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

                // If the credential carries an SMS code, the number is kept and the form switches
                // to code entry, where the user sends the code. With no code, the credential is
                // used directly.
                override fun onVerificationCompleted(phoneAuthCredentials: PhoneAuthCredential) {
                    val code = phoneAuthCredentials.smsCode
                    Timber.d("phone number code received: ${code != null}")
                    if (code != null) {
                        authViewModel.phoneNumber = inputText
                        showVerificationInput(isSignIn)
                    } else {
                        // Setting this flag first stops a later onCodeSent from switching the form
                        // to code entry.
                        authViewModel.phoneAuthVerified = true
                        authViewModel.signInPhoneNumber(phoneAuthCredentials, isSignIn)
                    }
                }

                override fun onVerificationFailed(e: FirebaseException) {
                    // A null message shows a blank toast. The form stays where it was, so the user
                    // can edit the number and retry.
                    toast(this@SignInFragment, e.localizedMessage ?: "")
                    NorreRexAnalytics.newEvent("login_phone_send_verification_code")
                        .with(mutableMapOf("error" to inputText)).sendLog()
                }

                override fun onCodeSent(
                    verificationId: String,
                    forceResendingToken: PhoneAuthProvider.ForceResendingToken
                ) {
                    // The id and resend token are stored on the shared view model, which outlives
                    // this callback and the form changes.
                    authViewModel.verificationCode = verificationId
                    authViewModel.resendToken = forceResendingToken

                    if (!authViewModel.phoneAuthVerified) {
                        showVerificationInput(isSignIn)
                    }
                }
            }
        )
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun initBiometric() {

        // Order matters. The icon is first shown from the stored setting, and checkBiometricStatus
        // may then hide it when nothing is enrolled. The prompt objects are built last.
        initBiometricView()

        biometricManager = BiometricManager.from(requireContext())
        checkBiometricStatus(biometricManager)

        cryptographyManager = CustomCryptographyManager(requireContext())
        // The main executor runs the prompt callbacks on the UI thread, where processData reads
        // views.
        executor = ContextCompat.getMainExecutor(requireContext())

        biometricPrompt = BiometricPrompt(this, executor,
            object : BiometricPrompt.AuthenticationCallback() {

                // Errors and failed matches only call super. The user stays on the form and can
                // still sign in with a password.
                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    super.onAuthenticationError(errorCode, errString)
                }

                override
                fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    super.onAuthenticationSucceeded(result)

                    // The result carries the CryptoObject given to authenticate, so processData
                    // works with the cipher prepared in showDialogPrompt.
                    processData(result.cryptoObject)
                }

                override fun onAuthenticationFailed() {
                    super.onAuthenticationFailed()
                }
            })
        createBiometricPrompt()
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun createBiometricPrompt() {

        // PromptInfo.Builder.build() requires negative button text unless device-credential
        // fallback is allowed, and it is not allowed here.
        val builder: BiometricPrompt.PromptInfo.Builder =
            BiometricPrompt.PromptInfo.Builder().apply {
                setTitle(getString(R.string.tv_fingerprint_verification_title))
                setSubtitle(getString(R.string.tv_fingerprint_verification_subtitle))
                setNegativeButtonText(getString(R.string.dialog_action_close))
            }

        promptInfo = builder.build()
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun checkBiometricStatus(biometricManager: BiometricManager) {
        // Only NONE_ENROLLED changes state: it hides the icon and switches off biometric scanning
        // in the view model. Other results are only logged, and unlisted ones are ignored.
        when (biometricManager.canAuthenticate()) {
            BiometricManager.BIOMETRIC_SUCCESS ->
                Timber.d("biometric is available")

            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE ->
                Timber.d("biometric no hardware")

            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> {
                Timber.d("biometric not enrolled")
                requireView().ivBiometric.isVisible = false
                authViewModel.setBiometricScanningDisabled()
            }

            BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE ->
                Timber.d("biometric is unavailable")
        }
    }

    fun showDialogPrompt() {
        Timber.d("isBiometricScanningEnabled ${authViewModel.isBiometricScanningEnabled}")
        // Does nothing unless scanning is enabled and an initialisation vector is stored. The
        // vector is kept as a Base64 string and decoded before use.
        if (authViewModel.isBiometricScanningEnabled && authViewModel.getInitializationVector.isNotEmpty()) {

            val initializationVector = Base64.decode(
                authViewModel.getInitializationVector,
                Base64.DEFAULT
            )

            val initializedCipherForDecryption =
                cryptographyManager.getInitializedCipherForDecryption(
                    "biometric_secret_key",
                    initializationVector
                )

            // If preparing the decryption cipher under the key alias reports false, an encryption
            // cipher under the same alias is prepared instead. In both cases the manager's current
            // cipher goes into the CryptoObject, so the scan unlocks whichever one was prepared.
            if (initializedCipherForDecryption) {
                biometricPrompt.authenticate(
                    promptInfo,
                    BiometricPrompt.CryptoObject(cryptographyManager.getCipherValue())
                )
            } else {
                cryptographyManager.getInitializedCipherForEncryption("biometric_secret_key")
                biometricPrompt.authenticate(
                    promptInfo,
                    BiometricPrompt.CryptoObject(cryptographyManager.getCipherValue())
                )
            }
        }
    }

    private fun initBiometricView() {
        if (authViewModel.isBiometricScanningEnabled) {
            requireView().ivBiometric.isVisible = true
        } else {
            requireView().ivBiometric.isVisible = false
        }
    }

    /**
     * Turns the unlocked cipher into credentials and always ends in login, taking remember-me from
     * the checkbox.
     */
    private fun processData(cryptoObject: BiometricPrompt.CryptoObject?) {
        var username = ""
        var password = ""

        // When the key is reported permanently invalidated, the credentials come in plain form
        // from the view model and are encrypted again as username, "++", password. If none are
        // stored, login runs with two empty strings.
        if (cryptographyManager.isKeyPermanentlyInvalidated()) {

            val encryptedCredentials = authViewModel.getUserCredentialForBiometric

            if (encryptedCredentials != null) {
                username = encryptedCredentials.username
                password = encryptedCredentials.password

                val credential = username + "++" + password

                // The !! throws if the prompt returned no CryptoObject or the CryptoObject has no
                // cipher.
                cryptographyManager.encryptData(credential, cryptoObject?.cipher!!)
            }

        } else {
            // Otherwise the stored Base64 data is decrypted with the cipher. Its first two
            // elements are read as username and password, and fewer than two elements throws.
            val encryptedData = Base64.decode(authViewModel.getEncryptedCredentials, Base64.DEFAULT)
            val decryptData = cryptographyManager.decryptData(encryptedData, cryptoObject?.cipher!!)

            username = decryptData[0]
            password = decryptData[1]

            // Only this decrypt path is logged as a biometric login.
            NorreRexAnalytics.newEvent("login_email_login")
                .with(mutableMapOf("type" to "signin", "biometric" to true)).sendLog()
        }


        authViewModel.login(username, password, requireView().cbRememberPassword.isChecked)
    }

    private fun showZendeskSupport(email: String?) {

        // The email, which is null from employee mode, goes to the view model's Zendesk setup
        // before any support screen opens.
        authViewModel.initializeZendeskNonLogin(email)

        val requestBuilder = RequestActivity.builder()
        // The config sets the subject and tags for new requests. It is passed to the request list
        // so that requests started from it use them.
        val config = requestBuilder
            .withRequestSubject(getString(R.string.zendesk_support_title))
            .withTags("norrerex", "support", "request", "android")
            .config()
        RequestListActivity.builder().show(requireContext(), config)
    }
}
