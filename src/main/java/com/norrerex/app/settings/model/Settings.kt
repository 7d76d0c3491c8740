/*
 * Describes one settings row and carries it across Parcel boundaries. writeToParcel and
 * Creator.createFromParcel must handle the fields in the same order and encoding, and itemTaskId
 * is matched against the ITEM_ codes.
 */
package com.norrerex.app.settings.model

import android.os.Parcel
import android.os.Parcelable
import com.norrerex.app.core.v2.Model2

data class Settings(
  val type: Int,
  val name: String?,
  val ivResId: Int?,
  var itemTaskId: Int = -1,
  var enabled: Boolean = true,
  var description: String? = null,
  var value: Any? = null
) : Model2 {

  /**
   * Builds a row of type 1, the value of SettingsType.TYPE_ITEM, with no name or icon, and with
   * itemTaskId -1, which matches no ITEM_ code.
   */
  constructor() : this (
    type = 1,
    name = null,
    ivResId = null
  )

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
    writeInt(type)
    writeString(name)
    // A null ivResId is written as a single 0; otherwise a 1 flag and then the id are written, so
    // 42 becomes 1, 42.
    writeInt(if (ivResId == null) 0 else writeInt(1).let { ivResId })
    writeInt(itemTaskId)
    writeInt(if (enabled) 1 else 0)
    writeString(description)
    writeValue(value)
  }

  companion object {
    const val ITEM_CHANGE_USERNAME = 0
    const val ITEM_CHANGE_PASSWORD = 1
    const val ITEM_UPLOAD_SIZE = 2
    const val ITEM_THERMOMETER = 3
    const val ITEM_REPORT_ISSUE = 4
    const val ITEM_WHAT_NEW = 5
    const val ITEM_HELP_CENTER = 6
    const val ITEM_LOGOUT = 7
    const val ITEM_NEW_PROPERTY = 8
    const val ITEM_ENABLE_DARK_MODE = 9
    const val ITEM_LISTVIEW = 10
    const val ITEM_BARCODE_SCAN = 11
    const val ITEM_FINGERPRINT_SCAN = 12
    const val ITEM_SPECIAL_EFFECTS = 13
    const val ITEM_FORCE_SYNC = 14
    const val ITEM_FOOD_COLLECTION = 15
    @JvmField val CREATOR = Creator()
  }

  class Creator : Parcelable.Creator<Settings> {
    /**
     * Reads in the same order writeToParcel wrote; reordering either side shifts every later
     * field.
     */
    override fun createFromParcel(parcel: Parcel): Settings = parcel.run {
      Settings(
        readInt(),
        readString(),
        if (readInt() == 0) null else readInt(),
        readInt(),
        readInt() != 0,
        readString(),
        readValue(Any::class.java.classLoader)
      )
    }

    override fun newArray(size: Int): Array<Settings?> = arrayOfNulls(size)
  }
}
