/*
 * Converts one device record parsed by Gson into the app's Device model, and picks the device type
 * from the raw type string.
 */
package com.norrerex.app.model.gson

import com.norrerex.app.model.Device
import com.google.gson.annotations.SerializedName

import java.util.Date

data class DeviceGson(
    @SerializedName("deviceID") val id: String,
    @SerializedName("deviceName") val name: String?,
    @SerializedName("deviceType") val type: String?,
    @SerializedName("lastActivityDate") val lastActivityDate: Date?
) {

    /**
     * The type is lowercased before the check, so "Gateway" or "GATEWAY" gives the hub type; any
     * other value, null included, gives the thermometer type.
     */
    fun toModel(context: String? = null): Device {
        return Device(
            id = id,
            name = name,
            type = if (type?.lowercase() == "gateway") Device.Type.WIFI_HUB_TEMPALERT else Device.Type.WIFI_THERMOMETER_TEMPALERT,
            lastActivityDate = lastActivityDate,
            context = context,
        )
    }

}
