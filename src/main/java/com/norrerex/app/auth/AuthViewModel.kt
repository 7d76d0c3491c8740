/*
 * Drives the sign-in, sign-up, profile setup, phone verification and credential change screens by
 * turning UI calls into repository calls and publishing each outcome as a Status on one event
 * stream. Dagger injection in init fills repository and zendeskService before any other member
 * runs. Most flows launch a coroutine on the main dispatcher, post Loading(true), call the
 * repository, then post Loading(false) followed by a navigation or error status that the UI
 * observes to move between pages. The chosen auth option, the sign-in/sign-up toggle and the
 * credential option are held in LiveData and decide which provider or repository call a later
 * method makes. initializeGoogleSignInClient must run before googleSignInIntent or the Google
 * branch of signOut.
 */
package com.norrerex.app.auth

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.norrerex.app.analytics.NorreRexAnalytics
import com.norrerex.app.auth.di.AuthModule
import com.norrerex.app.auth.di.AuthStatus
import com.norrerex.app.auth.di.DaggerAuthComponent
import com.norrerex.app.auth.repository.AuthRepository
import com.norrerex.app.core.CoreComponent
import com.norrerex.app.core.v2.BaseViewModel
import com.norrerex.app.core.v2.PageMovements
import com.norrerex.app.core.v2.Status
import com.norrerex.app.credentials.ChangeCredentialsStatus
import com.norrerex.app.model.SuccessErrorMessage
import com.norrerex.app.model.UserCredentials
import com.norrerex.app.support.ZendeskService
import com.norrerex.app.util.SingleLiveEvent
import com.norrerex.app.util.isValidEmail
import com.norrerex.app.util.isValidPassword
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.auth.FirebaseAuthActionCodeException
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider
import com.google.firebase.auth.TwitterAuthProvider
import com.twitter.sdk.android.core.DefaultLogger
import com.twitter.sdk.android.core.Twitter
import com.twitter.sdk.android.core.TwitterAuthConfig
import com.twitter.sdk.android.core.TwitterConfig
import java.util.Locale
import java.util.regex.Pattern
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import org.json.JSONException
import org.json.JSONObject
import org.mewe.norrerex.R
import retrofit2.HttpException
import timber.log.Timber

class AuthViewModel(private val coreComponent: CoreComponent) : BaseViewModel() {

    @Inject
    internal lateinit var repository: AuthRepository

    @Inject
    internal lateinit var zendeskService: ZendeskService

    /**
     * Single stream for loading, error, success and navigation events, so every flow's results
     * reach the UI in the order they are posted.
     */
    internal val _status = SingleLiveEvent<Status>()
    val status: LiveData<Status>
        get() = _status

    /**
     * Starts as true, so the screen opens in sign-in mode until toggleSignIn(false) is called.
     */
    private val _toggleSignIn = MutableLiveData(true)
    val toggleSignIn: LiveData<Boolean>
        get() = _toggleSignIn

    private val _userPassword = MutableLiveData<String>()
    val userPassword: LiveData<String>
        get() = _userPassword

    val getUserCredentialForBiometric: UserCredentials?
        get() = repository.getUserCredentialsForBiometric()

    /**
     * The getter has a side effect: when biometric mode is off, it also writes false to the
     * scanning setting, so scanning stays off once the mode is switched back on. Below API 23 it
     * returns false without touching the repository.
     */
    val isBiometricScanningEnabled: Boolean
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if(repository.isBiometricModeEnabled())
                repository.isBiometricScanningEnabled()
            else{
                repository.setBiometricScanningEnabled(false)
                false
            }
        } else
            false

    val getInitializationVector: String
        get() = repository.getEncryptedInitializationVector()

    val getEncryptedCredentials: String
        get() = repository.getEncryptedUsernamePassword()


    private lateinit var googleSignInClient: GoogleSignInClient

    /**
     * Set by the phone verification callback and consumed once by signInPhoneNumber(code), which
     * clears it.
     */
    var verificationCode: String? = null
    /**
     * Becomes true only after Firebase accepts the phone credential, so the
     * FirebaseAuthActionCodeException branch can tell a failure after sign-in from a failure
     * during it.
     */
    var phoneAuthVerified = false

    /**
     * Compared with the profile names after phone sign-up to detect a profile that still needs
     * setting up.
     */
    var phoneNumber: String? = null
    var resendToken: PhoneAuthProvider.ForceResendingToken? = null

    var reloginEmail: String? = null
        private set

    // The provider's options ask for the ID token that login(token) hands to Firebase.
    private val googleSignInOptions: GoogleSignInOptions by lazy { GoogleSignInOptionsProvider() }

    private val _credentialOption = MutableLiveData<CredentialOption>()
    val credentialOption: LiveData<CredentialOption> get() = _credentialOption

    /**
     * Falls back to USERNAME while no option has been set.
     */
    val getLastOption: CredentialOption
        get() = _credentialOption.value ?: CredentialOption.USERNAME

    init {
        initiateComponentInjection()
    }

    override fun initiateComponentInjection() {
        DaggerAuthComponent
            .builder()
            .coreComponent(coreComponent)
            .authModule(AuthModule())
            .build()
            .inject(this)
    }

    /**
     * reloginEmail is null when the bundle has no "email" key, but any non-empty bundle still
     * triggers RequestRelogin with the last auth option stored by the repository.
     */
    fun onCreate(bundle: Bundle) {
        reloginEmail = bundle.getString("email")
        if (!bundle.isEmpty) {
            val lastAuthOption = repository.getLastAuthOption()
            _status.value = AuthStatus.RequestRelogin(lastAuthOption)
        }
    }

    fun initializeGoogleSignInClient(context: Context) {
        googleSignInClient = GoogleSignIn.getClient(context, googleSignInOptions)
    }

    fun toggleSignIn(signIn: Boolean = true) {
        Timber.d("toggle sign in pressed")
        // postValue applies the value later on the main thread, so lastToggleSignInValue can still
        // return the old value right after this call.
        _toggleSignIn.postValue(signIn)
    }

    fun nextPage() {
        _status.postValue(PageMovements.NextPage())
    }

    fun previousPage() {
        _status.postValue(PageMovements.PreviousPage())
    }

    fun lastToggleSignInValue(): Boolean {
        return _toggleSignIn.value ?: true
    }

    private val _authOption = MutableLiveData(AuthOptions.NONE)
    val authOption: LiveData<AuthOptions>
        get() = _authOption

    /**
     * The operation comes from the current toggle, and only EMPLOYEE_ID shows the biometric
     * toggle. For example, toggle false with PHONE logs type "signup" and service "phone".
     */
    fun setAuthOption(option: AuthOptions) {
        val operation = when (lastToggleSignInValue()) {
            true -> "signin"
            false -> "signup"
        }
        if (option == AuthOptions.EMPLOYEE_ID) {
            repository.showBiometricToggle(true)
        } else {
            repository.showBiometricToggle(false)
        }
        NorreRexAnalytics.newEvent("login")
            .with(mutableMapOf("type" to operation, "service" to option.option))
            .sendLog()
        _authOption.value = option
    }

    val lastAuthOption: AuthOptions
        get() = _authOption.value ?: AuthOptions.NONE

    fun login(emailOrUsername: String, password: String, storeCredentials: Boolean = false) {
        viewModelScope.launch(Dispatchers.Main) {
            loginWithEmailOrUsernameFlow(emailOrUsername, password, storeCredentials)
        }
    }

    /**
     * Google uses the token as an ID token and ignores secret; Twitter needs both. Any other
     * lastAuthOption throws IllegalStateException, which the catch posts as an error.
     */
    fun login(token: String, secret: String = "") {
        viewModelScope.launch(Dispatchers.Main) {
            _status.postValue(Status.Loading(true))
            try {
                val credential = if (lastAuthOption == AuthOptions.GOOGLE) GoogleAuthProvider.getCredential(token, null)
                else if (lastAuthOption == AuthOptions.TWITTER) TwitterAuthProvider.getCredential(token, secret)
                else throw IllegalStateException("Auth option: ${lastAuthOption.option} not yet supported")

                val authUser = repository.signInUserWithCredential(credential)
                repository.loginSocial(authUser)
                _status.postValue(Status.Loading(false))
                // postValue keeps only the newest value if several are posted before the main
                // thread runs, so this pause lets Loading(false) reach observers before the
                // navigation event replaces it.
                delay(200)
                _status.postValue(AuthStatus.NavigateToHome)
            } catch (error: Exception) {
                error.printStackTrace()
                _status.postValue(Status.Loading(false))
                //Parse the error message from Retrofit
                var errorMessage = error.localizedMessage
                if (error is HttpException) {
                    try {
                        val errorBodyString = error.response()?.errorBody()?.bytes()?.let { String(it) }
                        val jObject = errorBodyString?.run {  JSONObject(this) }
                        if (jObject?.has("errorMessage") == true) errorMessage = jObject.getString("errorMessage")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

                delay(200)
                _status.postValue(Status.Error(Throwable(errorMessage)))
            }
        }
    }

    /**
     * Checks run in order (email format, checkPasswordSecurity, minimum length, confirmation
     * match), and only the first failure is reported, without starting the coroutine.
     */
    fun createAccount(email: String, password: String, confirmPassword: String) {
        if (!email.isValidEmail()) {
            _status.postValue(Status.Error(null, R.string.error_invalid_email))
            return
        } else if (!password.isValidPassword(checkPasswordSecurity)) {
            _status.postValue(Status.Error(null, R.string.dialog_content_update_password_alphanumeric_special))
            return
        } else if (password.length < PASSWORD_MIN_LENGTH) {
            _status.postValue(Status.Error(null, R.string.dialog_content_update_password_at_least_6))
            return
        } else if (password != confirmPassword) {
            _status.postValue(Status.Error(null, R.string.dialog_content_update_password_not_match))
            return
        }
        viewModelScope.launch(Dispatchers.Main) {
            try {
                _status.postValue(Status.Loading(true))
                val authUser = repository.createUserWithEmailPassword(email, password)
                repository.loginSocial(authUser)
                // Assigning .value synchronously queues Loading(false) and then NextPage as
                // separate events, so no delay is needed the way it is after postValue.
                _status.value = Status.Loading(false)
                _status.value = PageMovements.NextPage()
            } catch (error: Exception) {
                error.printStackTrace()
                _status.postValue(Status.Loading(false))
                _status.value = Status.Error(error)
            }
        }
    }



    /**
     * Empty names are rejected before any network call, with the first name checked first. The
     * photo URL is parsed to a Uri for profile creation and passed back as a string to
     * updateProfile.
     */
    fun setupProfile(firstName: String, lastName: String, photoUrl: String? = null) {
        viewModelScope.launch(Dispatchers.Main) {
            if(firstName.isEmpty()) {
                _status.postValue(Status.Error(null, R.string.enter_first_name))
                return@launch
            }

            if (lastName.isEmpty()){
                _status.postValue(Status.Error(null, R.string.enter_last_name))
                return@launch
            }

            _status.postValue(Status.Loading(true))
            try {
                val uri = photoUrl?.let { Uri.parse(it) }
                val authUser = repository.createUserProfile(firstName, lastName, uri)
                repository.updateProfile(firstName, lastName, uri?.toString())
                NorreRexAnalytics.newEvent("login_profile_save_complete")
                    .with(mutableMapOf("success" to true, "error" to ""))
                    .sendLog()
                _status.value = Status.Loading(false)
                _status.value = AuthStatus.NavigateToHome
            } catch (error: Exception) {
                error.printStackTrace()
                // When the exception has no message, the analytics error field falls back to the
                // exception class name.
                NorreRexAnalytics.newEvent("login_profile_save_complete")
                    .with(mutableMapOf("success" to false, "error" to (error.message ?: "There was an error of type ${error::class.java.name}")))
                    .sendLog()
                _status.postValue(Status.Loading(false))
            }
        }
    }

    /**
     * On sign-in success the flow always goes home. On sign-up it goes to the next page when
     * either profile name still equals phoneNumber, otherwise home. If the session has no profile,
     * nothing is posted after Loading(false).
     */
    fun signInPhoneNumber(credential: PhoneAuthCredential, isSignIn: Boolean) {
        viewModelScope.launch(Dispatchers.Main) {
            _status.postValue(Status.Loading(true))
            try {
                val authUser = repository.signInUserWithCredential(credential)
                phoneAuthVerified = true
                val loginSocial = repository.loginSocial(authUser)
                if (isSignIn) {
                    _status.postValue(Status.Loading(false))
                    delay(200)
                    _status.postValue(AuthStatus.NavigateToHome)
                } else {
                    _status.postValue(Status.Loading(false))
                    delay(200)

                    val profile = loginSocial.session.profile
                    if (profile != null) {
                        val firstName = profile.firstName
                        val lastName = profile.lastName

                        // A profile still named after the phone number has not been set up yet
                        if (firstName == phoneNumber || lastName == phoneNumber) {
                            _status.postValue(PageMovements.NextPage())
                        } else {
                            _status.postValue(AuthStatus.NavigateToHome)
                        }
                    }
                }
            } catch (error: FirebaseAuthActionCodeException) {
                // In sign-in mode a verified phone credential still leads home despite the
                // exception. In sign-up mode the flow always advances to the next page.
                if (isSignIn) {
                    if (phoneAuthVerified) {
                        _status.postValue(AuthStatus.NavigateToHome)
                    } else {
                        _status.postValue(Status.Loading(false))
                        _status.postValue(Status.Error(error))
                    }
                } else {
                    _status.postValue(Status.Loading(false))
                    delay(200)
                    _status.postValue(PageMovements.NextPage())
                }
            } catch (error: Exception) {
                _status.postValue(Status.Loading(false))
                _status.postValue(Status.Error(error))
            }
        }
    }

    /**
     * The verification id is cleared before signing in, so each code sent by Firebase can be tried
     * once. A second call without a new verificationCode posts phone_number_cannot_verify.
     */
    fun signInPhoneNumber(code: String, isSignIn: Boolean) {
        verificationCode?.let {
            val credential = PhoneAuthProvider.getCredential(it, code)
            verificationCode = null
            phoneAuthVerified = false
            signInPhoneNumber(credential, isSignIn)
            return
        }
        _status.postValue(Status.Error(null, R.string.phone_number_cannot_verify))
    }

    /**
     * Throws if initializeGoogleSignInClient has not run, because googleSignInClient is lateinit.
     */
    fun googleSignInIntent(): Intent {
        return googleSignInClient.signInIntent
    }

    fun signOut() {
        viewModelScope.launch(Dispatchers.Main) {
            try {
                // Each linked provider is signed out of its own SDK before Firebase. If the Google
                // sign-out throws, the catch skips repository.signOut.
                val providerIds = repository.getCurrentUserProviderIds()
                Timber.d("providerId: $providerIds")
                providerIds.forEach {
                    when (it) {
                        "facebook.com" -> LoginManager.getInstance().logOut()
                        "google.com" -> {
                        Timber.d("google sign out start")
                            googleSignInClient.signOut().await()
                            Timber.d("google sign out end")
                    }
                }
                }
                repository.signOut()
            }catch (error: Exception){
                error.printStackTrace()
            }

        }
    }

    fun getPasswordSavedbyUser(usernameOrEmail: String) {
        try {
            val credentialsStage = repository.getGetLoginCredentials()
            if (credentialsStage.isNotEmpty()) {
                val jObject = JSONObject(credentialsStage)
                _userPassword.value = jObject.getString(usernameOrEmail.lowercase(Locale.getDefault()))
            }

        } catch (error: JSONException) {
            error.printStackTrace()
        }
    }

    private lateinit var twitterAuthConfig: TwitterConfig

    /**
     * Builds the config from the consumer key and secret resources and hands it to the static
     * Twitter.initialize, so it takes effect for the whole SDK.
     */
    fun initTwitterConfig(context: Context) {
        twitterAuthConfig = TwitterConfig.Builder(context)
            .logger(DefaultLogger(Log.DEBUG))
            .twitterAuthConfig(TwitterAuthConfig(context.getString(R.string.twitter_consumer_key), context.getString(R.string.twitter_consumer_secret)))
            .debug(true)
            .build()
        Twitter.initialize(twitterAuthConfig)
    }

    fun initializeZendeskNonLogin(email: String?) {
        zendeskService.initializeNonLoggedInIdentity(email)
    }


    fun setCredentialOption(option: CredentialOption) { _credentialOption.value = option }

    /**
     * Validation runs inside the coroutine, so its errors are posted on the main thread before any
     * network call. Any option other than USERNAME, including an unset one, goes to
     * changePassword.
     */
    fun changeCredential(newValue: String, confirmNewValue: String, password: String, isFromLogin: Boolean = false) {
        viewModelScope.launch(Dispatchers.Main) {
            try {
                if (checkDataValidity(newValue, confirmNewValue, password).not()) return@launch

                _status.value = Status.Loading(true, contentResId = R.string.dialog_content_update_credential)
                Timber.d("credentials passed: passed")
                val response: SuccessErrorMessage = if (_credentialOption.value != CredentialOption.USERNAME) {
                    repository.changePassword(newValue, confirmNewValue, password)
                } else {
                    repository.changeUsername(newValue, confirmNewValue, password)
                }
                _status.value = Status.Loading(false)
                // A non-empty error in the response body counts as failure even though the call
                // returned. On success the message is shown with every "!" removed.
                if (response.error.isNotEmpty()) {
                    _status.value = Status.Error(Throwable(response.error))
                    return@launch
                } else _status.value = Status.Success("", response.message.replace("!", ""))

                // Stored biometric credentials are updated only after the server accepted the
                // change; the flag says whether newValue replaces the username or the password.
                repository.updateBiometricCredentials(newValue, _credentialOption.value == CredentialOption.USERNAME)

                // Only a password change started from the login screen marks the user as logged in
                // and asks the view to navigate.
                if (_credentialOption.value == CredentialOption.PASSWORD && isFromLogin) {
                    repository.setLoggedIn(true)
                    _status.value = ChangeCredentialsStatus.NavigateViewAfterSuccess(isFromLogin)
                }
            } catch (error: Throwable) {
                error.printStackTrace()
                _status.value = Status.Loading(false)
                _status.value = Status.Error(error)
            }

        }

    }

    /**
     * Returns true only when every rule passes; the first failing rule posts its error and the
     * method returns false. For PASSWORD the order is: empty fields, mismatch, length, spaces,
     * pattern. For example, "abc" fails on length before the space and pattern checks run. Other
     * options check only empty fields and mismatch.
     */
    private fun checkDataValidity(newValue: String, confirmNewValue: String, password: String): Boolean {
        when {
            _credentialOption.value == CredentialOption.PASSWORD -> {
                when {
                    newValue.isEmpty() || confirmNewValue.isEmpty() || password.isEmpty() ->
                        _status.value = Status.Error(null, R.string.toast_required_fields)

                    newValue != confirmNewValue ->
                        _status.value = Status.Error(null, R.string.dialog_content_update_credential_not_match, listOf(CredentialOption.PASSWORD.type))

                    newValue.length < PASSWORD_MIN_LENGTH ->{
                        _status.value = Status.Error(null, R.string.dialog_content_update_password_at_least_6)
                        return false
                    }
                    newValue.contains(" ") -> {
                        _status.value = Status.Error(null, R.string.dialog_content_update_password_no_space)
                        return false
                    }
                    !checkPasswordSecurity.matcher(newValue).matches() -> {
                        _status.value = Status.Error(null, R.string.dialog_content_update_password_alphanumeric_special)
                        return false
                    }
                    else -> return true
                }
            }
            else -> {
                when {
                    newValue.isEmpty() || confirmNewValue.isEmpty() || password.isEmpty() ->
                        _status.value = Status.Error(null, R.string.toast_required_fields)

                    newValue != confirmNewValue ->
                        _status.value = Status.Error(null, R.string.dialog_content_update_credential_not_match, listOf(CredentialOption.USERNAME.type))

                    else -> return true
                }
            }
        }
        return false
    }

    fun setBiometricScanningDisabled() {
        repository.setBiometricScanningEnabled(false)
    }

    override fun onCleared() {}

    companion object {
        /**
         * Used by both createAccount and checkDataValidity as the lowest allowed password length.
         */
        const val PASSWORD_MIN_LENGTH: Int = 6

        // Requires a lowercase letter, an uppercase letter, a digit and a special character
        val checkPasswordSecurity: Pattern =
            Pattern.compile("^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)(?=.*[$&+,:;=\\\\?@#|/'<>.^*()%!-]).+\$")

    }

    /**
     * option is the string logged to analytics and matched by from.
     */
    enum class AuthOptions(val option: String) {
        GOOGLE("google"),
        EMAIL("email"),
        PHONE("phone"),
        EMPLOYEE_ID("employeeId"),
        TWITTER("twitter"),
        NONE("none");

        companion object {
            /**
             * Matching is exact and case-sensitive: from("google") gives GOOGLE, while
             * from("Google") throws NoSuchElementException from first.
             */
            fun from(value: String) = values().first { it.option == value }
        }
    }

    /**
     * type is passed as a format argument to the credential mismatch message.
     */
    enum class CredentialOption(val type: String) {
        PASSWORD("password"),
        USERNAME("username")
    }
}
