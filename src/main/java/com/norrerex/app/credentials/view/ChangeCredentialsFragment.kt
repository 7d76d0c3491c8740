/*
 * Screen where the user changes either a username or a password through an AuthViewModel shared at
 * activity scope. The credential option LiveData decides which input container is visible. The
 * submit click reads the fields of whichever container is shown and passes them to
 * changeCredential. The status LiveData then drives dialogs for loading, error and success; a
 * success dialog pops the back stack when dismissed. A navigation status moves to the main screen
 * only when the flow began at login. The latest dialog is kept in one field so that back
 * navigation, later statuses and view destruction can dismiss it.
 */
package com.norrerex.app.credentials.view

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController

import com.afollestad.materialdialogs.MaterialDialog
import com.norrerex.app.BaseActivity
import com.norrerex.app.BaseFragment
import com.norrerex.app.analytics.NorreRexAnalytics
import com.norrerex.app.auth.AuthViewModel
import com.norrerex.app.core.v2.RootNavigationActivity
import com.norrerex.app.core.v2.Status
import com.norrerex.app.credentials.ChangeCredentialsStatus
import com.norrerex.app.util.Utils
import com.norrerex.app.util.ViewModelFactory
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.textfield.TextInputEditText

import org.mewe.norrerex.R

import timber.log.Timber

class ChangeCredentialsFragment : BaseFragment() {

    /**
     * Scoped to the activity, so every fragment of that activity asking for AuthViewModel receives
     * this same instance and its current state.
     */
    private val viewModel: AuthViewModel by lazy {
        ViewModelProvider(requireActivity(), ViewModelFactory(activity as BaseActivity))
            .get(AuthViewModel::class.java)
    }

    /**
     * Read lazily from the navigation arguments; requireArguments throws if the fragment was
     * created without arguments.
     */
    private val fromLogin: Boolean by lazy {
        ChangeCredentialsFragmentArgs.fromBundle(requireArguments()).fromLogin
    }

    /**
     * Evaluated only on the login path of the submit click. The argument must therefore be present
     * whenever fromLogin is true, or the non-null assertion throws on the first submit.
     */
    private val oldPassword: String by lazy {
        ChangeCredentialsFragmentArgs.fromBundle(requireArguments()).oldPassword!!
    }

    /**
     * Only the most recent dialog is held; each new dialog overwrites the field, and
     * hideDialogIfPresent and onDestroyView act on that one alone.
     */
    private var materialDialog: com.afollestad.materialdialogs.MaterialDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.changecredentials_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Timber.d("stack entry count: change credentials ${parentFragmentManager.backStackEntryCount} ${findNavController().currentDestination?.label}")

        // Coming from login, the option is forced to PASSWORD before the toolbar and observers are
        // set up. The forced-change container is shown and the old-password row hidden, because
        // the old password arrives through the arguments.
        if (fromLogin) {
            viewModel.setCredentialOption(AuthViewModel.CredentialOption.PASSWORD)
            showViewsForForceChangePassword()
            showViewsForChangePassword()
        }

        initToolbar()

        // Observers are bound to viewLifecycleOwner, so LiveData redelivers its current option and
        // status right away and again after each view recreation.
        initViewModel()

        requireView().findViewById<FrameLayout>(R.id.container_change_credentials).setOnClickListener {
            // The visible container decides whether the username or the password is changed
            if (requireView().findViewById<LinearLayout>(R.id.container_email).isShown) {
                viewModel.changeCredential(
                    requireView().findViewById<EditText>(R.id.et_new_email).text.toString(),
                    requireView().findViewById<EditText>(R.id.et_confirm_email).text.toString(),
                    requireView().findViewById<TextInputEditText>(R.id.et_password).text.toString()
                )
            } else {
                // On the login path the old-password field is hidden, so the password from the
                // arguments is used instead of user input.
                val oldPasswordUserInput =
                    if (fromLogin) {
                        oldPassword
                    } else {
                        requireView().findViewById<TextInputEditText>(R.id.et_old_password).text.toString()
                    }

                viewModel.changeCredential(
                    requireView().findViewById<TextInputEditText>(R.id.et_new_password).text.toString(),
                    requireView().findViewById<TextInputEditText>(R.id.et_confirm_password).text.toString(),
                    oldPasswordUserInput,
                    fromLogin
                )
            }
        }
    }

    override fun onDestroyView() {
        // The listener is cleared first, so dismissing a success dialog here does not trigger
        // popBackStack while the view is being destroyed.
        materialDialog?.setOnDismissListener(null)
        materialDialog?.dismiss()
        super.onDestroyView()
    }

    private fun initToolbar() {
        setSupportActionBar(requireView().findViewById(R.id.toolbar))

        // The title follows the last option the view model reports; if none of these branches
        // match, the title keeps its layout text.
        when (viewModel.getLastOption) {
            AuthViewModel.CredentialOption.PASSWORD -> {
                requireView().findViewById<TextView>(R.id.tv_activity_title).text =
                    getString(R.string.tv_reset_password)
            }
            AuthViewModel.CredentialOption.USERNAME -> {
                requireView().findViewById<TextView>(R.id.tv_activity_title).text =
                    getString(R.string.tv_change_username)
            }
        }

        requireView().findViewById<MaterialToolbar>(R.id.toolbar)
            .setNavigationOnClickListener {
                // Back navigation dismisses any open dialog and hides the keyboard before popping,
                // so neither outlives this screen.
                hideDialogIfPresent()
                hideKeyboard()
                findNavController().popBackStack()
            }
    }

    private fun initViewModel() {
        viewModel.credentialOption.observe(viewLifecycleOwner, {
            when (it) {
                AuthViewModel.CredentialOption.USERNAME -> {
                    showViewsForChangeUsername()
                }
                AuthViewModel.CredentialOption.PASSWORD -> {
                    showViewsForChangePassword()
                }
            }
        })

        viewModel.status.observe(
            viewLifecycleOwner,
            {
                when (it) {
                    is Status.Loading -> {
                        // A Loading status with show false closes the current dialog rather than
                        // opening one.
                        if (it.show) {
                            try {
                                // contentResId must be non-null whenever show is true; its format
                                // argument is the type of the current option, for example
                                // USERNAME.type during a username change.
                                val content =
                                    if (viewModel.getLastOption == AuthViewModel.CredentialOption.USERNAME) {
                                        getString(
                                            it.contentResId!!,
                                            AuthViewModel.CredentialOption.USERNAME.type
                                        )
                                    } else {
                                        getString(
                                            it.contentResId!!,
                                            AuthViewModel.CredentialOption.PASSWORD.type
                                        )
                                    }
                                materialDialog = showLoadingDialog("", content)
                            } catch (e: WindowManager.BadTokenException) {
                                NorreRexAnalytics
                                    .newEvent("error")
                                    .with(mutableMapOf("error" to e.localizedMessage))
                                    .sendLog()
                                e.printStackTrace()
                            }
                        } else {
                            hideDialogIfPresent()
                        }
                    }
                    is Status.Error -> {
                        val args = it.contentFormatArgs
                        // When both error and resId are set, two dialogs open and only the second
                        // is kept in materialDialog.
                        it.error?.let { error ->
                            materialDialog = showDialog(error.message.orEmpty(), true)
                        }
                        it.resId?.let { resId ->
                            materialDialog =
                                showDialog(
                                    if (!args.isNullOrEmpty()) {
                                        getString(resId, args[0])
                                    } else {
                                        getString(resId)
                                    },
                                    true
                                )
                        }
                    }
                    is Status.Success<*> -> {
                        // A null message shows nothing; otherwise the dialog's dismissal pops the
                        // back stack through showDialog.
                        it.message?.let {
                            materialDialog = showDialog(it, false)
                        }
                    }
                    is ChangeCredentialsStatus.NavigateViewAfterSuccess -> {
                        // Any loading dialog is closed first; navigation to the main screen
                        // happens only on the login path, and otherwise the user stays here.
                        hideDialogIfPresent()
                        if (it.fromLogin) {
                            (activity as RootNavigationActivity).navigation(
                                R.id.changeCredentialsFragment,
                                R.id.mainFragment, null
                            )
                        }
                    }
                }
            }
        )
    }

    /**
     * Used only on the login path, where the old password comes from the arguments rather than a
     * visible field.
     */
    private fun showViewsForForceChangePassword() {
        requireView().findViewById<LinearLayout>(R.id.container_first_change_password).visibility = View.VISIBLE
        requireView().findViewById<RelativeLayout>(R.id.container_old_password).visibility = View.GONE
    }

    private fun showViewsForChangeUsername() {
        // Each call logs a screen event, so every change of option sends a new event.
        NorreRexAnalytics.newScreen(requireContext() as Activity, "screen_change_username")
            .sendLog()
        requireView().findViewById<LinearLayout>(R.id.container_password).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.container_email).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.iv_logo).setImageResource(R.drawable.ic_email_big)
    }

    private fun showViewsForChangePassword() {
        // Mirrors the username case: it hides the email container, shows the password container
        // and swaps the logo.
        NorreRexAnalytics.newScreen(requireContext() as Activity, "screen_change_password")
            .sendLog()
        requireView().findViewById<LinearLayout>(R.id.container_email).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.container_password).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.iv_logo).setImageResource(R.drawable.ic_password_big)
    }

    private fun showLoadingDialog(title: String, content: String): MaterialDialog {
        return Utils.showLoadingDialog(requireContext(), title, content, false)
    }

    /**
     * Both branches build the same simple dialog; only the non-error one pops the back stack on
     * dismissal, so closing a success message leaves the screen.
     */
    private fun showDialog(content: String, isError: Boolean): MaterialDialog {
        if (isError) {
            return Utils.showSimpleDialog(requireContext(), content)
        } else {
            return Utils.showSimpleDialog(requireContext(), content)
                .apply {
                    setOnDismissListener {
                        findNavController().popBackStack()
                    }
                }
        }
    }

    /**
     * Dismisses only a dialog that is currently showing, and leaves the field set afterwards.
     */
    private fun hideDialogIfPresent() {
        materialDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }
}
