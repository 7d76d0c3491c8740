/*
 * Supplies the NotificationPresenterImpl from NotificationModule. get() and the static
 * provideNotificationPresenter both call the module and reject a null result with a
 * NullPointerException. The component wraps this factory in a single-instance cache, so within one
 * component all injected objects share the first presenter returned.
 */
package com.norrerex.app.notification;

import com.norrerex.app.notification.presentation.presenter.NotificationPresenterImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NotificationModule_ProvideNotificationPresenterFactory implements Factory<NotificationPresenterImpl> {
  private final NotificationModule module;

  public NotificationModule_ProvideNotificationPresenterFactory(NotificationModule module) {
    this.module = module;
  }

  @Override
  public NotificationPresenterImpl get() {
    return provideNotificationPresenter(module);
  }

  public static NotificationModule_ProvideNotificationPresenterFactory create(
      NotificationModule module) {
    return new NotificationModule_ProvideNotificationPresenterFactory(module);
  }

  public static NotificationPresenterImpl provideNotificationPresenter(NotificationModule instance) {
    return Preconditions.checkNotNull(instance.provideNotificationPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
