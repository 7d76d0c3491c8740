/*
 * Binds a WiFi device row that shows the name, a fixed thermometer label and the last activity
 * date. Tapping the add icon or the row passes the device to the matching optional callback. bind
 * stores the device in a field and recycle clears it.
 */
package com.norrerex.app.thermometers.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norrerex.app.model.Device
import org.mewe.norrerex.R

class DeviceWiFiViewHolder(val view: View) :
    RecyclerView.ViewHolder(view) {
    private var device: Device? = null

    fun bind(
        device: Device,
        addListener: ((Device) -> Unit)? = null,
        selectListener: ((Device) -> Unit)? = null
    ) {
        this.device = device
        view.findViewById<TextView>(R.id.titleTextView).text = device.name
        view.findViewById<TextView>(R.id.detailTextView).text =
            view.context.getString(R.string.thermometer)
        // lastActivityDate is inserted as the format argument of last_update_date.
        view.findViewById<TextView>(R.id.dateTextView).text = view.context.getString(
            R.string.last_update_date,
            device.lastActivityDate
        )
        // The listeners capture the bind parameter, not the field, so recycle does not change what
        // they send.
        view.findViewById<ImageView>(R.id.addImageView).setOnClickListener {
            addListener?.invoke(device)
        }
        view.setOnClickListener {
            selectListener?.invoke(device)
        }
    }

    fun recycle() {
        device = null
    }
}
