/*
 * Holds one temperature sample with its source unit and date, and formats it in the unit that
 * Thermometers.unit names at call time. Both string methods return the err resource on error,
 * otherwise convert first and print one decimal place.
 */
package com.norrerex.app.model

import android.content.Context
import com.norrerex.app.thermometers.service.Thermometers
import java.util.Date
import org.mewe.norrerex.R

/**
 * Model to hold the temperature reading value
 */
data class Reading(
    val context: Context,
    val value: Float,
    val isError: Boolean,
    val unit: TemperatureUnit,
    val date: Date
) {
    fun localizedString(): String = if (isError) {
        context.getString(R.string.err)
    } else {
        String.format("%.1f%s", convert(Thermometers.unit), Thermometers.unit.string)
    }

    fun localizedValueString(): String = if (isError) {
        context.getString(R.string.err)
    } else {
        String.format("%.1f", convert(Thermometers.unit))
    }

    /**
     * Converts through Kelvin as a common base. For example, 212 °F becomes 373.15 K, then 100 °C.
     * If the units already match, the value is returned untouched.
     */
    private fun convert(unit: TemperatureUnit): Float {
        if (this.unit == unit) return value

        val kelvin: Float = when (this.unit) {
            TemperatureUnit.CELSIUS -> value + 273.15f
            TemperatureUnit.FAHRENHEIT -> (5f / 9 * (value - 32)) + 273.15f
            TemperatureUnit.KELVIN -> value
        }

        return when (unit) {
            TemperatureUnit.CELSIUS -> kelvin - 273.15f
            TemperatureUnit.FAHRENHEIT -> (kelvin - 273.15f) * 1.8f + 32
            TemperatureUnit.KELVIN -> kelvin
        }
    }
}
