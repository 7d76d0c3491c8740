/*
 * Binds one inspection shortcut to a list row. Position 0 always shows a fixed "New Inspection"
 * label with the plain icon, and other rows show the checklist name with either a remote image or
 * a placeholder. The icon slot switches between an ImageView and a SimpleDraweeView that share one
 * spot, and each helper sets both visibilities so a recycled row shows only one of them. Taps pass
 * the bound data and current position to the onItemListener.
 */
package com.norrerex.app.inspectionshortcuts.view.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.norrerex.app.core.v2.BaseRecyclerViewHolder
import com.norrerex.app.main.MainViewModel
import com.norrerex.app.model.InspectionShortcut
import com.norrerex.app.util.Utils
import com.facebook.drawee.view.SimpleDraweeView
import org.mewe.norrerex.R

class InspectionShortcutsViewHolder(itemView: View, val viewModel: MainViewModel) : BaseRecyclerViewHolder<InspectionShortcut>(itemView) {

    override fun bind(data: InspectionShortcut) {
        if (bindingAdapterPosition == 0) {
            (itemView.findViewById<TextView>(R.id.tvName)).text = "New Inspection"
            hideChecklistIcon()
        } else {
            (itemView.findViewById<TextView>(R.id.tvName)).text = data.checklistName
            // A null icon name or a name containing ".svg" gets the placeholder. For example,
            // "pump.png" is turned into a URL by the view model, while "pump.svg" is not.
            data.checklistIcon.let {
                if (it != null && !it.contains(".svg")) {
                    showChecklistIcon(viewModel.provideChecklistIconUrl(it))
                } else showChecklistPlaceHolder()
            }
        }
        // The listener is read when the tap happens, so a tap does nothing while onItemListener is
        // null.
        itemView.setOnClickListener {
            (onItemListener)?.onItemPressed(data, bindingAdapterPosition)
        }
    }

    private fun showChecklistIcon(url: String) {
        itemView.findViewById<ImageView>(R.id.ivIcon).visibility = View.INVISIBLE
        itemView.findViewById<SimpleDraweeView>(R.id.sdvIcon).visibility = View.VISIBLE
        itemView.findViewById<SimpleDraweeView>(R.id.sdvIcon).controller = Utils.getCustomControllerURL(
                itemView.findViewById<SimpleDraweeView>(R.id.sdvIcon),
                url,
                Utils.sizeInDp(itemView.findViewById<SimpleDraweeView>(R.id.sdvIcon).context, 100)
        )
        itemView.findViewById<SimpleDraweeView>(R.id.sdvIcon).contentDescription = url
    }

    private fun showChecklistPlaceHolder() {
        itemView.findViewById<SimpleDraweeView>(R.id.sdvIcon).visibility = View.INVISIBLE
        itemView.findViewById<ImageView>(R.id.ivIcon).setImageResource(R.drawable.ic_shortcut_placeholder_placeholder)
        itemView.findViewById<ImageView>(R.id.ivIcon).visibility = View.VISIBLE
    }

    private fun hideChecklistIcon() {
        itemView.findViewById<ImageView>(R.id.ivIcon).visibility = View.VISIBLE
        itemView.findViewById<SimpleDraweeView>(R.id.sdvIcon).visibility = View.INVISIBLE
    }

    override fun recycle() {

    }
}
