/*
 * Carries a header with up to two optional detail strings, flattened into a Parcel and read back
 * in the same header, detail, detail2 order.
 */
package com.norrerex.app.model

import android.os.Parcel
import android.os.Parcelable
import com.norrerex.app.core.v2.Model2

data class DefaultItemModel(val header: String, val detail: String? = null, val detail2: String? = null) : Model2, Parcelable {
  /**
   * Header is asserted non-null on read, so a parcel whose first string is null throws; either
   * detail may come back null.
   */
  constructor(parcel: Parcel) : this(
    parcel.readString()!!,
    parcel.readString(),
    parcel.readString())

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(header)
    parcel.writeString(detail)
    parcel.writeString(detail2)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<DefaultItemModel> {
      override fun createFromParcel(parcel: Parcel): DefaultItemModel {
        return DefaultItemModel(parcel)
      }

      override fun newArray(size: Int): Array<DefaultItemModel?> {
        return arrayOfNulls(size)
      }
    }
  }

}
