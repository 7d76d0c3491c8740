/*
 * Limits a material toggle group to MaterialButton children. Any other view passed to
 * addView(View) is logged and not added, and each accepted button may wrap onto unlimited lines.
 */
package com.norrerex.app.criteria.view

import android.content.Context
import android.view.View

import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup

import timber.log.Timber

class CustomMaterialButtonToggleGroup(context:Context) : MaterialButtonToggleGroup(context) {
    override fun addView(child: View) {
        if (child !is MaterialButton){
            Timber.d("buttons must be material button")
        } else {
            super.addView(child)
            child.maxLines = Int.MAX_VALUE
        }
    }
}
