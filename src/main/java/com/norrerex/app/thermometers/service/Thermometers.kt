/*
 * Gathers the Bluetooth and TempAlert WiFi thermometer services behind one start/stop API. Each
 * call goes to both services, in that order, with the same callbacks. get returns one shared
 * instance, built with the first context passed. unit chooses Fahrenheit or Celsius from the
 * country of the default locale.
 */
package com.norrerex.app.thermometers.service

import android.content.Context

import com.norrerex.app.model.Device
import com.norrerex.app.model.Reading
import com.norrerex.app.model.TemperatureUnit

import java.util.Locale

/**
 * Object that handles all the different types of supported thermometer devices
 * Meant to provide a simple API to interact with all the device types at once
 */
class Thermometers(val context: Context) {
    private val devices: List<ThermometersBase>
    
    init {
        devices = listOf(
            ThermometersBluetooth.get(context),
            ThermometersWiFiTempAlert.get(context)
        )
    }

    fun startScanning(
        deviceAdd: (Device) -> Unit,
        deviceUpdate: (Device) -> Unit,
        readingUpdate: (Device, Reading, Boolean) -> Unit
    ) {
        devices.forEach { device ->
            device.startScanning(deviceAdd, deviceUpdate, readingUpdate)
        }
    }

    fun stopScanning() {
        devices.forEach { it.stopScanning() }
    }

    /**
     * Contract that each service in the list implements, so start and stop can be called on all of
     * them alike.
     */
    abstract class ThermometersBase {
        abstract fun startScanning(
            deviceAdd: (Device) -> Unit,
            deviceUpdate: (Device) -> Unit,
            readingUpdate: (Device, Reading, Boolean) -> Unit
        )

        abstract fun stopScanning()
    }

    /*
     * Companion
     */

    companion object {
        private var instance: Thermometers? = null

        fun get(context: Context): Thermometers {
            // Later calls return the existing instance and ignore their context argument.
            if (instance == null) {
                instance = Thermometers(context)
            }
            return instance!!
        }

        val unit: TemperatureUnit get() {
            val locale = Locale.getDefault()
            // Evaluated on every access, so it follows changes to the default locale. For example,
            // country "US", "LR" or "MM" gives Fahrenheit, while "DE" gives Celsius.
            return when (locale.country ?: "US") {
                "US" -> TemperatureUnit.FAHRENHEIT
                "LR" -> TemperatureUnit.FAHRENHEIT
                "MM" -> TemperatureUnit.FAHRENHEIT
                else -> TemperatureUnit.CELSIUS
            }
        }
    }
}
