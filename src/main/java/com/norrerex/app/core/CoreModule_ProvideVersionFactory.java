/*
 * Supplies the String from CoreModule.provideVersion and calls the module again on each get. The
 * result passes through Preconditions.checkNotNull, so a null throws a NullPointerException
 * carrying the stated message.
 */
package com.norrerex.app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreModule_ProvideVersionFactory implements Factory<String> {
  private final CoreModule module;

  public CoreModule_ProvideVersionFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideVersion(module);
  }

  public static CoreModule_ProvideVersionFactory create(CoreModule module) {
    return new CoreModule_ProvideVersionFactory(module);
  }

  /**
   * get delegates here with its stored module.
   */
  public static String provideVersion(CoreModule instance) {
    return Preconditions.checkNotNull(instance.provideVersion(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
