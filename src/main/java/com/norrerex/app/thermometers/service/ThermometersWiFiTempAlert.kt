/*
 * Talks to a cloud thermometer service over HTTP. startScanning fetches a hub token, then reports
 * a hub device and the devices saved in the local database through caller callbacks, and asks for
 * each thermometer's latest reading. The callbacks stored there are reused by addDevice, which
 * saves a new device and reports it the same way. loadDevices and loadReadings are suspend calls
 * that return empty lists on any error. startScanning, addDevice, deleteDevice and loadLastReading
 * launch their work in coroutines on the main dispatcher.
 */
package com.norrerex.app.thermometers.service

import android.content.Context
import android.net.Uri
import android.widget.Toast
import com.norrerex.app.core.data.NorreRexDatabase
import com.norrerex.app.core.network.API
import com.norrerex.app.core.network.NetworkModule
import com.norrerex.app.model.Device
import com.norrerex.app.model.Reading
import com.norrerex.app.util.DateFormatter
import com.norrerex.app.util.PreferenceHelper
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.mewe.norrerex.R

class ThermometersWiFiTempAlert(
    val context: Context
) : Thermometers.ThermometersBase() {

    companion object {
        private var instance: ThermometersWiFiTempAlert? = null
        /**
         * Creates the instance on the first call only and keeps the Context given then; later
         * calls return it and ignore their context argument.
         */
        fun get(context: Context): ThermometersWiFiTempAlert {
            if (instance == null) {
                instance = ThermometersWiFiTempAlert(context)
            }
            return instance!!
        }

        const val CLIENT_TEMP_ALERT = "TempAlert"
    }

    private val api: API = NetworkModule.instance.provideAPI(PreferenceHelper.getInstance(context))
    private var isLoading = false
    private var deviceAdd: ((Device) -> Unit)? = null
    private var readingUpdate: ((Device, Reading, Boolean) -> Unit)? = null
    private val database = NorreRexDatabase.getInstance(context)

    override fun startScanning(
        deviceAdd: (Device) -> Unit,
        deviceUpdate: (Device) -> Unit,
        readingUpdate: (Device, Reading, Boolean) -> Unit
    ) {
        // isLoading stops a second start while the token request and database load are running; it
        // is cleared when the coroutine ends, whether or not it failed.
        if (isLoading) return
        isLoading = true
        this.deviceAdd = deviceAdd
        this.readingUpdate = readingUpdate
        CoroutineScope(Dispatchers.Main).launch {
            try {
                // A null response or a null token skips the rest, so neither the hub nor any saved
                // device is reported.
                val token = api.getThermometerAuthToken(CLIENT_TEMP_ALERT)?.token
                token?.let {
                    deviceAdd(
                        Device(
                            id = "tempAlert",
                            name = context.getString(R.string.temp_alert),
                            type = Device.Type.WIFI_HUB_TEMPALERT,
                            context = it // hub token
                        )
                    )
                    // Each saved device gets the fresh token in its context field, because the
                    // reading requests send device.context as the bearer token.
                    database
                        .deviceDao()
                        .load()
                        .forEach { device ->
                            device.context = it
                            deviceAdd(device)
                            loadLastReading(device, readingUpdate)
                        }
                }
            } catch (e: Throwable) {
                // Any failure, including one thrown by a callback, is shown as a long toast and
                // not rethrown.
                Toast.makeText(context, e.localizedMessage ?: e.toString(), Toast.LENGTH_LONG).show()
            }
            isLoading = false
        }
    }

    /**
     * Only deviceAdd is cleared, so a device added afterwards is saved but not reported;
     * readingUpdate stays set.
     */
    override fun stopScanning() {
        deviceAdd = null
    }

    suspend fun loadDevices(hubToken: String): List<Device> {
        try {
            val saved = database
                .deviceDao()
                .load()
            val list = api.getTempAlertDevices(
                "${NetworkModule.TEMP_ALERT_URL}devices",
                "Bearer $hubToken"
            )
            // Each device the service returns is built with the hub token; the hub itself and
            // devices already saved are then dropped, using Device equality for the saved check.
            return list.devices.map {
                it.toModel(hubToken)
            }.filter { it.type != Device.Type.WIFI_HUB_TEMPALERT && !saved.contains(it) }
        } catch (e: Throwable) {
        }
        return emptyList()
    }

    suspend fun loadReadings(device: Device): List<Reading> {
        // LOAD READINGS FOR PAST 7 DAYS
        try {
            // The range runs from seven days before now to now, both formatted with
            // DateFormatter.tempAlert, and readings are requested in metric units.
            val calendar = Calendar.getInstance()
            calendar.time = Date()
            calendar.add(Calendar.DAY_OF_YEAR, -7)

            val readingUrl = Uri
                .parse(NetworkModule.TEMP_ALERT_URL)
                .buildUpon()
                .appendEncodedPath("devices")
                .appendPath(device.id)
                .appendEncodedPath("sensors/0/readings")
                .build()
                .toString()

            val response = api.getTempAlertReadingsDate(
                readingUrl,
                "Bearer ${device.context}",
                DateFormatter.tempAlert.format(calendar.time),
                DateFormatter.tempAlert.format(Date()),
                "Metric"
            )
            // A missing body or readings list gives an empty starting list.
            val list = ArrayList<Reading>(response.body()?.readings?.map { it.toModel(context) }?.toMutableList() ?: mutableListOf())

            // LOAD NEXT PAGES IF EXIST
            var header = response.headers()["next"]
            // Follows the "next" response header as a page URL until a page has none, appending
            // each page's readings in order; a failure on any page discards everything and returns
            // an empty list.
            while (header != null) {
                val nextPage = api.getTempAlertReadingsPage(header, "Bearer ${device.context}")
                list.addAll(
                    nextPage.body()?.readings?.map { it.toModel(context) } ?: mutableListOf()
                )
                header = nextPage.headers()["next"]
            }
            return list
        } catch (e: Throwable) {
        }
        return emptyList()
    }

    fun addDevice(device: Device) {
        CoroutineScope(Dispatchers.Main).launch {
            database
                .deviceDao()
                .insert(device)
            // The insert finishes before the callback, so the device is stored even when deviceAdd
            // is null.
            deviceAdd?.invoke(device)
            loadLastReading(device, readingUpdate)
        }
    }

    fun deleteDevice(device: Device) {
        CoroutineScope(Dispatchers.Main).launch {
            database
                .deviceDao()
                .delete(device.id)
        }
    }

    private fun loadLastReading(
        device: Device,
        onReading: ((Device, Reading, Boolean) -> Unit)?
    ) {
        // Only TempAlert thermometers are asked for a last reading; the hub and other types return
        // at once.
        if (device.type != Device.Type.WIFI_THERMOMETER_TEMPALERT) return
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val readingUrl = Uri
                    .parse(NetworkModule.TEMP_ALERT_URL)
                    .buildUpon()
                    .appendPath("devices")
                    .appendPath(device.id)
                    .appendEncodedPath("sensors/0/readings/last")
                    .build()
                    .toString()

                val readings = api.getTempAlertReadings(
                    readingUrl,
                    "Bearer ${device.context}",
                    "Metric"
                )
                // Only the first entry is reported, with false as the third argument; on any error
                // nothing is reported.
                readings.readings.firstOrNull()?.let { reading ->
                    onReading?.invoke(device, reading.toModel(context), false)
                }
            } catch (e: Throwable) {
            }
        }
    }
}
