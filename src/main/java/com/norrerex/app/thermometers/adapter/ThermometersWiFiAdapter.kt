/*
 * Lists WiFi thermometers that can be added. When a row's add callback fires, the device is
 * registered with ThermometersWiFiTempAlert and its row is removed here. The other row callback is
 * forwarded to whatever listener setListener last stored. setDevices replaces the whole list with
 * a copy and redraws it.
 */
package com.norrerex.app.thermometers.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.norrerex.app.model.Device
import com.norrerex.app.thermometers.service.ThermometersWiFiTempAlert
import com.norrerex.app.thermometers.view.DeviceWiFiViewHolder

import org.mewe.norrerex.R

class ThermometersWiFiAdapter(val context: Context) : RecyclerView.Adapter<DeviceWiFiViewHolder>() {
    private var devices = mutableListOf<Device>()
    private var listener: ((Device) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceWiFiViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.item_thermometer_wifi, parent, false)
        return DeviceWiFiViewHolder(view)
    }

    override fun onBindViewHolder(holder: DeviceWiFiViewHolder, position: Int) {
        // The listener is read when the callback fires, not at bind time, so setListener also
        // affects rows already shown.
        holder.bind(devices[position], { add(it) }, { listener?.invoke(it) })
    }

    override fun onViewRecycled(holder: DeviceWiFiViewHolder) {
        super.onViewRecycled(holder)
        holder.recycle()
    }

    override fun getItemCount() = devices.size

    fun setDevices(devices: List<Device>) {
        // Copied so that removals in add never change the caller's list.
        this.devices = devices.toMutableList()
        notifyDataSetChanged()
    }

    fun setListener(listener: ((Device) -> Unit)?) {
        this.listener = listener
    }

    /*
     * Helpers
     */

    private fun add(device: Device) {
        ThermometersWiFiTempAlert.get(context).addDevice(device)
        // The index is taken before removal so that notifyItemRemoved gets the row's former
        // position.
        val index = devices.indexOf(device)
        devices.remove(device)
        notifyItemRemoved(index)
    }
}
