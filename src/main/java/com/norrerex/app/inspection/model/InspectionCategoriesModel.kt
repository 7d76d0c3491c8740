/*
 * Holds one row of the inspection category list (a category, a criterion or a footer) and turns it
 * into an Android Parcel and back. writeToParcel and CREATOR handle the same eight fields in one
 * fixed order, so any change to one must be made in the other too.
 */
package com.norrerex.app.inspection.model

import android.os.Parcel
import android.os.Parcelable
import com.norrerex.app.core.v2.Model2

/**
 * Model class for inspection. Can be used for both Category and Criteria
 */
data class InspectionCategoriesModel(
    val id: Long,
    val type: InspectionCategoriesType,
    val index: String,
    val title: String,
    val statusColor: Int = -1,
    val isOpenedOrSelected: Boolean = false,
    val parentId: Long = -1L,
    val isReview: Boolean = false

) : Model2 {
    enum class InspectionCategoriesType(val value: Int) {
        CATEGORY(0),
        CRITERIA(1),
        FOOTER(2);

        companion object {
            /**
             * Maps an int such as 1 to CRITERIA; an int with no matching constant throws instead
             * of returning null.
             */
            fun from(value: Int): InspectionCategoriesType = InspectionCategoriesType.values().firstOrNull { it.value == value }
                ?: throw IllegalArgumentException("Unsupported InspectionCategoriesType")
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InspectionCategoriesModel> = object : Parcelable.Creator<InspectionCategoriesModel> {
            // Reads the fields in exactly the order writeToParcel wrote them; the type is restored
            // by enum name, and each flag is true for any non-zero int.
            override fun createFromParcel(src: Parcel): InspectionCategoriesModel = InspectionCategoriesModel(
                src.readLong(),
                InspectionCategoriesType.valueOf(src.readString()),
                src.readString(),
                src.readString(),
                src.readInt(),
                src.readInt() != 0,
                src.readLong(),
                src.readInt() != 0
            )

            override fun newArray(size: Int) = arrayOfNulls<InspectionCategoriesModel>(size)
        }

        /**
         * A footer has id -1 and an empty index and title, and is linked to its category only
         * through parentId.
         */
        fun footer(parentId: Long) = InspectionCategoriesModel(-1, InspectionCategoriesType.FOOTER, "", "", parentId = parentId)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(id)
        writeString(type.name)
        writeString(index)
        writeString(title)
        writeInt(statusColor)
        writeInt(if (isOpenedOrSelected) 1 else 0)
        writeLong(parentId)
        writeInt(if (isReview) 1 else 0)
    }
}
