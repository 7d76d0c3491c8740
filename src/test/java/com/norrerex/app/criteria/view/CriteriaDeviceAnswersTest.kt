/*
 * Tests answers filled from a device. In the first test the barcode scanner screen returns a typed
 * code into a text answer. In the second the thermometers screen returns a probe's reading into a
 * number answer. Each test opens a new inspection through StandIn, opens the question and taps its
 * device button. It asserts that the device activity is on top, then supplies the value. It then
 * checks that the answer field shows the value and is disabled, and that ins_any_answers holds it.
 */
package com.norrerex.app.criteria.view

import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.norrerex.app.inspection.StandIn
import com.norrerex.app.thermometers.activity.ThermometersActivity
import com.norrerex.app.thermometers.activity.forgetThermometerServices
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.mewe.norrerex.R
import org.robolectric.RobolectricTestRunner

/** Answers that come from a device: a scanned barcode into a text answer, a thermometer's reading into a number answer. */
@RunWith(RobolectricTestRunner::class)
class CriteriaDeviceAnswersTest {
    @get:Rule
    val s = StandIn()

    @Test
    fun aScannedBarcodeFillsTheTextAnswer() {
        // Barcode scanning is switched on in the prefs before the inspection opens.
        s.prefs.setBarcodeScanningEnabled(true)
        s.openNewInspection(s.newInspection())
        s.tap("Food Handling")
        s.settle(3000)
        // The question is the list's last row. RecyclerView only lays out rows near the viewport,
        // so without the scroll shown() would not find it.
        s.top.findViewById<RecyclerView>(R.id.rvInspections).run { scrollToPosition(adapter!!.itemCount - 1) }
        s.settle()
        s.tap("Hot-holding batch record")
        s.settle(3000)
        s.tap(id = R.id.btnBarcode)
        assertEquals(SimpleBarcodeScannerActivity::class.java, s.top.javaClass)
        // single() fails unless the scanner screen shows exactly one EditText and, below, exactly
        // one Button.
        s.shown().filterIsInstance<EditText>().single().setText("B-7731")
        s.shown().filterIsInstance<Button>().single().performClick()
        s.settle(3000)

        // first() by id, since the question page may show other EditTexts.
        val field = s.shown().filterIsInstance<EditText>().first { it.id == R.id.etAnswerTypeText }
        assertEquals("B-7731", field.text.toString())
        assertFalse(field.isEnabled)
        assertTrue(s.rows("SELECT value FROM ins_any_answers WHERE any_id = 1041").any { it[0] == "B-7731" })
    }

    @Test
    fun aThermometersReadingFillsTheNumberAnswer() {
        forgetThermometerServices()
        // The 37.0 given here comes back as 98.6°F on the thermometers list, since 37 × 9/5 + 32 =
        // 98.6.
        s.probe("Probe", 37.0)
        s.openNewInspection(s.newInspection())
        s.tap("Walk-in cooler is at or below 5 °C")
        s.settle(3000)
        s.tap(id = R.id.devicePickerImageview)
        assertEquals(ThermometersActivity::class.java, s.top.javaClass)
        s.settle(3000)
        s.tap("98.6°F")
        s.settle(3000)

        val field = s.shown().filterIsInstance<EditText>().first { it.id == R.id.numberAnswerEdittext }
        // The field holds the number without its unit.
        assertEquals("98.6", field.text.toString())
        assertFalse(field.isEnabled)
        assertTrue(s.rows("SELECT value FROM ins_any_answers WHERE any_id = 1015").any { it[0] == "98.6" })
    }
}
