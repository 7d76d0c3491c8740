/*
 * Turns a list of Settings into recycler rows, choosing a header or item holder from each row's
 * type. It can also update single rows. Both refresh methods find their row by itemTaskId and do
 * nothing when no row carries that code.
 */
package com.norrerex.app.settings.view.adapter

import android.content.Context
import android.view.ViewGroup
import com.norrerex.app.core.v2.BaseRecyclerViewAdapter
import com.norrerex.app.core.v2.BaseRecyclerViewHolder
import com.norrerex.app.settings.model.Settings
import com.norrerex.app.settings.model.SettingsType
import com.norrerex.app.settings.view.holder.SettingsHeaderViewHolder
import com.norrerex.app.settings.view.holder.SettingsItemViewHolder
import com.norrerex.app.util.inflate
import javax.inject.Inject
import org.mewe.norrerex.R

class SettingsAdapter
  @Inject constructor(
    private val context: Context) : BaseRecyclerViewAdapter<Settings, BaseRecyclerViewHolder<Settings>>() {

  // Any viewType other than TYPE_HEADER, including an unexpected one, gets an item holder.
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder<Settings> =
      if (viewType == SettingsType.TYPE_HEADER) SettingsHeaderViewHolder(context.inflate(R.layout.settings_header))
      else SettingsItemViewHolder(context.inflate(R.layout.settings_item))

  override fun getItemViewType(position: Int): Int = getItem(position).type

  fun refreshUploadSizeRow(uploadSettings: Settings) {
    // Only the first row with ITEM_UPLOAD_SIZE is swapped, and the passed object takes its index.
    items.withIndex().firstOrNull { it.value.itemTaskId == Settings.ITEM_UPLOAD_SIZE }?.let { (index, _) ->
      replaceNode(index, uploadSettings)
    }
  }

  fun refreshForceSyncRow(isEnabled : Boolean) {
    // The existing row object is changed in place before replaceNode, and then every row is
    // redrawn.
    items.withIndex().firstOrNull { (_, item) -> item.itemTaskId == Settings.ITEM_FORCE_SYNC }?.let { (index, item) ->
      item.enabled = isEnabled
      replaceNode(index, item)
      notifyDataSetChanged()
    }
  }
}
