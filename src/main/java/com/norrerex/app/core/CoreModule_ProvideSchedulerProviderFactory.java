/*
 * Supplies the SchedulerProvider returned by CoreModule.provideSchedulerProvider and calls the
 * module again on each get. The module method takes no arguments here, and a null result is
 * rejected by Preconditions.checkNotNull with a NullPointerException carrying the stated message.
 */
package com.norrerex.app.core;

import com.norrerex.app.core.domain.SchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreModule_ProvideSchedulerProviderFactory implements Factory<SchedulerProvider> {
  private final CoreModule module;

  public CoreModule_ProvideSchedulerProviderFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public SchedulerProvider get() {
    return provideSchedulerProvider(module);
  }

  public static CoreModule_ProvideSchedulerProviderFactory create(CoreModule module) {
    return new CoreModule_ProvideSchedulerProviderFactory(module);
  }

  /**
   * The only place the module is called; get simply forwards its stored module.
   */
  public static SchedulerProvider provideSchedulerProvider(CoreModule instance) {
    return Preconditions.checkNotNull(instance.provideSchedulerProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
