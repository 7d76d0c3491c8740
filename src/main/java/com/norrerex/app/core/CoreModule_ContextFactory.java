/*
 * Exposes the Context returned by CoreModule.context. The module is asked again on every get, and
 * a null result is turned into a NullPointerException by Preconditions.checkNotNull. The database,
 * payment and Stripe factories also take a Provider of Context.
 */
package com.norrerex.app.core;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreModule_ContextFactory implements Factory<Context> {
  private final CoreModule module;

  public CoreModule_ContextFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return context(module);
  }

  public static CoreModule_ContextFactory create(CoreModule module) {
    return new CoreModule_ContextFactory(module);
  }

  public static Context context(CoreModule instance) {
    return Preconditions.checkNotNull(instance.context(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
