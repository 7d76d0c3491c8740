/*
 * Fills one device row from a Device and an optional Reading, choosing one of three states.
 * Hub-type devices show a selection prompt and no temperature. Other devices with a reading show
 * the date and temperature. Devices without a reading show a progress indicator. The flags set in
 * the first branch then drive the texts, the button stroke, the click handling and each view's
 * visibility.
 */
package com.norrerex.app.thermometers.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norrerex.app.model.Device
import com.norrerex.app.model.Reading
import com.google.android.material.button.MaterialButton
import com.google.android.material.progressindicator.CircularProgressIndicator
import java.text.SimpleDateFormat
import org.mewe.norrerex.R

class DeviceViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Every view's visibility is set again on each call, so a recycled row does not keep the
     * previous state's layout.
     */
    fun bind(
        device: Device,
        reading: Reading? = null,
        deviceListener: ((Device) -> Unit)? = null,
        selectListener: ((Device, Reading?) -> Unit)? = null
    ) {
        val battery = device.battery
        val temperature: String?
        val dateString: String?
        var isProgress = false
        // Becomes true only when a reading exists and a selectListener was passed.
        var isSelectable = false

        if (device.type == Device.Type.WIFI_HUB_TEMPALERT) {
            dateString = view.context.getString(R.string.please_select_a_device)
            temperature = null
        } else {
            if (reading != null) {
                // getInstance gives the default locale's short date-and-time format.
                dateString = SimpleDateFormat.getInstance().format(reading.date)
                temperature = reading.localizedString()
                isSelectable = selectListener != null
            } else {
                dateString = null
                temperature = null
                isProgress = true
            }
        }

        view.findViewById<TextView>(R.id.titleTextView).text = device.name
        view.findViewById<ImageView>(R.id.iconImageView)
            .setImageResource(
                if (device.type == Device.Type.WIFI_HUB_TEMPALERT)
                    R.drawable.ic_hub
                else
                    R.drawable.ic_thermometer
            )
        view.findViewById<TextView>(R.id.detailTextView).text = dateString

        view.findViewById<MaterialButton>(R.id.temperatureButton).text = temperature
        // A transparent stroke hides the button outline when the temperature cannot be tapped.
        view.findViewById<MaterialButton>(R.id.temperatureButton).setStrokeColorResource(
            if (isSelectable) R.color.text_default_80
            else android.R.color.transparent
        )
        view.findViewById<MaterialButton>(R.id.temperatureButton)
            .setOnClickListener(
                if (isSelectable) View.OnClickListener {
                    // The click passes the device and reading captured by this bind call.
                    selectListener?.invoke(device, reading)
                }
                else null
            )
        view.findViewById<MaterialButton>(R.id.temperatureButton).isEnabled = isSelectable

        battery?.let { value ->
            view.findViewById<BatteryView>(R.id.batteryView).battery = value
            // The fraction is scaled to a percentage before it is formatted, so 0.42 is passed as
            // 42.0 to the battery_value string.
            view.findViewById<TextView>(R.id.batteryTextView).text = String.format(
                view.resources.getString(R.string.battery_value),
                value * 100
            )
        }

        // A hub row keeps the detail text visible but hides the temperature button and the
        // progress indicator.
        view.findViewById<TextView>(R.id.detailTextView).visibility =
            if (dateString != null) View.VISIBLE else View.GONE
        view.findViewById<MaterialButton>(R.id.temperatureButton).visibility =
            if (temperature != null) View.VISIBLE else View.GONE
        view.findViewById<CircularProgressIndicator>(R.id.progressBar).visibility =
            if (isProgress) View.VISIBLE else View.GONE
        view.findViewById<BatteryView>(R.id.batteryView)
            .visibility = if (battery != null) View.VISIBLE
        else View.GONE
        // With a null battery both battery views are hidden, so values left over from an earlier
        // bind stay out of sight.
        view.findViewById<TextView>(R.id.batteryTextView).visibility = if (battery != null) View.VISIBLE
        else View.GONE

        // The row click is only attached when a listener is given.
        if (deviceListener != null) {
            view.setOnClickListener {
                deviceListener.invoke(device)
            }
        }
    }
}
