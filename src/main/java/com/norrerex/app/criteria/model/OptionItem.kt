/*
 * Carries a ChkOption, its InsAnswer and an enabled flag. It supports Java serialization, and it
 * also supports Parcel transfer through the describeContents and writeToParcel overrides from
 * Model2 and the CREATOR read back by Creator.
 */
package com.norrerex.app.criteria.model

import android.os.Parcel
import android.os.Parcelable
import com.norrerex.app.core.v2.Model2
import com.norrerex.app.model.ChkOption
import com.norrerex.app.model.InsAnswer
import java.io.Serializable

data class OptionItem(var option: ChkOption,
                      var insAnswer: InsAnswer,
                      var enabled: Boolean): Model2, Serializable {
    override fun describeContents(): Int {
        return 0;
    }

    /**
     * The write order must match createFromParcel: option, then answer, then the flag stored as 1
     * or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(option)
        parcel.writeSerializable(insAnswer)
        parcel.writeInt(if (enabled) 1 else 0)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<OptionItem> = Creator()
    }

    class Creator: Parcelable.Creator<OptionItem> {
        /**
         * Reads the fields back in the order they were written; any nonzero int becomes enabled =
         * true.
         */
        override fun createFromParcel(source: Parcel): OptionItem {
            return source.run {
                OptionItem(
                        option = (readSerializable() as ChkOption),
                        insAnswer = (readSerializable() as InsAnswer),
                        enabled = (readInt() != 0)
                )
            }
        }

        override fun newArray(size: Int): Array<OptionItem?> {
            return arrayOfNulls(size)
        }
    }
}
