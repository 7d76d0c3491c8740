/*
 * Renders the dialog body inside CustomDialogActivity. Builder.create sets the content fields
 * directly on a new instance, and onViewCreated copies each non-null one into the inflated layout.
 * The close icon and the surrounding frame finish the host activity. A custom view that is itself
 * a Button instead logs an upgrade analytics event, opens RootNavigationActivity with
 * extra_upgrade set to true, and then finishes. newInstance is a separate path that fills only
 * param1 and param2 through arguments.
 */
package com.norrerex.app.view

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.norrerex.app.BaseFragment
import com.norrerex.app.analytics.NorreRexAnalytics
import com.norrerex.app.core.v2.RootNavigationActivity

import org.mewe.norrerex.R

import timber.log.Timber

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"


class CustomDialogFragment : BaseFragment() {

    /**
     * Set only by Builder.create and not saved in arguments, so they hold only for the instance
     * the Builder made; a fragment that the system recreates has them all null.
     */
    private var title: String? = null
    private var titleResId: Int? = null
    private var message: SpannableString? = null
    private var iconResId: Int? = null
    private var param1: String? = null
    private var param2: String? = null
    private var customView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments exist only when the fragment came from newInstance; otherwise both params stay
        // null.
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_custom_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        title?.let {
            requireView().findViewById<TextView>(R.id.tvTitle).text = it
        }
        // Runs after the string title, so a resource title replaces it when both are set.
        titleResId?.let {
            requireView().findViewById<TextView>(R.id.tvTitle).setText(it)
        }
        message?.let {
            requireView().findViewById<TextView>(R.id.tvMessage).text = it
        }
        iconResId?.let {
            requireView().findViewById<ImageView>(R.id.ivIcon).setImageResource(it)
        }
        customView?.let {
            // A View can have only one parent, so the same custom view cannot be added to a second
            // fragment while it is still attached here.
            requireView().findViewById<FrameLayout>(R.id.containerCustomView).addView(it)
        }
        customView?.let {
            // Checks only the custom view's root: a Button nested inside a layout gets no click
            // handler here.
            if (it is Button) {
                it.setOnClickListener {
                    Timber.d("inside custom dialog.. i am clicked")
                    NorreRexAnalytics.newEvent("upgrade_alert_upgrade").sendLog()
                    startActivity(Intent(activity, RootNavigationActivity::class.java).putExtra("extra_upgrade", true))
                    activity?.finish()
                }
            }
        }
        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            activity?.finish()
        }

        // Tapping the outer frame goes through performClick, so it runs exactly the close icon's
        // handler.
        requireView().findViewById<FrameLayout>(R.id.frameLayout4).setOnClickListener {
            requireView().findViewById<ImageView>(R.id.ivClose).performClick()
        }
    }

    class Builder {

        private var bTitle: String? = null
        private var bTitleResId: Int? = null
        private var bMessage: SpannableString? = null
        private var bIconResId: Int? = null
        private var bCustomView: View? = null

        fun title(@StringRes titleResId: Int): Builder {
            bTitleResId = titleResId
            return this
        }

        fun title(title: String): Builder {
            bTitle = title
            return this
        }

        fun message(message: SpannableString): Builder {
            bMessage = message
            return this
        }

        fun icon(@DrawableRes iconResId: Int): Builder {
            bIconResId = iconResId
            return this
        }

        fun customView(customView: View): Builder {
            bCustomView = customView
            return this
        }

        /**
         * The instance has no arguments, so onCreate leaves param1 and param2 null.
         */
        fun create(): CustomDialogFragment {
            return CustomDialogFragment().apply {
                title = bTitle
                titleResId = bTitleResId
                message = bMessage
                iconResId = bIconResId
                customView = bCustomView
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) = CustomDialogFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_PARAM1, param1)
                putString(ARG_PARAM2, param2)
            }
        }
    }
}
