/*
 * Converts a temperature reading parsed by Gson into the Reading model, and passes along an
 * Android Context.
 */
package com.norrerex.app.model.gson

import android.content.Context

import com.norrerex.app.model.Reading
import com.norrerex.app.model.TemperatureUnit
import com.google.gson.annotations.SerializedName

import java.util.Date

data class ReadingGson(
    @SerializedName("readingValue") val value: Float,
    @SerializedName("unit") val unit: String,
    @SerializedName("readingDate") val date: Date
) {

    /**
     * Every reading built here is marked isError = false.
     */
    fun toModel(context: Context): Reading {
        // Only the exact string "C" maps to Celsius; "c", "F" or any other unit maps to
        // Fahrenheit. Value and date pass through unchanged.
        return Reading(
            context = context,
            value = value,
            isError = false,
            unit = if (unit == "C") TemperatureUnit.CELSIUS else TemperatureUnit.FAHRENHEIT,
            date = date
        )
    }

}
