/*
 * Holds an optional video URL and two nullable entity ids, written to an Android Parcel.
 * writeToParcel writes the string, then each id as a 0/1 presence flag followed by the long when
 * present. CREATOR reads the same sequence back in the same order, so the two must change
 * together.
 */
package com.norrerex.app.model

import android.os.Parcel
import android.os.Parcelable
import com.norrerex.app.core.v2.Model2

data class PhotoMeta(
    var videoUrl: String? = null,
    val entityId: Long?,
    val photoInspectionEntityId: Long?
) : Model2 {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PhotoMeta> {

            override fun createFromParcel(parcel: Parcel) = PhotoMeta(
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) parcel.readLong() else null
            )

            override fun newArray(size: Int): Array<PhotoMeta?> = arrayOfNulls(size)
        }
    }
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(videoUrl)
        if (entityId != null) {
            parcel.writeInt(1)
            parcel.writeLong(entityId)
        } else {
            parcel.writeInt(0)
        }
        if (photoInspectionEntityId != null) {
            parcel.writeInt(1)
            parcel.writeLong(photoInspectionEntityId)
        } else {
            parcel.writeInt(0)
        }
    }
}
