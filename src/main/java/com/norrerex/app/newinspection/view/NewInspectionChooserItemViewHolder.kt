/*
 * Binds one chooser row from a NewInspectionChooserModel and turns a tap on it into a selection.
 * bind sets the data-binding item, shows or hides the icon and status chip by row type, and sets a
 * click listener that hands the row to the shared ChooserViewModel and then pops the navigation
 * back stack. recycle undoes the icon hiding and clears the texts, so a reused view starts from a
 * known state.
 */
package com.norrerex.app.newinspection.view

import android.view.View
import android.widget.TextView
import androidx.navigation.findNavController
import com.norrerex.app.core.v2.BaseRecyclerViewHolder
import com.norrerex.app.core.v2.ChooserViewModel
import com.norrerex.app.model.Checklist
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.chip.Chip
import org.mewe.norrerex.R
import org.mewe.norrerex.databinding.ItemNewInspectionChooserBinding
import timber.log.Timber

class NewInspectionChooserItemViewHolder(private val binding: ItemNewInspectionChooserBinding) :
    BaseRecyclerViewHolder<NewInspectionChooserModel>(binding.root) {

    /**
     * This must be assigned before any row is tapped, because the click listener reads it and a
     * lateinit read before assignment throws.
     */
    lateinit var viewModel: ChooserViewModel

    override fun bind(data: NewInspectionChooserModel) {
        binding.item = data
        // Property rows show neither the icon nor the status chip, while every other type shows
        // the chip.
        if (data.type == NewInspectionChooserModel.Type.TYPE_PROPERTY) {
            itemView.findViewById<SimpleDraweeView>(R.id.ivIcon).visibility = View.GONE
            itemView.findViewById<Chip>(R.id.checklistStatus).visibility = View.GONE
        } else {
            itemView.findViewById<Chip>(R.id.checklistStatus).visibility = View.VISIBLE

            // Any status other than DRAFT is shown as published, in blue.
            if (data.status == Checklist.ChecklistStatus.DRAFT) {
                itemView.findViewById<Chip>(R.id.checklistStatus).text = itemView.context.getString(R.string.tvDraft)
                itemView.findViewById<Chip>(R.id.checklistStatus).chipBackgroundColor = itemView.context.resources.getColorStateList(R.color.colorOrange)
            } else {
                itemView.findViewById<Chip>(R.id.checklistStatus).text = itemView.context.getString(R.string.tvPublished)
                itemView.findViewById<Chip>(R.id.checklistStatus).chipBackgroundColor = itemView.context.resources.getColorStateList(R.color.colorBlue)
            }
            // The resource icon is set first, and a non-null icon URI then replaces it.
            itemView.findViewById<SimpleDraweeView>(R.id.ivIcon).setImageResource(data.iconRes)
            data.icon?.let { itemView.findViewById<SimpleDraweeView>(R.id.ivIcon).setImageURI(it) }
        }

        itemView.setOnClickListener {
            Timber.d("data selected: $data")
            viewModel.selectItem(data)
            // The selection is stored before the chooser is popped off the back stack.
            it.findNavController().popBackStack()
        }
    }

    override fun recycle() {
        // This restores the icon that property rows hide. The chip needs no reset, since bind sets
        // its visibility for each type.
        itemView.findViewById<SimpleDraweeView>(R.id.ivIcon).visibility = View.VISIBLE
        itemView.findViewById<TextView>(R.id.tvName).text = ""
        itemView.findViewById<TextView>(R.id.tvDescription).text = ""
    }
}
