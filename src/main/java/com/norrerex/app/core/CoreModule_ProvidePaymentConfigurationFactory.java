/*
 * Supplies Stripe's PaymentConfiguration by passing a Context to
 * CoreModule.providePaymentConfiguration. Each get first fetches the Context from contextProvider
 * and then calls the module. A null configuration from the module makes Preconditions.checkNotNull
 * throw a NullPointerException with the stated message.
 */
package com.norrerex.app.core;

import android.content.Context;

import com.stripe.android.PaymentConfiguration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CoreModule_ProvidePaymentConfigurationFactory implements Factory<PaymentConfiguration> {
  private final CoreModule module;

  /**
   * Provider rather than a Context value, so the lookup happens on every get call.
   */
  private final Provider<Context> contextProvider;

  public CoreModule_ProvidePaymentConfigurationFactory(CoreModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PaymentConfiguration get() {
    return providePaymentConfiguration(module, contextProvider.get());
  }

  public static CoreModule_ProvidePaymentConfigurationFactory create(CoreModule module,
      Provider<Context> contextProvider) {
    return new CoreModule_ProvidePaymentConfigurationFactory(module, contextProvider);
  }

  /**
   * The context goes straight to the module without a null check; only the returned configuration
   * is checked.
   */
  public static PaymentConfiguration providePaymentConfiguration(CoreModule instance,
      Context context) {
    return Preconditions.checkNotNull(instance.providePaymentConfiguration(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
