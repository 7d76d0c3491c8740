/*
 * Returns the Scheduler from CoreModule.provideMainScheduler and asks the module again on each
 * get. It shares its Scheduler type with the IO-scheduler factory but calls a different module
 * method. A null module result is turned into a NullPointerException.
 */
package com.norrerex.app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

public final class CoreModule_ProvideMainSchedulerFactory implements Factory<Scheduler> {
  private final CoreModule module;

  public CoreModule_ProvideMainSchedulerFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public Scheduler get() {
    return provideMainScheduler(module);
  }

  public static CoreModule_ProvideMainSchedulerFactory create(CoreModule module) {
    return new CoreModule_ProvideMainSchedulerFactory(module);
  }

  public static Scheduler provideMainScheduler(CoreModule instance) {
    return Preconditions.checkNotNull(instance.provideMainScheduler(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
