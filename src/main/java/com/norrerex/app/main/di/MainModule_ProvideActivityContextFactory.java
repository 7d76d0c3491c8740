/*
 * Supplies a Context by passing the one from contextProvider through
 * MainModule.provideActivityContext. get() reads a new provider value on every call. Callers that
 * already hold a context can use the static method, which turns a null return from the module into
 * a NullPointerException with the message shown.
 */
package com.norrerex.app.main.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_ProvideActivityContextFactory implements Factory<Context> {
  private final MainModule module;

  private final Provider<Context> contextProvider;

  public MainModule_ProvideActivityContextFactory(MainModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Context get() {
    return provideActivityContext(module, contextProvider.get());
  }

  public static MainModule_ProvideActivityContextFactory create(MainModule module,
      Provider<Context> contextProvider) {
    return new MainModule_ProvideActivityContextFactory(module, contextProvider);
  }

  public static Context provideActivityContext(MainModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideActivityContext(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
