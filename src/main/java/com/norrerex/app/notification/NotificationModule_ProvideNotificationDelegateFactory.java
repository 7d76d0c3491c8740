/*
 * Supplies the NotificationDelegate from NotificationModule. get() delegates to the static method,
 * which calls the module and throws a NullPointerException with a message on null. The component
 * wraps this factory in a single-instance cache, so the module's method runs once per component.
 */
package com.norrerex.app.notification;

import com.norrerex.app.notification.domain.NotificationDelegate;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NotificationModule_ProvideNotificationDelegateFactory implements Factory<NotificationDelegate> {
  private final NotificationModule module;

  public NotificationModule_ProvideNotificationDelegateFactory(NotificationModule module) {
    this.module = module;
  }

  @Override
  public NotificationDelegate get() {
    return provideNotificationDelegate(module);
  }

  public static NotificationModule_ProvideNotificationDelegateFactory create(
      NotificationModule module) {
    return new NotificationModule_ProvideNotificationDelegateFactory(module);
  }

  public static NotificationDelegate provideNotificationDelegate(NotificationModule instance) {
    return Preconditions.checkNotNull(instance.provideNotificationDelegate(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
