package com.norrerex.app.service

import android.content.Context
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller
import timber.log.Timber

/**
 * Brings TLS 1.2 to devices whose security provider lacks it, through Google Play services' provider
 * installer, after a connection failed in SSL.
 */
class TLS12 {
    companion object {
        fun install(context: Context) {
            try {
                ProviderInstaller.installIfNeeded(context)
            } catch (e: GooglePlayServicesRepairableException) {
                Timber.e(e, "security provider can't be updated now")
            } catch (e: GooglePlayServicesNotAvailableException) {
                Timber.e(e, "no Google Play services to update the security provider")
            }
        }
    }
}
