/*
 * Writes the unset-login-bundle status into the view model's status value, replacing the previous
 * one.
 */
package com.norrerex.app.synchronization

import com.norrerex.app.synchronization.di.SyncStatus

/**
 * Posts the [SyncStatus.UnsetLoginBundleFlag] status.
 */
fun SyncViewModel.unsetLoginBundleFlag() {
    _status.value = SyncStatus.UnsetLoginBundleFlag
}
