/*
 * Shows a header row's name. bind leaves the text as it is when name is null, so recycle clears it
 * and a reused view shows no old title.
 */
package com.norrerex.app.settings.view.holder

import android.view.View
import com.norrerex.app.core.v2.BaseRecyclerViewHolder
import com.norrerex.app.settings.model.Settings
import kotlinx.android.synthetic.main.settings_header.view.tvName

class SettingsHeaderViewHolder(itemView: View) : BaseRecyclerViewHolder<Settings>(itemView) {
  override fun bind(data: Settings) {
    itemView.run {
      data.name?.let {
        tvName.text = it
      }
    }
  }

  override fun recycle() {
    itemView.run {
      tvName.text = ""
    }
  }
}
