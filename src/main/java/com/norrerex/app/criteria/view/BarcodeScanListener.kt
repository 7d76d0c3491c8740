/*
 * Callback contract through which a scanned barcode's decoded text reaches a listener.
 */
package com.norrerex.app.criteria.view

interface BarcodeScanListener {
    fun onBarcodeScanned(code: String)
}
