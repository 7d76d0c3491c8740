/*
 * Supplies the Scheduler returned by CoreModule.provideIOScheduler and asks the module again on
 * every get. The main-scheduler factory yields the same Scheduler type, so the two differ only in
 * which module method each one calls. A null is rejected by checkNotNull.
 */
package com.norrerex.app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

public final class CoreModule_ProvideIOSchedulerFactory implements Factory<Scheduler> {
  private final CoreModule module;

  public CoreModule_ProvideIOSchedulerFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public Scheduler get() {
    return provideIOScheduler(module);
  }

  public static CoreModule_ProvideIOSchedulerFactory create(CoreModule module) {
    return new CoreModule_ProvideIOSchedulerFactory(module);
  }

  public static Scheduler provideIOScheduler(CoreModule instance) {
    return Preconditions.checkNotNull(instance.provideIOScheduler(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
