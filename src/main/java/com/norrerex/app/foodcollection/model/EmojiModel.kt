/*
 * Holds one emoji string and whether it has been shown, made parcelable by hand. writeToParcel
 * writes the string and then shown as 1 or 0, and createFromParcel reads them back in that same
 * order. A null string read back throws.
 */
package com.norrerex.app.foodcollection.model

import android.os.Parcel
import android.os.Parcelable
import com.norrerex.app.core.v2.Model2

data class EmojiModel(val emoji: String,
                      val shown: Boolean) : Model2 {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(emoji)
        parcel.writeInt(if (shown) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EmojiModel> {
        override fun createFromParcel(parcel: Parcel): EmojiModel {
            return EmojiModel(parcel.readString()!!, parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<EmojiModel?> {
            return arrayOfNulls(size)
        }
    }
}
