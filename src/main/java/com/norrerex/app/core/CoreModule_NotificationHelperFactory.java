/*
 * Produces the NotificationHelper that CoreModule.notificationHelper returns and consults the
 * module again on each get call. A null from the module is rejected by Preconditions.checkNotNull
 * with the stated message.
 */
package com.norrerex.app.core;

import com.norrerex.app.util.NotificationHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreModule_NotificationHelperFactory implements Factory<NotificationHelper> {
  private final CoreModule module;

  public CoreModule_NotificationHelperFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public NotificationHelper get() {
    return notificationHelper(module);
  }

  public static CoreModule_NotificationHelperFactory create(CoreModule module) {
    return new CoreModule_NotificationHelperFactory(module);
  }

  /**
   * Static, so callers holding a module can obtain the helper without creating a factory; get
   * delegates here.
   */
  public static NotificationHelper notificationHelper(CoreModule instance) {
    return Preconditions.checkNotNull(instance.notificationHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
