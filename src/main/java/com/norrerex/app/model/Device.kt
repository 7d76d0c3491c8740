/*
 * Represents a device identified by its id string, with its type, last activity, context, battery
 * level and selection state. It is written to and read from a Parcel field by field in one fixed
 * order, and equality and hashing use only id.
 */
package com.norrerex.app.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class Device(val id: String,
                  val name: String?,
                  var type: Type = Type.WIFI_THERMOMETER_TEMPALERT,
                  var lastActivityDate : Date? = null,
                  var context : String? = null,
                  var battery : Float? = null,
                  var didSelect : Boolean = false ) : Parcelable {

  enum class Type {
    BLUETOOTH,
    WIFI_HUB_TEMPALERT,
    WIFI_THERMOMETER_TEMPALERT,
    WIFI_THERMOMETER_THERMADATA,
  }

  /**
   * Fills every other field with the values the primary constructor defaults to.
   */
  constructor(id: String, name: String?) : this(
    id,
    name,
    Type.WIFI_THERMOMETER_TEMPALERT,
    null,
    null,
    null,
    false
  )

  /**
   * Type is restored with valueOf on its stored name, which throws if no constant has that name;
   * battery is read only when its preceding presence flag is nonzero.
   */
  constructor(parcel: Parcel) : this(
    parcel.readString()!!,
    parcel.readString(),
    Type.valueOf(parcel.readString()!!),
    parcel.readSerializable() as Date?,
    parcel.readString(),
    if (parcel.readInt() != 0) parcel.readFloat() else null,
    parcel.readInt() != 0
  )

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(id)
    parcel.writeString(name)
    parcel.writeString(type.name)
    parcel.writeSerializable(lastActivityDate)
    parcel.writeString(context)
    // A 1 followed by the float marks a present battery value, and a lone 0 marks null, matching
    // the check in the parcel constructor.
    battery?.let {
      parcel.writeInt(1)
      parcel.writeFloat(it)
    } ?: let {
      parcel.writeInt(0)
    }
    parcel.writeInt(if (didSelect) 1 else 0)
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun equals(other: Any?): Boolean {
    return (other is Device && this.id == other.id)
  }

  override fun hashCode(): Int {
    return id.hashCode()
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<Device> {
      override fun createFromParcel(parcel: Parcel): Device {
        return Device(parcel)
      }

      override fun newArray(size: Int): Array<Device?> {
        return arrayOfNulls(size)
      }
    }
  }
}
