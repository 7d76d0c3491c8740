/*
 * Avatar data with a derived url, sent through a Parcel field by field; the Creator reads the
 * three strings and the flag back in the order writeToParcel writes them.
 */
package com.norrerex.app.model

import android.os.Parcel
import android.os.Parcelable
import com.norrerex.app.core.v2.Model2

data class Avatar(
        var name: String? = null,
        var filename: String? = null,
        var server: String? = null,
        var isSelected: Boolean = false) : Model2 {
    /**
     * Plain concatenation, so a null server or filename appears as the text "null".
     */
    val url: String
        get() = server + filename

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(filename)
        parcel.writeString(server)
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    class Creator : Parcelable.Creator<Avatar> {
        override fun createFromParcel(parcel: Parcel): Avatar {
            return Avatar(
                    parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<Avatar?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as the static field Android looks up when unparceling.
         */
        @JvmField
        val CREATOR = Creator()
    }
}
