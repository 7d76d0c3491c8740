/*
 * Builds a bottom bar on the Material BaseTransientBottomBar from the snackbar_ish_widget layout,
 * in a plain, titled or progress form. Each factory inflates the layout, wraps it in a fade
 * callback, constructs the bar and configures it through the fluent setters. Setting a title
 * unbolds the content and drops the close button's bottom constraint. Once the bar is shown, a
 * callback registered in init sizes the container from the title state and the content's line
 * count.
 */
package com.norrerex.app.view

import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.norrerex.app.util.Utils
import com.google.android.material.snackbar.BaseTransientBottomBar
import org.mewe.norrerex.R

class CustomSnackBar private constructor(
    parent: ViewGroup,
    content: View,
    callBack: ContentViewCallback
): BaseTransientBottomBar<CustomSnackBar>(parent, content, callBack) {
    companion object {

        /**
         * Heights passed through Utils.sizeInDp in adjustContainerHeightAccordingToLineCount to
         * set the container height.
         */
        private const val HEIGHT_1_LINE_WITH_TITLE = 78
        private const val HEIGHT_2_LINE_WITH_TITLE = 96
        private const val HEIGHT_3_LINE_WITH_TITLE = 110

        private const val HEIGHT_1_LINE_NO_TITLE = 48
        private const val HEIGHT_2_LINE_NO_TITLE = 54

        fun make(parent: ViewGroup, content: String, duration: Int): CustomSnackBar {
            val layoutInflater = LayoutInflater.from(parent.context)
            val container = layoutInflater.inflate(R.layout.snackbar_ish_widget, parent, false)
            val contentViewCallback = CustomSnackBarContentViewCallback(container)
            val snackBar = CustomSnackBar(parent, container, contentViewCallback)

            snackBar.setContent(content)
            snackBar.setCloseAction()
            snackBar.setDuration(duration)
            return snackBar
        }

        fun make(parent: ViewGroup, title: String, content: String, duration: Int): CustomSnackBar {
            val layoutInflater = LayoutInflater.from(parent.context)
            val container = layoutInflater.inflate(R.layout.snackbar_ish_widget, parent, false)
            val contentViewCallback = CustomSnackBarContentViewCallback(container)
            val snackBar = CustomSnackBar(parent, container, contentViewCallback)

            snackBar.setTitle(title)
            snackBar.setContent(content)
            snackBar.setCloseAction()
            snackBar.setDuration(duration)
            return snackBar
        }

        /**
         * Unlike the other factories this one wires no close action: the close button is hidden
         * and a progress bar shown, so the bar goes away only through its duration or a dismiss()
         * call.
         */
        fun makeProgress(parent: ViewGroup, content: String, duration: Int): CustomSnackBar {
            val layoutInflater = LayoutInflater.from(parent.context)
            val container = layoutInflater.inflate(R.layout.snackbar_ish_widget, parent, false)
            val contentViewCallback = CustomSnackBarContentViewCallback(container)
            val snackBar = CustomSnackBar(parent, container, contentViewCallback)

            snackBar.setContent(content)
            snackBar.setDuration(duration)
            snackBar.showProgressView()
            return snackBar
        }
    }

    init {
        // Padding and background are cleared so only the inflated layout's own appearance is
        // visible.
        val snackBarView = super.getView()
        snackBarView.setPadding(0,0,0,0)
        snackBarView.setBackgroundColor(Color.TRANSPARENT)

        val callback = object: BaseCallback<CustomSnackBar>() {
            // onShown fires after the bar is on screen and laid out, when the content TextView's
            // lineCount reflects its wrapping; before layout it reports zero lines.
            override fun onShown(transientBottomBar: CustomSnackBar?) {
                // On Show - do adjustment
                transientBottomBar?.adjustContainerHeightAccordingToLineCount()
                super.onShown(transientBottomBar)
            }
        }
        addCallback(callback)
    }

    /**
     * Returns the bar itself so calls can be chained; the height is recalculated only on show, so
     * text changed afterwards keeps the earlier height.
     */
    fun setContent(content: String): CustomSnackBar {
        val contentView: TextView = view.findViewById(R.id.tvContent)
        contentView.text = content

        return this
    }

    fun setContentRes(@StringRes contentResId: Int): CustomSnackBar {
        val contentView: TextView = view.findViewById(R.id.tvContent)
        contentView.setText(contentResId)

        return this
    }

    /**
     * Title mode: the content switches to the regular typeface and the close button loses its
     * bottom anchor before the title view is made visible.
     */
    fun setTitle(title: String): CustomSnackBar {
        unboldContentText()
        removeBottomConstraintForCloseButton()

        val titleView: TextView = view.findViewById(R.id.tvTitle)
        titleView.text = title
        titleView.visibility = View.VISIBLE

        return this
    }

    fun setTitleRes(@StringRes titleResId: Int): CustomSnackBar {
        unboldContentText()
        removeBottomConstraintForCloseButton()

        val titleView: TextView = view.findViewById(R.id.tvTitle)
        titleView.setText(titleResId)
        titleView.visibility = View.VISIBLE

        return this
    }

    private fun setCloseAction(): CustomSnackBar {
        val closeView: ImageView = view.findViewById(R.id.ivClose)

        closeView.setOnClickListener() {
            dismiss()
        }

        return this
    }

    private fun unboldContentText() {
        val contentView: TextView = view.findViewById(R.id.tvContent)
        contentView.typeface = Typeface.DEFAULT
    }

    /**
     * Clones the layout's current constraints, clears only the close button's bottom side and
     * applies the set back; a second call changes nothing more.
     */
    private fun removeBottomConstraintForCloseButton() {
        val constraintSet = ConstraintSet()
        val containerConstraint: ConstraintLayout = view.findViewById(R.id.containerSnackbar)
        val closeButton: ImageView = view.findViewById(R.id.ivClose)

        constraintSet.clone(containerConstraint)
        constraintSet.clear(closeButton.id, ConstraintSet.BOTTOM)
        constraintSet.applyTo(containerConstraint)
    }

    private fun showProgressView() {
        val closeButton: ImageView = view.findViewById(R.id.ivClose)
        val progressBar: ProgressBar = view.findViewById(R.id.progressSnackbarSync)

        closeButton.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
    }

    /**
     * Picks a height from the title state and the content's line count. With a title, 1, 2 or 3
     * lines give 78, 96 or 110, and any other count, 4 lines for instance, falls back to 48.
     * Without a title, 2 lines give 54 and every other count gives 48.
     */
    internal fun adjustContainerHeightAccordingToLineCount() {
        val titleView: TextView = view.findViewById(R.id.tvTitle)
        // isShown also requires every ancestor to be visible; setTitle and setTitleRes are what
        // make the title view visible.
        val showingTitle = titleView.isShown
        val contentView: TextView = view.findViewById(R.id.tvContent)
        val lineCount = contentView.lineCount
        val container: ConstraintLayout = view.findViewById(R.id.containerSnackbar)
        val containerLayoutParams = container.layoutParams
        val targetHeight: Int

        if (showingTitle) {
            when (lineCount) {
                1 -> targetHeight = HEIGHT_1_LINE_WITH_TITLE
                2 -> targetHeight = HEIGHT_2_LINE_WITH_TITLE
                3 -> targetHeight = HEIGHT_3_LINE_WITH_TITLE
                else -> targetHeight = HEIGHT_1_LINE_NO_TITLE
            }
        } else {
            when (lineCount) {
                2 -> targetHeight = HEIGHT_2_LINE_NO_TITLE
                else -> targetHeight = HEIGHT_1_LINE_NO_TITLE
            }
        }

        // The layout params object is changed in place, so requestLayout is needed for the new
        // height to take effect.
        containerLayoutParams.height = Utils.sizeInDp(view.context, targetHeight)
        view.requestLayout()
    }
}
