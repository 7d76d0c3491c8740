/*
 * Lists three temperature units, each holding its unit symbol as a string.
 */
package com.norrerex.app.model

enum class TemperatureUnit(val string: String) {
    KELVIN("°K"), FAHRENHEIT("°F"), CELSIUS("°C")
}
