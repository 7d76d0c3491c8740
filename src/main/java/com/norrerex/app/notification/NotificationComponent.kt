/*
 * Dagger component for the notification feature. It combines NotificationModule's bindings with
 * what CoreComponent exposes and injects fields into the service, the presenter and the delegate.
 * Within one component instance, the scoped presenter and delegate are created once.
 */
package com.norrerex.app.notification

import com.norrerex.app.core.CoreComponent
import com.norrerex.app.notification.domain.NotificationDelegate
import com.norrerex.app.notification.presentation.presenter.NotificationPresenterImpl
import com.norrerex.app.notification.presentation.service.NotificationServiceImpl
import dagger.Component

@NotificationScope
@Component(
    modules = [(NotificationModule::class)],
    dependencies = [(CoreComponent::class)]
)
interface NotificationComponent {
    fun inject(notificationService: NotificationServiceImpl)
    fun inject(notificationPresenterImpl: NotificationPresenterImpl)
    fun inject(notificationDelegate: NotificationDelegate)
}
