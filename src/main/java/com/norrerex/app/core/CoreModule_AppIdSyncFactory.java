/*
 * Supplies the String returned by CoreModule.appIdSync and calls that module method again on every
 * get. A null result makes Preconditions.checkNotNull throw a NullPointerException with the given
 * message, so null never reaches a dependent.
 */
package com.norrerex.app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * One factory is bound to one module instance for its whole life.
 */
public final class CoreModule_AppIdSyncFactory implements Factory<String> {
  private final CoreModule module;

  public CoreModule_AppIdSyncFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return appIdSync(module);
  }

  public static CoreModule_AppIdSyncFactory create(CoreModule module) {
    return new CoreModule_AppIdSyncFactory(module);
  }

  public static String appIdSync(CoreModule instance) {
    return Preconditions.checkNotNull(instance.appIdSync(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
