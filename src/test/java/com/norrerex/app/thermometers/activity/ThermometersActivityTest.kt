/*
 * Robolectric tests that drive the thermometer screens from the menu through the app and phone
 * rules. The Wi-Fi test goes from the list to the cloud hub and on to a readings screen started
 * for a result. It then hands that result back to the hub by hand, and checks the device in the
 * database and in the list before swiping it away. The Bluetooth test only opens the list and
 * reads one row. Each test starts with the service singletons cleared, so neither sees services
 * made for the other.
 */
package com.norrerex.app.thermometers.activity

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.LineChart
import com.google.android.material.button.MaterialButton
import com.norrerex.app.Phone
import com.norrerex.app.core.data.NorreRexDatabase
import com.norrerex.app.newsfeed.SignedInHome
import com.norrerex.app.main.settle
import com.norrerex.app.thermometers.service.Thermometers
import com.norrerex.app.thermometers.service.ThermometersBluetooth
import com.norrerex.app.thermometers.service.ThermometersWiFiTempAlert
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.mewe.norrerex.R
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The very tall screen matters because row() searches only the rows the RecyclerView has laid out
 * as children, and a row that is off screen would not be found.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class ThermometersActivityTest {
    @get:Rule
    val app = SignedInHome()
    @get:Rule
    val phone = Phone()

    /**
     * Nulls each service's static instance field before every test, so the order the tests run in
     * does not decide which screen and server the services hold.
     */
    @Before
    fun freshServices() = forgetThermometerServices()

    /** The hub lists the cloud's devices; one is charted, added, listed with its last reading and removed. */
    @Test
    fun wiFiThermometerIsChartedAddedAndRemoved() {
        app.open()
        app.tap(text = "Menu")
        app.tap(text = "Thermometers")
        val list = app.started()
        app.tap(text = "Temperature alerts", on = list)
        val hub = app.started()
        assertTrue(app.texts(hub).containsAll(listOf("Walk-in cooler", "Freezer")))

        app.tap(text = "Walk-in cooler", on = hub)
        // Robolectric records an activity started for result without launching it, so the readings
        // screen is built here from the recorded intent.
        val forResult = shadowOf(hub).nextStartedActivityForResult
        val readings = Robolectric.buildActivity(ThermometersWiFiReadingsActivity::class.java, forResult.intent).setup().get()
        settle(3_000)
        // Seven readings over two pages of the cloud; the locale (en_US) shows Fahrenheit
        assertEquals(7, readings.findViewById<LineChart>(R.id.chart).data.dataSets.single().entries.size)
        assertEquals("38.8°F", readings.findViewById<TextView>(R.id.temperature).text.toString())
        app.tap(R.id.addImageView, on = readings)
        // Robolectric does not pass a finished activity's result back by itself, so the readings
        // screen's result code is delivered to the hub, matched by the intent it was started with
        // and carrying no data.
        shadowOf(hub).receiveResult(forResult.intent, shadowOf(readings).resultCode, null)
        // The add button finishes the readings screen, and the result it leaves finishes the hub,
        // which returns the user to the list.
        assertTrue(readings.isFinishing && hub.isFinishing)
        // The saved device is checked in the database itself, and it must be the only one stored.
        assertEquals(listOf("Walk-in cooler"), runBlocking { NorreRexDatabase.getInstance(app.app).deviceDao().load() }.map { it.name })
        assertTrue(app.texts(list).containsAll(listOf("Walk-in cooler", "38.8°F")))

        swipeLeftAndDelete(list.findViewById(R.id.recyclerView), "Walk-in cooler")
        assertEquals(0, runBlocking { NorreRexDatabase.getInstance(app.app).deviceDao().load() }.size)
        assertTrue(!app.texts(list).contains("Walk-in cooler"))
    }

    /** A Bluetooth thermometer near the phone is found, kept for its Health Thermometer service and read. */
    @Test
    fun bluetoothThermometerIsFoundAndRead() {
        app.open()
        phone.probe("Probe", 37.0)
        app.tap(text = "Menu")
        app.tap(text = "Thermometers")
        val list = app.started()

        val row = row(list.findViewById(R.id.recyclerView), "Probe")
        // The probe's 37.0 shows as 98.6°F, since 37 × 9/5 + 32 = 98.6 and the en_US locale picks
        // Fahrenheit.
        assertEquals("98.6°F", row.findViewById<MaterialButton>(R.id.temperatureButton).text.toString())
        assertEquals("80%", row.findViewById<TextView>(R.id.batteryTextView).text.toString())
    }

    /**
     * first throws NoSuchElementException when no laid-out row has that title.
     */
    private fun row(list: RecyclerView, title: String): View = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.titleTextView).text == title }

    /** A quick swipe to the left opens the row's delete button, drawn as the frames go by; a tap on it deletes. */
    private fun swipeLeftAndDelete(list: RecyclerView, title: String) {
        val row = row(list, title)
        // Row bounds are in the RecyclerView's coordinates, which are the ones the events below
        // are dispatched in.
        val y = (row.top + row.bottom) / 2f
        val at = SystemClock.uptimeMillis()
        // Four events, 10 ms apart, share one down time at the row's middle height. x starts 10 px
        // inside the right edge and moves left by dx. A right edge of 1080 gives 1070, 1040, 870
        // and 870, a 170 px move in 20 ms.
        listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to 30f, MotionEvent.ACTION_MOVE to 200f, MotionEvent.ACTION_UP to 200f)
                .forEachIndexed { i, (action, dx) -> list.dispatchTouchEvent(MotionEvent.obtain(at, at + i * 10L, action, row.right - 10 - dx, y, 0)) }
        // Each of the 40 rounds lets 20 ms pass and then draws the list into an offscreen bitmap,
        // about 800 ms in all, so whatever the swipe advances while drawing moves on frame by
        // frame. The bitmap is never checked.
        val frame = Canvas(Bitmap.createBitmap(list.width, list.height, Bitmap.Config.ARGB_8888))
        repeat(40) { settle(20); list.draw(frame) }
        val tap = SystemClock.uptimeMillis()
        // The tap is a new gesture with its own down time, at the same point 10 px inside the
        // right edge where the swipe left the delete button.
        list.dispatchTouchEvent(MotionEvent.obtain(tap, tap, MotionEvent.ACTION_DOWN, row.right - 10f, y, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(tap, tap + 50, MotionEvent.ACTION_UP, row.right - 10f, y, 0))
        settle(3_000)
    }
}

/** The thermometer services keep, for the process, the first screen and server they were made with: the next ones are made anew. */
fun forgetThermometerServices() = listOf(Thermometers::class.java, ThermometersBluetooth::class.java, ThermometersWiFiTempAlert::class.java)
        .forEach { it.getDeclaredField("instance").apply { isAccessible = true }.set(null, null) }
