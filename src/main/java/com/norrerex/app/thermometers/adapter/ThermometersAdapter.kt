/*
 * Keeps a name-sorted list of thermometer devices and the newest reading for each device id, and
 * shows each pair as a row through DeviceViewHolder. Devices arrive through addDevice and readings
 * through addReading. Each of these refreshes the affected rows. The two listeners from
 * setListeners are handed to each holder when it binds, so rows bound before setListeners keep the
 * older listeners. Only TempAlert WiFi devices can be deleted. Deleting one also removes it from
 * ThermometersWiFiTempAlert.
 */
package com.norrerex.app.thermometers.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.norrerex.app.model.Device
import com.norrerex.app.model.Reading
import com.norrerex.app.thermometers.service.ThermometersWiFiTempAlert
import com.norrerex.app.thermometers.view.DeviceViewHolder

import org.mewe.norrerex.R

/**
 * Temperature logger devices adapter for the Thermometer list RecyclerView
 */
class ThermometersAdapter(val context: Context) : RecyclerView.Adapter<DeviceViewHolder>() {
    private var devices = mutableListOf<Device>()
    /**
     * Keyed by Device.id and holding only the reading with the latest date, so rows for devices
     * not yet added still get their reading once the device arrives.
     */
    private var readingsByDeviceID = mutableMapOf<String, Reading>()
    private var deviceListener: ((Device) -> Unit)? = null
    private var selectListener: ((Device, Reading?) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
        val inflater = LayoutInflater.from(context)
        val root: View = inflater.inflate(R.layout.item_thermometer, parent, false)
        return DeviceViewHolder(root)
    }

    override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
        holder.bind(
            devices[position],
            readingsByDeviceID[devices[position].id],
            deviceListener,
            selectListener
        )
    }

    override fun getItemCount() = devices.size

    fun addDevice(device: Device) {
        devices.add(device)
        // Every add re-sorts by name, so rows already shown can move. That is why the whole list
        // is refreshed instead of notifying a single insert.
        if (devices.size > 1) {
            devices.sortBy { it.name }
        }
        notifyDataSetChanged()
    }

    /**
     * Determines if a specific device position can be deleted
     */
    fun canDelete(position: Int): Boolean {
        // A position at or past the end returns false instead of throwing.
        if (position >= devices.size) {
            return false
        }

        return devices[position].type == Device.Type.WIFI_THERMOMETER_TEMPALERT
    }

    /**
     * Deletes the device at a specific position
     */
    fun deleteDevice(position: Int) {
        val device = devices[position]

        // Other device types are left in place and nothing is refreshed.
        if (device.type == Device.Type.WIFI_THERMOMETER_TEMPALERT) {
            ThermometersWiFiTempAlert.get(context).deleteDevice(device)
            devices.remove(device)
            notifyDataSetChanged()
        }
    }

    fun updateDevice(device: Device) {
        // The row is found through Device equality, not by id.
        val index = devices.indexOf(device)
        notifyItemChanged(index)
    }

    fun addReading(device: Device, reading: Reading) {
        val previous = readingsByDeviceID[device.id]
        // Ties keep the stored reading. For example, with a stored reading dated 10:00, a new one
        // dated 09:59 or 10:00 is dropped. The row is still refreshed below either way.
        if (previous == null || previous.date < reading.date) {
            readingsByDeviceID[device.id] = reading
        }
        val index = devices.indexOf(device)
        notifyItemChanged(index)
    }

    fun reset() {
        devices.clear()
        readingsByDeviceID.clear()
    }

    fun setListeners(
        deviceListener: ((Device) -> Unit)?,
        selectListener: ((Device, Reading?) -> Unit)?
    ) {
        this.deviceListener = deviceListener
        this.selectListener = selectListener
    }
}
