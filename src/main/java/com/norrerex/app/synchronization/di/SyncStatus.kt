/*
 * Defines the closed set of synchronization events as Status subtypes, so a when over SyncStatus
 * can be exhaustive; optional errors and flags default to null or false.
 */
package com.norrerex.app.synchronization.di

import com.norrerex.app.core.v2.Status
import com.norrerex.app.model.Setting

sealed class SyncStatus : Status() {
    data class InvalidateOptionsMenu(val showProgress: Boolean = false) : SyncStatus()
    object StartSync : SyncStatus()
    data class EndSync(val continuation: Boolean = false, val error: Throwable? = null) :
        SyncStatus()

    data class LogoutSuccess(val error: Throwable? = null) : SyncStatus()
    /**
     * Unlike the other cases, setting is a var, so it can be reassigned after the event is
     * created.
     */
    data class MobileSettingsSync(var setting: Setting) : SyncStatus()
    object UnsetLoginBundleFlag : SyncStatus()
    object ShowConfetti : SyncStatus()
    data class ReloginUser(val email: String?) : SyncStatus()
    data class ForceSyncResponse(val error: Throwable? = null) : SyncStatus()
    object UpdateShortcuts : SyncStatus()
    object UpdateNewsFeed : SyncStatus()
}
