/*
 * Shows a dialog-style screen whose content travels in Intent extras. The nested Builder collects
 * a title, message, icon and layout id and starts the activity. onCreate reads the extras back,
 * turns missing ones into null, inflates the optional layout and hands everything to
 * CustomDialogFragment.Builder, whose fragment fills the container. Opening and finishing both use
 * the fade animations.
 */
package com.norrerex.app.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View

import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes

import com.norrerex.app.BaseActivity

import org.mewe.norrerex.R

class CustomDialogActivity : BaseActivity() {

    private var aTitle: String? = null
    private var aTitleResId: Int? = null
    private var aMessage: SpannableString? = null
    private var aIconResId: Int? = null
    private var aCustomViewResId: Int? = null

    companion object {
        private const val EXTRA_TITLE = "extra_title"
        private const val EXTRA_TITLE_RES = "extra_title_res"
        private const val EXTRA_MESSAGE = "extra_message"
        private const val EXTRA_ICON_RES = "extra_icon_res"
        private const val EXTRA_CUSTOM_VIEW_RES = "extra_custom_view_res"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_custom_dialog)

        overridePendingTransition(R.anim.fade_in_anim, R.anim.fade_out_anim)

        intent.extras?.apply {
            aTitle = getString(EXTRA_TITLE)
            // -999 marks an extra that is absent or stored as null, since the Builder puts
            // nullable Ints; it maps back to null, so a real resource id equal to -999 would be
            // lost.
            aTitleResId = (getInt(EXTRA_TITLE_RES, -999))
                    .takeIf { it != -999 }
            // A message that does not come back as a SpannableString becomes null and is not
            // shown.
            aMessage = getCharSequence(EXTRA_MESSAGE) as? SpannableString
            aIconResId = (getInt(EXTRA_ICON_RES, -999))
                    .takeIf { it != -999 }
            aCustomViewResId = (getInt(EXTRA_CUSTOM_VIEW_RES, -999))
                    .takeIf { it != -999 }
        }

        supportFragmentManager.beginTransaction()
                .replace(com.zendesk.sdk.R.id.container, CustomDialogFragment.Builder().apply {
                    aTitle?.let { title(it) }
                    // When both a string title and a resource title are given, both reach the
                    // fragment, and its onViewCreated applies the resource title last, so that one
                    // shows.
                    aTitleResId?.let { title(it) }
                    aMessage?.let { message(it) }
                    aIconResId?.let { icon(it) }
                    aCustomViewResId?.let { customView(inflateView(it)) }
                }.create())
                .commit()
    }

    /**
     * Set after super.finish so the fade also plays when the dialog closes, including when the
     * fragment's click handlers call finish.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.fade_in_anim, R.anim.fade_out_anim)
    }

    class Builder {

        private var bTitle: String? = null
        private var bTitleResId: Int? = null
        private var bMessage: SpannableString? = null
        private var bIconResId: Int? = null
        private var bCustomViewRes: Int? = null

        fun title(@StringRes titleResId: Int): Builder = apply {
            bTitleResId = titleResId
        }

        fun title(title: String): Builder = apply {
            bTitle = title
        }

        fun message(message: SpannableString): Builder = apply {
            bMessage = message
        }

        fun icon(@DrawableRes iconResId: Int): Builder = apply {
            bIconResId = iconResId
        }

        fun customView(@LayoutRes customViewResId: Int): Builder = apply {
            bCustomViewRes = customViewResId
        }

        /**
         * Returns nothing and only starts the activity from the given context; values that were
         * never set are sent as null extras.
         */
        fun create(context: Context) {
            Intent(context, CustomDialogActivity::class.java).apply {
                putExtra(EXTRA_TITLE, bTitle)
                putExtra(EXTRA_TITLE_RES, bTitleResId)
                putExtra(EXTRA_MESSAGE, bMessage)
                putExtra(EXTRA_ICON_RES, bIconResId)
                putExtra(EXTRA_CUSTOM_VIEW_RES, bCustomViewRes)
            }.let { context.startActivity(it) }
        }
    }

    /**
     * Inflated with no parent, so layout parameters declared on the layout's root element are
     * ignored.
     */
    private fun inflateView(viewResId: Int): View {
        return LayoutInflater.from(this).inflate(viewResId, null, false)
    }
}
