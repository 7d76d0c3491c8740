/*
 * Styles option buttons. updateOptionButtonStatus switches tint and text colour between the
 * selected and unselected states. The private populateButtonDrawable places an optional end icon
 * and sets padding to match. Sizes go through Utils.sizeInDp. The icon and padding changes are
 * posted to the button's queue, so they run after the current pass.
 */
package com.norrerex.app.criteria.view

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.widget.Button

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.view.ViewCompat

import com.norrerex.app.util.Utils

import org.mewe.norrerex.R

object ListViewUtils {
    private fun populateButtonDrawable(btn: Button, @DrawableRes drawableId: Int) {
        val context = btn.context
        // Holds 20 through sizeInDp, which is the top and bottom padding in both branches.
        val padding16 = Utils.sizeInDp(context, 20)
        // A drawable id of 0 means no icon. The else branch then clears the compound drawables and
        // uses a start padding of 24 instead of 60.
        if(drawableId != 0) {
            val drawable: Drawable = context.resources.getDrawable(drawableId)
            val bounds = Utils.sizeInDp(context, 24)
            // setCompoundDrawables draws the icon at these bounds, so it appears at 24 by 24
            // through sizeInDp.
            drawable.setBounds(0, 0,  bounds, bounds)
            btn.post {
                btn.setCompoundDrawables(null, null, drawable, null)
                // Start padding is 16 + 44 = 60 through sizeInDp, against 24 with no icon, and end
                // padding stays 16.
                btn.setPadding(
                    Utils.sizeInDp(context, 16 + 44),
                    padding16,
                    Utils.sizeInDp(context, 16),
                    padding16
                )
            }
        }
        else {
            btn.post {
                btn.setCompoundDrawables(null, null, null, null)
                btn.setPadding(
                    Utils.sizeInDp(context, 24),
                    padding16,
                    Utils.sizeInDp(context, 16),
                    padding16
                )
            }
        }
    }

    fun updateOptionButtonStatus(btn: Button, @ColorRes backgroundColorId: Int, selected: Boolean) {
        val resources = btn.resources
        // A selected button gets white text over the given tint. An unselected one falls back to
        // colorWhiteToGray2 and text_default and ignores backgroundColorId.
        if(selected) {
            btn.setTextColor(Color.WHITE)
            ViewCompat.setBackgroundTintList(btn, resources.getColorStateList(backgroundColorId))
        }
        else {
            ViewCompat.setBackgroundTintList(
                btn,
                resources.getColorStateList(R.color.colorWhiteToGray2)
            )
            btn.setTextColor(resources.getColor(R.color.text_default))
        }
    }
}
