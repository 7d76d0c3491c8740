/*
 * Describes a server entry with a selection flag and a creation value, passed between Android
 * components as a Parcelable. Equality and hashing use only the server string, so selected and
 * created never affect set or map lookups.
 */
package com.norrerex.app.model

import android.os.Parcel
import android.os.Parcelable
import com.norrerex.app.core.v2.Model2

data class CustomServer(
  val server: String,
  var selected: Boolean,
  val created: Long = -999
) : Model2, Parcelable {

  /**
   * Reads the fields in the same order writeToParcel writes them; selected travels as an int,
   * where any nonzero value means true.
   */
  constructor(parcel: Parcel) : this(
    parcel.readString()!!,
    parcel.readInt() != 0,
    parcel.readLong()
  )

  // Two servers are the same when their addresses match.
  override fun equals(other: Any?): Boolean {
    return if (other != null && other is CustomServer)
      server == other.server
    else false
  }

  override fun hashCode(): Int {
    return server.hashCode()
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(server)
    parcel.writeInt(if (selected) 1 else 0)
    parcel.writeLong(created)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<CustomServer> {
      override fun createFromParcel(parcel: Parcel): CustomServer {
        return CustomServer(parcel)
      }

      override fun newArray(size: Int): Array<CustomServer?> {
        return arrayOfNulls(size)
      }
    }
  }


}
