/*
 * Turns a StripePaymentRepositoryImpl into the StripePaymentRepository returned by
 * StripePaymentModule's provide method. get() draws an implementation from the held provider and
 * delegates to the static provideStripePaymentRepository. DaggerStripePaymentComponent also calls
 * that static method directly, with an implementation it built itself.
 */
package com.norrerex.app.payment.stripe.injection;

import com.norrerex.app.payment.stripe.repository.StripePaymentRepository;
import com.norrerex.app.payment.stripe.repository.StripePaymentRepositoryImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StripePaymentModule_ProvideStripePaymentRepositoryFactory implements Factory<StripePaymentRepository> {
  private final StripePaymentModule module;

  private final Provider<StripePaymentRepositoryImpl> repositoryImplProvider;

  public StripePaymentModule_ProvideStripePaymentRepositoryFactory(StripePaymentModule module,
      Provider<StripePaymentRepositoryImpl> repositoryImplProvider) {
    this.module = module;
    this.repositoryImplProvider = repositoryImplProvider;
  }

  @Override
  public StripePaymentRepository get() {
    return provideStripePaymentRepository(module, repositoryImplProvider.get());
  }

  public static StripePaymentModule_ProvideStripePaymentRepositoryFactory create(
      StripePaymentModule module,
      Provider<StripePaymentRepositoryImpl> repositoryImplProvider) {
    return new StripePaymentModule_ProvideStripePaymentRepositoryFactory(module, repositoryImplProvider);
  }

  /**
   * A null result from the module method is rejected with a NullPointerException, so callers
   * always receive a non-null repository; the argument itself is passed through unchecked.
   */
  public static StripePaymentRepository provideStripePaymentRepository(StripePaymentModule instance,
      StripePaymentRepositoryImpl repositoryImpl) {
    return Preconditions.checkNotNull(instance.provideStripePaymentRepository(repositoryImpl), "Cannot return null from a non-@Nullable @Provides method");
  }
}
