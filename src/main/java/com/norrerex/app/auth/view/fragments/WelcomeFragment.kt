/*
 * Logs the welcome screen and wires its two buttons to the AuthViewModel shared through the host
 * activity. Each button logs its own analytics event, sets the sign-in mode on the view model and
 * then calls nextPage. Because of that order, the mode is already set when the page advances.
 */
package com.norrerex.app.auth.view.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.lifecycle.ViewModelProvider
import com.norrerex.app.BaseActivity
import com.norrerex.app.BaseFragment
import com.norrerex.app.analytics.NorreRexAnalytics
import com.norrerex.app.auth.AuthViewModel
import com.norrerex.app.util.ViewModelFactory
import com.google.android.material.button.MaterialButton
import org.mewe.norrerex.R

/**
 * Welcome screen offering sign up and sign in
 */
class WelcomeFragment : BaseFragment() {

    /**
     * Activity-scoped, so the mode and page changes made here land on the same instance that
     * sibling auth fragments use.
     */
    private val authViewModel by lazy {
        ViewModelProvider(requireActivity(), ViewModelFactory(activity as BaseActivity)).get(
            AuthViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_welcome, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        NorreRexAnalytics.newScreen(requireActivity(), "screen_welcome")
            .sendLog()
        setupViews()
    }

    private fun setupViews() {
        requireView().findViewById<Button>(R.id.btnSignUp).setOnClickListener {
            NorreRexAnalytics.newEvent("login_welcome_sign_up")
                .sendLog()
            // Sign-up passes false explicitly, while sign-in calls toggleSignIn with no argument.
            // Both set the mode before advancing.
            authViewModel.toggleSignIn(false)
            authViewModel.nextPage()
        }

        requireView().findViewById<MaterialButton>(R.id.btnSignIn).setOnClickListener {
            NorreRexAnalytics.newEvent("login_welcome_sign_in")
                .sendLog()
            authViewModel.toggleSignIn()
            authViewModel.nextPage()
        }

    }

}
