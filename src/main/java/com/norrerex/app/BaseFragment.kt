package com.norrerex.app

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.norrerex.app.util.toast
import org.mewe.norrerex.R

/**
 * Base of the app's fragments: the toolbar of the fragment's layout as the activity's action bar,
 * the keyboard, toasts, and a back-press handler that a fragment installs with [initializeCustomBackNav].
 */
abstract class BaseFragment : Fragment() {

    lateinit var backPressedCallback: OnBackPressedCallback

    /**
     * Back (the system button or a call of [backPressedCallback]) runs [onBack] while the view lives, or
     * while the fragment lives when it is installed before the view exists (from onCreate).
     */
    fun initializeCustomBackNav(onBack: () -> Unit) {
        backPressedCallback = requireActivity().onBackPressedDispatcher.addCallback(if (view == null) this else viewLifecycleOwner) { onBack() }
    }

    fun setSupportActionBar(toolbar: Toolbar?) {
        (activity as? AppCompatActivity)?.setSupportActionBar(toolbar)
    }

    /**
     * Uses the layout's `toolbar` as action bar with an up arrow; the title goes into its `toolbar_title`
     * view when it has one.
     */
    fun setUpToolbar(title: String) {
        val toolbar = view?.findViewById<Toolbar>(R.id.toolbar) ?: return
        val titleView = toolbar.findViewById<TextView>(R.id.toolbar_title)
        titleView?.text = title
        setSupportActionBar(toolbar)
        (activity as? AppCompatActivity)?.supportActionBar?.apply {
            this.title = if (titleView == null) title else ""
            setDisplayHomeAsUpEnabled(true)
        }
    }

    fun hideKeyboard() {
        val focus = activity?.currentFocus ?: view ?: return
        inputMethodManager()?.hideSoftInputFromWindow(focus.windowToken, 0)
    }

    fun showKeyboard() {
        val focus = activity?.currentFocus ?: return
        inputMethodManager()?.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT)
    }

    fun toast(fragment: Fragment, message: String) = fragment.toast(message)

    fun toast(fragment: Fragment, @StringRes resId: Int) = fragment.toast(resId)

    private fun inputMethodManager() =
            context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
}
