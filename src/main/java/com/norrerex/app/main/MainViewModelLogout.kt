/*
 * Logs the user out by showing loading, cancelling pending Volley and HTTP client requests,
 * calling the repository logout and clearing the database on IO, then ending loading and emitting
 * LogoutSuccess. Any failure only ends loading, and cancellation is rethrown so coroutine
 * cancellation still propagates.
 */
package com.norrerex.app.main

import com.norrerex.app.core.network.NetworkModule
import com.norrerex.app.core.v2.Status
import com.norrerex.app.main.di.MainStatus
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

internal suspend fun MainViewModel.doLogout() {
    try {
        _status.value = Status.Loading(true)
        repository.cancelVolleyRequest()
        // The safe-call chain skips this when no client or dispatcher is returned.
        NetworkModule.instance.provideHttpClient()?.dispatcher?.cancelAll()

        repository.logout()
        Timber.d("logout success")
        // The database clear is awaited, so LogoutSuccess is emitted only after it finishes.
        withContext(Dispatchers.IO) {
            db.clear()
        }
        _status.value = Status.Loading(false)
        _status.value = MainStatus.LogoutSuccess
    } catch (t: Throwable) {
        t.printStackTrace()
        _status.value = Status.Loading(false)
        if (t is CancellationException) throw t
    }
}
