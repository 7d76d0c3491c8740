/*
 * Creates the Stripe client by giving a Context to CoreModule.provideStripe. On every get the
 * Context is resolved from contextProvider first and the module is called second. The returned
 * Stripe object is null-checked, so a null from the module becomes a NullPointerException.
 */
package com.norrerex.app.core;

import android.content.Context;

import com.stripe.android.Stripe;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CoreModule_ProvideStripeFactory implements Factory<Stripe> {
  private final CoreModule module;

  /**
   * Looked up on each get rather than captured once when the factory is built.
   */
  private final Provider<Context> contextProvider;

  public CoreModule_ProvideStripeFactory(CoreModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Stripe get() {
    return provideStripe(module, contextProvider.get());
  }

  public static CoreModule_ProvideStripeFactory create(CoreModule module,
      Provider<Context> contextProvider) {
    return new CoreModule_ProvideStripeFactory(module, contextProvider);
  }

  /**
   * Only the Stripe result is checked; a null context is handed to the module unchanged.
   */
  public static Stripe provideStripe(CoreModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideStripe(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
