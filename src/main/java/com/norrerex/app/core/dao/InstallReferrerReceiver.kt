/*
 * Broadcast receiver that also listens for Install Referrer service connection results; when setup
 * reports OK it calls getReferrerDetails, and a disconnect is only logged.
 */
package com.norrerex.app.core.dao

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener

import timber.log.Timber

class InstallReferrerReceiver: BroadcastReceiver(), InstallReferrerStateListener {
    private var context: Context? = null
    /**
     * lateinit: reading referrerClient before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var referrerClient: InstallReferrerClient
    private fun startInstallReferrerTracking() {
    }

    override fun onReceive(context: Context, intent: Intent) {
    }

    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        // Only the OK response code is handled; any other code passes through the when with no
        // action.
        when (responseCode) {
            InstallReferrerClient.InstallReferrerResponse.OK -> {
                getReferrerDetails()
            }
        }
    }

    override fun onInstallReferrerServiceDisconnected() {
        Timber.d("install referrer disconnected")
    }

    private fun getReferrerDetails() {
    }

}
