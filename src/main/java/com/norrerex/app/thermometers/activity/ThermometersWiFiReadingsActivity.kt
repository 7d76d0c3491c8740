/*
 * Shows one Wi-Fi thermometer's details and a line chart of its readings, and lets the user add
 * that thermometer from here. onCreate reads the device from the launch intent and fills the
 * header. It then configures the chart before loadReadings fetches readings in a coroutine, sorts
 * them by date and hands them to populateChart. The readings list is shared with the chart's
 * selection listener: each entry's x value is a position in that sorted list. The add button
 * passes the device to ThermometersWiFiTempAlert and finishes with RESULT_ADD_THERMOMETER.
 */
package com.norrerex.app.thermometers.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.norrerex.app.BaseActivity
import com.norrerex.app.analytics.NorreRexAnalytics
import com.norrerex.app.model.Device
import com.norrerex.app.model.Reading
import com.norrerex.app.thermometers.service.ThermometersWiFiTempAlert
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.ColorTemplate

import java.text.DateFormat
import java.util.Date

import kotlinx.android.synthetic.main.activity_thermometers_wifi_readings.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.mewe.norrerex.R

class ThermometersWiFiReadingsActivity : BaseActivity() {
    private var device: Device? = null
    /**
     * Empty until loading completes, then replaced as a whole by the date-sorted list, which is
     * the only list the chart entries are built from.
     */
    private var readings = listOf<Reading>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NorreRexAnalytics.newScreen(this,"screen_thermometers_wifi_details").sendLog()
        // May be null when the extra is absent. The title then falls back to the temp_alert
        // string, and loadReadings does nothing, so the progress bar is never shown.
        device = intent.getParcelableExtra(EXTRA_DEVICE)
        setContentView(R.layout.activity_thermometers_wifi_readings)

        val title = device?.name ?: getString(R.string.temp_alert)
        setupToolbar(title)

        toolbar.setNavigationOnClickListener {
            super.onBackPressed()
        }

        titleTextView.text = device?.name
        detailTextView.text = getString(R.string.thermometer)
        // Falls back to the current time and is overwritten by the newest reading's date once
        // readings load.
        val date = device?.lastActivityDate ?: Date()
        dateTextView.text = getString(R.string.last_update_date, date)

        // The add button is only offered for thermometers that are not added yet
        addImageView.visibility = if (intent.getBooleanExtra(EXTRA_IS_ADDED, true)) {
            View.GONE
        } else {
            View.VISIBLE
        }

        addImageView.setOnClickListener {
            // finish runs only after addDevice returns. If device is null, nothing happens and the
            // screen stays open.
            lifecycleScope.launch(Dispatchers.Main) {
                device?.let {
                    ThermometersWiFiTempAlert.get(this@ThermometersWiFiReadingsActivity).addDevice(
                        it
                    )
                    setResult(RESULT_ADD_THERMOMETER)
                    finish()
                }
            }
        }

        setupChart()
        loadReadings()
    }

    private fun setupChart() {
        chart.description.isEnabled = false
        chart.isDragEnabled = true
        chart.isScaleEnabled = true
        chart.setPinchZoom(false)
        chart.isHighlightPerDragEnabled = true
        chart.legend.isEnabled = false
        chart.setBackgroundColor(Color.WHITE)

        val xAxis = chart.xAxis
        xAxis.position = XAxis.XAxisPosition.TOP_INSIDE
        xAxis.setDrawAxisLine(false)
        // A step of 1 matches the one-per-reading spacing of entry x values. Labels are hidden
        // because those x values are positions, not times.
        xAxis.granularity = 1f
        xAxis.setDrawLabels(false)

        val leftAxis = chart.axisLeft
        leftAxis.removeAllLimitLines()
        // The range is fixed from -20 to 110 rather than fitted to the data, so the vertical scale
        // is the same for every device.
        leftAxis.axisMaximum = 110f
        leftAxis.axisMinimum = -20f
        leftAxis.enableGridDashedLine(5f, 5f, 0f)
        leftAxis.setDrawZeroLine(false)
        leftAxis.setDrawLimitLinesBehindData(true)

        chart.axisRight.isEnabled = false

        chart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(entry: Entry?, h: Highlight?) {
                entry?.let {
                    // Entry x values are the indices into the sorted readings
                    val index = it.x.toInt()
                    // Safe to index because entries were created by mapIndexed over this same
                    // list.
                    val reading = readings[index]
                    selectedValueTextView.text =
                        String.format(
                            getString(R.string.thermometer_reading),
                            reading.localizedString(),
                            DateFormat.getInstance().format(reading.date)
                        )
                }
            }

            override fun onNothingSelected() {}
        })
    }

    private fun loadReadings() {
        device?.let {
            progressBar.visibility = View.VISIBLE
            lifecycleScope.launch(Dispatchers.Main) {
                readings = ThermometersWiFiTempAlert.get(this@ThermometersWiFiReadingsActivity)
                    .loadReadings(it).sortedBy { it.date }
                readings.lastOrNull()?.let {
                    dateTextView.text = getString(R.string.last_update_date, it.date)

                    temperature.text = it.localizedString()
                }
                progressBar.visibility = View.GONE
                // The chart is made visible even when no readings came back; populateChart then
                // leaves it without data.
                chart.visibility = View.VISIBLE
                populateChart()
            }
        }
    }

    private fun populateChart() {
        if (readings.isEmpty()) {
            return
        }

        // Three readings become entries (0, v0), (1, v1) and (2, v2), so the line is evenly spaced
        // regardless of gaps between reading dates.
        val values = readings.mapIndexed { index, reading -> Entry(index.toFloat(), reading.value) }
        val set1 = LineDataSet(values, getString(R.string.chart_legend))
        set1.axisDependency = YAxis.AxisDependency.LEFT
        set1.color = ColorTemplate.getHoloBlue()
        set1.valueTextColor= ColorTemplate.getHoloBlue()
        set1.lineWidth = 1.5f
        set1.setDrawCircles(false)
        set1.setDrawValues(false)
        set1.fillAlpha = 65
        set1.highLightColor = Color.rgb(244, 117, 117)
        set1.setDrawCircleHole(false)
        set1.fillDrawable = ContextCompat.getDrawable(this, R.drawable.fade_blue)

        val data = LineData(set1)
        data.setValueTextColor(Color.WHITE)
        data.setValueTextSize(9f)

        chart.data = data
        chart.invalidate()
    }

    companion object {
        const val EXTRA_DEVICE = "device"
        const val EXTRA_IS_ADDED = "isAdded"
        const val REQUEST_THERMOMETER = 1
        /**
         * Shares the value 1 with REQUEST_THERMOMETER.
         */
        const val RESULT_ADD_THERMOMETER = REQUEST_THERMOMETER
    }
}
