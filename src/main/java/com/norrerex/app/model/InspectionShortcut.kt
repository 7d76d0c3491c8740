/*
 * Describes a checklist shortcut for one building, with a mutable count, and moves it through an
 * Android Parcel. writeToParcel and CREATOR must keep one field order: string, long, long, int,
 * string.
 */
package com.norrerex.app.model

import android.os.Parcel
import android.os.Parcelable
import com.norrerex.app.core.v2.Model2

data class InspectionShortcut(val checklistName: String?,
                              val checklistId: Long,
                              val buildingId: Long,
                              var count: Int,
                              val checklistIcon: String?)
    : Model2 {

    /**
     * Empty instance: both ids -1, count 0, name and icon null.
     */
    constructor() : this(null, -1, -1, 0, null)

    /**
     * Only the ids are set; count starts at 0 and name and icon stay null.
     */
    constructor(checklistId: Long, buildingId: Long) : this(null, checklistId, buildingId, 0, null)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(checklistName)
        dest.writeLong(checklistId)
        dest.writeLong(buildingId)
        dest.writeInt(count)
        dest.writeString(checklistIcon)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<InspectionShortcut> {

            // Reads fields in the order writeToParcel wrote them; reordering either side shifts
            // every later value.
            override fun createFromParcel(parcel: Parcel): InspectionShortcut {
                return InspectionShortcut(
                        parcel.readString(),
                        parcel.readLong(),
                        parcel.readLong(),
                        parcel.readInt(),
                        parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<InspectionShortcut?> {
                return arrayOfNulls(size)
            }
        }
    }
}
