/*
 * Base view model that tracks connectivity from broadcast intents, which setOnNetworkChange must
 * receive before hasNetworkConnection can report true.
 */
package com.norrerex.app.core.v2

import android.content.Intent

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

abstract class BaseViewModel : ViewModel() {

    abstract fun initiateComponentInjection()

    var didNetworkChange: Boolean = false
        private set
    private val _onNetworkChange = MutableLiveData<Boolean>()

    fun setOnNetworkChange(intent: Intent) {
        // Only null extras give false here; with extras but no noConnectivity key, getBoolean
        // yields false, which negates to true.
        val hasConnectivity = intent.extras?.getBoolean("noConnectivity")?.not() ?: false
        val isFailover = intent.extras?.getBoolean("isFailover") ?: false
        val isConnected = hasConnectivity && isFailover.not()
        // True whenever the state differs from the last one, including the first call, when the
        // stored value is still null.
        didNetworkChange = _onNetworkChange.value != isConnected
        _onNetworkChange.value = isConnected
    }

    val onNetworkChange: LiveData<Boolean>
        get() = _onNetworkChange

    val hasNetworkConnection: Boolean
        get() = _onNetworkChange.value ?: false

    abstract override fun onCleared()
}
