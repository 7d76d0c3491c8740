/*
 * Creates fully populated StripePaymentRepositoryImpl objects. get() calls the no-argument
 * constructor, then assigns the io scheduler, main scheduler and preference helper drawn from the
 * three held providers, using the static setters in StripePaymentRepositoryImpl_MembersInjector.
 * DaggerStripePaymentComponent uses only newInstance() from this class and does the field
 * assignment itself.
 */
package com.norrerex.app.payment.stripe.repository;

import com.norrerex.app.util.PreferenceHelper;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class StripePaymentRepositoryImpl_Factory implements Factory<StripePaymentRepositoryImpl> {
  private final Provider<Scheduler> ioSchedulerProvider;

  private final Provider<Scheduler> mainSchedulerProvider;

  private final Provider<PreferenceHelper> preferenceHelperProvider;

  public StripePaymentRepositoryImpl_Factory(Provider<Scheduler> ioSchedulerProvider,
      Provider<Scheduler> mainSchedulerProvider,
      Provider<PreferenceHelper> preferenceHelperProvider) {
    this.ioSchedulerProvider = ioSchedulerProvider;
    this.mainSchedulerProvider = mainSchedulerProvider;
    this.preferenceHelperProvider = preferenceHelperProvider;
  }

  /**
   * Both Scheduler providers share one type, so only their positions in the constructor keep the
   * io and main schedulers from being swapped.
   */
  @Override
  public StripePaymentRepositoryImpl get() {
    StripePaymentRepositoryImpl instance = newInstance();
    StripePaymentRepositoryImpl_MembersInjector.injectIoScheduler(instance, ioSchedulerProvider.get());
    StripePaymentRepositoryImpl_MembersInjector.injectMainScheduler(instance, mainSchedulerProvider.get());
    StripePaymentRepositoryImpl_MembersInjector.injectPreferenceHelper(instance, preferenceHelperProvider.get());
    return instance;
  }

  public static StripePaymentRepositoryImpl_Factory create(
      Provider<Scheduler> ioSchedulerProvider, Provider<Scheduler> mainSchedulerProvider,
      Provider<PreferenceHelper> preferenceHelperProvider) {
    return new StripePaymentRepositoryImpl_Factory(ioSchedulerProvider, mainSchedulerProvider, preferenceHelperProvider);
  }

  /**
   * The returned instance has all three fields unset until something injects them.
   */
  public static StripePaymentRepositoryImpl newInstance() {
    return new StripePaymentRepositoryImpl();
  }
}
