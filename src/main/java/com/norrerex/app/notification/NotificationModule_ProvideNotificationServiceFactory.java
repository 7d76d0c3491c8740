/*
 * Supplies the NotificationService from NotificationModule. The component calls the static
 * provideNotificationService directly on each presenter injection, so the module's method runs
 * every time; a null result becomes a NullPointerException with a message.
 */
package com.norrerex.app.notification;

import com.norrerex.app.notification.presentation.service.NotificationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NotificationModule_ProvideNotificationServiceFactory implements Factory<NotificationService> {
  private final NotificationModule module;

  public NotificationModule_ProvideNotificationServiceFactory(NotificationModule module) {
    this.module = module;
  }

  @Override
  public NotificationService get() {
    return provideNotificationService(module);
  }

  public static NotificationModule_ProvideNotificationServiceFactory create(
      NotificationModule module) {
    return new NotificationModule_ProvideNotificationServiceFactory(module);
  }

  public static NotificationService provideNotificationService(NotificationModule instance) {
    return Preconditions.checkNotNull(instance.provideNotificationService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
