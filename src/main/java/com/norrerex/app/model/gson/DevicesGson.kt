/*
 * Wraps the "devices" array of a response so that Gson parses it into DeviceGson entries.
 */
package com.norrerex.app.model.gson

import com.google.gson.annotations.SerializedName

data class DevicesGson(
    @SerializedName("devices") val devices: List<DeviceGson>
)
