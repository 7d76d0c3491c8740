/*
 * Carries one setting, named by slug, with its value and timestamps, and flattens it into an
 * Android Parcel. writeToParcel and CREATOR.createFromParcel must agree on field order: id flag,
 * id, slug, serialized value, createdAt, updatedAt.
 */
package com.norrerex.app.model

import android.os.Parcel
import android.os.Parcelable
import com.norrerex.app.core.v2.Model2

data class Setting(
    val id:Int?,
    val slug:String,
    var value: SettingsValue? = null,
    val createdAt: String,
    val updatedAt: String
) : Model2 {

    /**
     * Writes fields in the exact order createFromParcel reads them back, so adding or moving a
     * field needs the same change in both.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A presence flag precedes the optional id
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeInt(id)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(slug)
        // Java serialization is used for the value, so it may be null here.
        parcel.writeSerializable(value)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Setting> {
            override fun createFromParcel(parcel: Parcel): Setting {
                // A leading 0 means no id; otherwise the next int is the id, so 1 then 42 gives id
                // 42. Each !! throws if the parcel yields a null string.
                return Setting(
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    parcel.readString()!!,
                    parcel.readSerializable() as SettingsValue?,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<Setting?> {
                return arrayOfNulls(size)
            }
        }
    }
}
