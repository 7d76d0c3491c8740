/*
 * Returns the Gson instance produced by CoreModule.provideGson and calls that method again on each
 * get. A null result causes Preconditions.checkNotNull to throw a NullPointerException with the
 * given message.
 */
package com.norrerex.app.core;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreModule_ProvideGsonFactory implements Factory<Gson> {
  private final CoreModule module;

  public CoreModule_ProvideGsonFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return provideGson(module);
  }

  public static CoreModule_ProvideGsonFactory create(CoreModule module) {
    return new CoreModule_ProvideGsonFactory(module);
  }

  /**
   * Callable without a factory by anyone holding the module.
   */
  public static Gson provideGson(CoreModule instance) {
    return Preconditions.checkNotNull(instance.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
