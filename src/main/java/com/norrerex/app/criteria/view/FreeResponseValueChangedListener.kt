/*
 * Keeps the EditText and answer of the field being filled, and writes a scanned barcode or
 * temperature reading into it. Each handler does nothing while no EditText is set; otherwise it
 * locks the field, marks the answer disabled and sets the text.
 */
package com.norrerex.app.criteria.view

import android.widget.EditText

import com.norrerex.app.model.InsAnyAnswer

class FreeResponseValueChangedListener : BarcodeScanListener {

    private var editText: EditText? = null
    private var data: InsAnyAnswer? = null

    override fun onBarcodeScanned(code: String) {
        editText?.apply {
            isEnabled = false
            // data is asserted non-null, so setEditableData must have run before a reading
            // arrives.
            data!!.disabled = true
            setText(code)
        }
    }

    fun onTemperatureRetrieved(reading: String) {
        editText?.apply {
            isEnabled = false
            data!!.disabled = true
            setText(reading)
        }
    }

    fun setEditableData(editText: EditText, data: InsAnyAnswer) {
        this.editText = editText
        this.data = data
    }

    /**
     * Replaces only the field, and data keeps the answer from the last setEditableData. Passing
     * null makes both handlers do nothing.
     */
    fun setEditText(editText: EditText?) {
        this.editText = editText
    }
}
