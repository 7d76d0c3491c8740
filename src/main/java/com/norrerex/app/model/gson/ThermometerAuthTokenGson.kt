/*
 * Holds the "access_token" field of a thermometer auth response; the token stays null when that
 * field is absent.
 */
package com.norrerex.app.model.gson

import com.google.gson.annotations.SerializedName

data class ThermometerAuthTokenGson(
    @SerializedName("access_token") val token: String?
)
