/*
 * Sets the contract for settings row holders: bind fills a row from an entry and a MainViewModel,
 * and recycle resets it.
 */
package com.norrerex.app.settings.view.holder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.norrerex.app.main.MainViewModel
import com.norrerex.app.settings.model.Settings

abstract class SettingsViewHolder(itemView: View):  RecyclerView.ViewHolder(itemView){
    abstract fun bind(data: Settings, viewModel: MainViewModel)
    abstract fun recycle()
}
