/*
 * Wraps CoreModule.provideAppId, which yields a Flowable of String values, and asks the module
 * again on each get. Only the Flowable reference is null-checked by Preconditions.checkNotNull.
 * The items it later emits are not checked here.
 */
package com.norrerex.app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Flowable;

public final class CoreModule_ProvideAppIdFactory implements Factory<Flowable<String>> {
  private final CoreModule module;

  public CoreModule_ProvideAppIdFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public Flowable<String> get() {
    return provideAppId(module);
  }

  public static CoreModule_ProvideAppIdFactory create(CoreModule module) {
    return new CoreModule_ProvideAppIdFactory(module);
  }

  /**
   * A null Flowable throws a NullPointerException here, before any subscriber exists.
   */
  public static Flowable<String> provideAppId(CoreModule instance) {
    return Preconditions.checkNotNull(instance.provideAppId(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
