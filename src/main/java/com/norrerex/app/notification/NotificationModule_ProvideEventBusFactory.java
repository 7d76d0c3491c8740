/*
 * Supplies the EventBus from NotificationModule. get() and the static provideEventBus both call
 * the module's provideEventBus and reject a null result with a NullPointerException. No instance
 * is cached here, so reuse across calls depends on the module.
 */
package com.norrerex.app.notification;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.greenrobot.eventbus.EventBus;

public final class NotificationModule_ProvideEventBusFactory implements Factory<EventBus> {
  private final NotificationModule module;

  public NotificationModule_ProvideEventBusFactory(NotificationModule module) {
    this.module = module;
  }

  @Override
  public EventBus get() {
    return provideEventBus(module);
  }

  public static NotificationModule_ProvideEventBusFactory create(NotificationModule module) {
    return new NotificationModule_ProvideEventBusFactory(module);
  }

  public static EventBus provideEventBus(NotificationModule instance) {
    return Preconditions.checkNotNull(instance.provideEventBus(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
