/*
 * Presents the login and sign-up choices and sends each provider's token to the activity-scoped
 * AuthViewModel. Once the view exists, it builds the policy link text, observes toggleSignIn to
 * relabel the buttons and rebind their listeners, and registers a Facebook login callback. The
 * email, phone and employee buttons store an auth option and ask the view model for the next page.
 * The Google button launches a sign-in intent whose result comes back through onActivityResult.
 * That method hands every result to the Facebook and Twitter clients, and reads a Google ID token
 * only for request code 3424.
 */
package com.norrerex.app.auth.view.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.norrerex.app.BaseActivity
import com.norrerex.app.BaseFragment
import com.norrerex.app.auth.AuthViewModel
import com.norrerex.app.auth.view.AuthRootActivity
import com.norrerex.app.util.ViewModelFactory
import com.norrerex.app.util.getColorCompat
import com.norrerex.app.util.toast
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException
import com.google.android.material.button.MaterialButton
import com.twitter.sdk.android.core.Callback
import com.twitter.sdk.android.core.Result
import com.twitter.sdk.android.core.TwitterException
import com.twitter.sdk.android.core.TwitterSession
import com.twitter.sdk.android.core.identity.TwitterAuthClient
import org.mewe.norrerex.R
import timber.log.Timber

/**
 * Auth fragment that shows login/signup options.
 */
class AuthFragment : BaseFragment() {
    /**
     * Scoped to the hosting activity rather than the fragment, so the chosen auth option and page
     * state live in that activity's store. The casts throw ClassCastException if the host is not a
     * BaseActivity.
     */
    private val authViewModel: AuthViewModel by lazy {
        ViewModelProvider(
            this.requireActivity() as ViewModelStoreOwner,
            ViewModelFactory(this.activity as BaseActivity)
        ).get(AuthViewModel::class.java)
    }

    /**
     * Created on first use and shared by the callback registration in onViewCreated and the result
     * forwarding in onActivityResult, which must reach the same instance.
     */
    private val facebookCallback: CallbackManager by lazy { CallbackManager.Factory.create() }

    private val twitterAuthClient: TwitterAuthClient by lazy { TwitterAuthClient() }

    /**
     * Registers itself on the host activity before inflating; the cast assumes the host is an
     * AuthRootActivity.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        (requireActivity() as AuthRootActivity).fragment = this@AuthFragment
        return inflater.inflate(R.layout.fragment_auth, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs every time the view is created, before any listener that might use the Twitter
        // client is bound.
        authViewModel.initTwitterConfig(requireContext())

        privacyAndPolicySpannableText()
        setupViewModel()

        // Registers on the LoginManager singleton each time the view is created; results reach
        // this callback only after onActivityResult passes them to facebookCallback.
        LoginManager.getInstance()
            .registerCallback(facebookCallback, object : FacebookCallback<LoginResult> {
                override fun onSuccess(loginResult: LoginResult?) {
                    // A null result is ignored; otherwise only the access token string is sent to
                    // the single-argument login, the same call the Google path uses.
                    loginResult?.run {
                        authViewModel.login(
                            accessToken.token
                        )
                    }
                }

                override fun onCancel() {
                    Timber.i("facebook login cancelled")
                }

                override fun onError(exception: FacebookException?) {
                    // Falls back to the bundled default message when the exception or its
                    // localized message is null.
                    toast(exception?.localizedMessage ?: getString(R.string.facebook_error_default))
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The request code is not checked before handing the result to the Facebook callback or
        // the Twitter client; only the Google branch below filters on it.
        facebookCallback.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)

        twitterAuthClient.onActivityResult(requestCode, resultCode, data)
        // 3424 is the request code both Google buttons pass to startActivityForResult, so only
        // that result is read as a Google sign-in.
        if (requestCode == 3424) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                // getResult throws ApiException when the sign-in task failed, and that case is
                // only printed with no toast. A returned account with no ID token shows
                // id_token_not_found instead.
                val idToken: String? =
                    task.getResult(ApiException::class.java)?.idToken
                if (idToken != null) {
                    authViewModel.login(idToken)
                } else {
                    toast(R.string.id_token_not_found)
                }
            } catch (exception: ApiException) {
                exception.printStackTrace()
            }
        }
    }

    private fun privacyAndPolicySpannableText() {
        var privacyAndPolicy = resources.getString(R.string.tv_privacy_and_policy)
        var spannableText: Spannable = SpannableString(privacyAndPolicy)

        val privacy = setAndLoadClickableSpanUrl("https://www.app-site.example/privacy/")
        val terms = setAndLoadClickableSpanUrl("https://www.app-site.example/terms/")
        // The offsets are fixed character positions in the string resource: the privacy link
        // covers characters 30 through 43 and the terms link runs from 49 to the end. The resource
        // text must place those words exactly there, and setSpan throws if the text is shorter
        // than 49 characters.
        spannableText.setSpan(privacy, 30, 44, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableText.setSpan(terms, 49, spannableText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        requireView().findViewById<TextView>(R.id.tvPrivacyAndPolicy).text = spannableText
        // LinkMovementMethod is what lets taps reach the ClickableSpans; the blue highlight and
        // link color then apply to both spans.
        requireView().findViewById<TextView>(R.id.tvPrivacyAndPolicy).movementMethod =
            LinkMovementMethod.getInstance()
        requireView().findViewById<TextView>(R.id.tvPrivacyAndPolicy).highlightColor =
            getColorCompat(R.color.colorBlue)
        requireView().findViewById<TextView>(R.id.tvPrivacyAndPolicy).setLinkTextColor(
            getColorCompat(
                R.color.colorBlue
            )
        )
    }

    /**
     * Builds a span that does nothing until tapped, then opens the URL in whatever app handles
     * ACTION_VIEW.
     */
    private fun setAndLoadClickableSpanUrl(url: String): ClickableSpan {
        return object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
        }
    }

    private fun setupViewModel() {
        // Observed with the view's lifecycle, so updates stop when the view is destroyed. True
        // shows the sign-in labels and false the sign-up labels, and each switch sets every
        // listener again, replacing the earlier ones.
        authViewModel.toggleSignIn.observe(viewLifecycleOwner, Observer { isSignIn ->
            if (isSignIn) {
                signInViews()
            } else {
                signUpViews()
            }
        })
    }

    private fun signInViews() {
        Timber.d("sign in views")
        // Made visible again here because signUpViews hides it, and the toggle can switch back and
        // forth on the same view.
        requireView().findViewById<MaterialButton>(R.id.btnSignEmployee).visibility =
            View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvHeader).setText(R.string.welcome_back)
        requireView().findViewById<MaterialButton>(R.id.btnSignGoogle).setText(R.string.sign_in_google)
        requireView().findViewById<MaterialButton>(R.id.btnSignEmail).setText(R.string.sign_in_email)
        requireView().findViewById<MaterialButton>(R.id.btnSignPhone).setText(R.string.sign_in_phone)
        // Each button records its option before calling nextPage, so the option is already set
        // when the page changes.
        requireView().findViewById<MaterialButton>(R.id.btnSignEmail).setOnClickListener {
            authViewModel.setAuthOption(AuthViewModel.AuthOptions.EMAIL)
            authViewModel.nextPage()
        }

        requireView().findViewById<MaterialButton>(R.id.btnSignPhone).setOnClickListener {
            authViewModel.setAuthOption(AuthViewModel.AuthOptions.PHONE)
            authViewModel.nextPage()
        }

        requireView().findViewById<MaterialButton>(R.id.btnSignEmployee)
            .setOnClickListener {
                authViewModel.setAuthOption(AuthViewModel.AuthOptions.EMPLOYEE_ID)
                authViewModel.nextPage()
            }

        requireView().findViewById<MaterialButton>(R.id.btnSignGoogle)
            .setOnClickListener {
                authViewModel.setAuthOption(AuthViewModel.AuthOptions.GOOGLE)
                // The Google client is initialized again on every tap before its intent is
                // requested; the result returns to onActivityResult under 3424.
                authViewModel.initializeGoogleSignInClient(requireContext())
                startActivityForResult(authViewModel.googleSignInIntent(), 3424)
            }
    }

    private fun signUpViews() {
        Timber.d("sign up views")
        requireView().findViewById<TextView>(R.id.tvHeader).setText(R.string.get_started)
        // The employee ID option appears only in sign-in mode, so this hides the button; the
        // email, phone and Google listeners below repeat the ones in signInViews.
        requireView().findViewById<MaterialButton>(R.id.btnSignEmployee).visibility =
            View.GONE
        requireView().findViewById<MaterialButton>(R.id.btnSignGoogle).setText(R.string.sign_up_google)
        requireView().findViewById<MaterialButton>(R.id.btnSignEmail).setText(R.string.sign_up_email)
        requireView().findViewById<MaterialButton>(R.id.btnSignPhone).setText(R.string.sign_up_phone)

        requireView().findViewById<MaterialButton>(R.id.btnSignEmail).setOnClickListener {
            authViewModel.setAuthOption(AuthViewModel.AuthOptions.EMAIL)
            authViewModel.nextPage()
        }

        requireView().findViewById<MaterialButton>(R.id.btnSignPhone).setOnClickListener {
            authViewModel.setAuthOption(AuthViewModel.AuthOptions.PHONE)
            authViewModel.nextPage()
        }

        requireView().findViewById<MaterialButton>(R.id.btnSignGoogle)
            .setOnClickListener {
                authViewModel.setAuthOption(AuthViewModel.AuthOptions.GOOGLE)
                authViewModel.initializeGoogleSignInClient(requireContext())
                startActivityForResult(authViewModel.googleSignInIntent(), 3424)
            }
    }

    private fun signInTwitter() {

        authViewModel.setAuthOption(AuthViewModel.AuthOptions.TWITTER)

        authViewModel.initTwitterConfig(requireContext())

        twitterAuthClient.authorize(
            requireActivity(),
            object : Callback<TwitterSession?>() {
                override fun success(result: Result<TwitterSession?>?) {
                    result?.data?.run {
                        authViewModel.login(
                            authToken!!.token,
                            authToken!!.secret
                        )
                    }
                }

                override fun failure(exception: TwitterException?) {
                    toast(exception?.message.toString())
                }
            })
    }
}
