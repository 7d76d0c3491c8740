/*
 * Supplies an AlarmManager from NotificationModule. get() and the static provideAlarmManager both
 * call the module's method and turn a null result into a NullPointerException with a message.
 * create binds a factory to one module. Nothing is cached here, so each get() calls the module
 * again.
 */
package com.norrerex.app.notification;

import android.app.AlarmManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NotificationModule_ProvideAlarmManagerFactory implements Factory<AlarmManager> {
  private final NotificationModule module;

  public NotificationModule_ProvideAlarmManagerFactory(NotificationModule module) {
    this.module = module;
  }

  @Override
  public AlarmManager get() {
    return provideAlarmManager(module);
  }

  public static NotificationModule_ProvideAlarmManagerFactory create(NotificationModule module) {
    return new NotificationModule_ProvideAlarmManagerFactory(module);
  }

  public static AlarmManager provideAlarmManager(NotificationModule instance) {
    return Preconditions.checkNotNull(instance.provideAlarmManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
