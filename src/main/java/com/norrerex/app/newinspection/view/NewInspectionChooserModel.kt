/*
 * Describes one row of the new-inspection chooser, which may be a property, checklist or category,
 * and can be parcelled to pass between screens. DIFF_CALLBACK lets list diffing match rows by id
 * and type, and compare their contents by full data-class equality.
 */
package com.norrerex.app.newinspection.view

import android.os.Parcelable
import androidx.recyclerview.widget.DiffUtil
import com.norrerex.app.core.v2.Model2
import com.norrerex.app.model.Checklist
import kotlinx.android.parcel.Parcelize

@Parcelize
data class NewInspectionChooserModel(
    val id: Long,
    val name: String,
    val description: String? = null,
    val icon: String? = null,
    val iconRes: Int = -1,
    val type: Type,
    val status: Checklist.ChecklistStatus = Checklist.ChecklistStatus.DRAFT
) : Model2,
    Parcelable {
    /**
     * Each type carries its own Int value, separate from its ordinal.
     */
    enum class Type(val value: Int) {
        TYPE_PROPERTY(0),
        TYPE_CHECKLIST(1),
        TYPE_CATEGORY(2)
    }

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<NewInspectionChooserModel>() {
            override fun areItemsTheSame(
                oldItem: NewInspectionChooserModel,
                newItem: NewInspectionChooserModel
            ): Boolean {
                // Rows are matched by id and type, so rows of different type sharing an id stay
                // distinct items.
                return oldItem.id == newItem.id && oldItem.type == newItem.type
            }

            override fun areContentsTheSame(
                oldItem: NewInspectionChooserModel,
                newItem: NewInspectionChooserModel
            ): Boolean {
                // Data-class equality compares every constructor field, so a change to name, icon,
                // status or any other field counts as changed content.
                return oldItem == newItem
            }
        }
    }
}
