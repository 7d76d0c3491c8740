package com.norrerex.app.newproperty.presentation

import android.app.IntentService
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.os.ResultReceiver
import java.io.IOException
import java.util.Locale
import org.mewe.norrerex.R
import timber.log.Timber

/**
 * Asynchronously handles an intent using a worker thread. Receives a ResultReceiver object and a
 * location through an intent. Tries to fetch the address for the location using a Geocoder, and
 * sends the result to the ResultReceiver.
 */
class FetchAddressService : IntentService("FetchAddressService") {

    /**
     * Kept as a field so deliverResultToReceiver can reach it; if the extra is absent, every
     * result is silently dropped.
     */
    private var receiver: ResultReceiver? = null

    /**
     * Tries to get the location address using a Geocoder. If successful, sends an address to a
     * result receiver. If unsuccessful, sends an error message instead.
     *
     * This service calls this method from the default worker thread with the intent that started
     * the service. When this method returns, the service automatically stops.
     */
    override fun onHandleIntent(intent: Intent?) {
        // Without an intent there is nothing to look up and no receiver, so nothing is sent.
        if (intent == null) return
        val geocoder = Geocoder(this, Locale.getDefault())
        receiver = intent.getParcelableExtra(RECEIVER)

        // A missing location extra makes the !! below throw NullPointerException, which neither
        // catch handles.
        val location = intent.getParcelableExtra<Location?>(
            LOCATION_DATA_EXTRA
        )

        // Stays empty unless a catch ran; the no-address branch relies on that to keep the
        // specific error.
        var errorMessage = ""

        // Asks for at most one match; only the first address is ever used.
        val address = try {
            geocoder.getFromLocation(
                location!!.latitude,
                location.longitude,
                1
            ) ?: emptyList<Address>()
        } catch (ioException: IOException) {
            // Catch network or other I/O problems.
            errorMessage = getString(R.string.service_not_available)
            Timber.e(ioException, errorMessage)
            emptyList<Address>()
        } catch (illegalArgumentException: IllegalArgumentException) {
            // Catch invalid latitude or longitude values.
            errorMessage = getString(R.string.invalid_lat_long_used)
            Timber.e(
                illegalArgumentException, "$errorMessage. " +
                        "Latitude = ${location!!.latitude} , " +
                        "Longitude =  ${location.longitude}"
            )
            emptyList<Address>()
        }


        // Handle case where no address was found.
        if (address.isEmpty()) {
            // Only a lookup that returned nothing without an exception falls back to the generic
            // no-address message.
            errorMessage = errorMessage.ifEmpty {
                getString(R.string.no_address_found).also(Timber::e)
            }
            deliverResultToReceiver(FAILURE_RESULT, errorMessage)
        } else {
            val addressLine = address[0]
            val addressLines = (0..addressLine.maxAddressLineIndex).map(addressLine::getAddressLine)

            Timber.i(getString(R.string.address_found))
            deliverResultToReceiver(SUCCESS_RESULT, addressLines.joinToString("\n"), addressLine)
        }
    }

    /**
     * Sends a resultCode and message to the receiver.
     */
    private fun deliverResultToReceiver(resultCode: Int, message: String?, address: Address? = null) {
        val bundle = Bundle().apply {
            putString(RESULT_DATA_KEY, message)
            // Null on failure, so receivers must check the result code before reading the address.
            putParcelable(RESULT_DATA_ADDRESS_KEY, address)
        }
        receiver?.send(resultCode, bundle)
    }

    companion object {
        /**
         * Receivers compare against these codes to pick which bundle entries are meaningful.
         */
        const val SUCCESS_RESULT = 0
        const val FAILURE_RESULT = 1
        /**
         * Prefix for the intent and bundle keys; senders and receivers must use these same
         * constants.
         */
        const val PACKAGE_NAME = "com.google.android.gms.location.sample.locationaddress"
        const val RECEIVER = "$PACKAGE_NAME.RECEIVER"
        const val RESULT_DATA_KEY = "${PACKAGE_NAME}.RESULT_DATA_KEY"
        const val RESULT_DATA_ADDRESS_KEY = "${PACKAGE_NAME}.ADDRESS"
        const val LOCATION_DATA_EXTRA = "$PACKAGE_NAME.LOCATION_DATA_EXTRA"
    }
}
