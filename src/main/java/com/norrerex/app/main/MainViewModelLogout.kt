package com.norrerex.app.main

import com.norrerex.app.core.network.NetworkModule
import com.norrerex.app.core.v2.Status
import com.norrerex.app.main.di.MainStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import timber.log.Timber

internal suspend fun MainViewModel.doLogout() {
    try {
        _status.value = Status.Loading(true)
        repository.cancelVolleyRequest()
        NetworkModule.instance.provideHttpClient()?.dispatcher?.cancelAll()

        repository.logout()
        Timber.d("logout success")
        // The database clear is not awaited, so LogoutSuccess can be emitted before it finishes.
        GlobalScope.launch(Dispatchers.IO) {
            db.clear()
        }
        _status.value = Status.Loading(false)
        _status.value = MainStatus.LogoutSuccess
    } catch (t: Throwable) {
        t.printStackTrace()
        _status.value = Status.Loading(false)
    }
}
