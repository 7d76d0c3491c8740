/*
 * Declares the notification events a presenter reacts to, and a teardown call.
 */
package com.norrerex.app.notification.presentation.presenter

import com.norrerex.app.core.presentation.Presenter

interface NotificationPresenter : Presenter {
    fun onNewInspectionReceived(data: String)
    fun onForceLogoutReceived()
    fun onDestroy()
}
