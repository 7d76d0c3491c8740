/*
 * Runs the general sync requests in a fixed order through the view model's repository, emitting
 * UpdateShortcuts after the trends request and MobileSettingsSync with the fetched settings at the
 * end.
 */
package com.norrerex.app.synchronization

import com.norrerex.app.synchronization.di.SyncStatus
import com.norrerex.app.util.isInvalidSession
import timber.log.Timber

class SyncAllRequests constructor(
    private val sync: SyncLambda,
) {
    @Suppress("TooGenericExceptionCaught")
    suspend operator fun invoke() {
        // A failure at any step skips all later requests and status updates, and only an invalid
        // session turns into a ReloginUser status.
        try {
            sync.viewModel.repository.requestInspectionTrends()
            sync.viewModel._status.value = SyncStatus.UpdateShortcuts
            sync.viewModel.repository.requestProperties()
            sync.viewModel.repository.requestUserGroupPermissions()
            sync.viewModel.repository.requestUserGroupPermissionsV2()
            val mobileSettings = sync.viewModel.repository.requestMobileSettings()
            sync.viewModel._status.value = SyncStatus.MobileSettingsSync(mobileSettings)
        } catch (t: Throwable) {
            Timber.e(t, "Something went wrong")
            if (t.isInvalidSession()) {
                sync.viewModel._status.value = SyncStatus.ReloginUser(sync.viewModel.repository.email)
            }
        }
    }
}
