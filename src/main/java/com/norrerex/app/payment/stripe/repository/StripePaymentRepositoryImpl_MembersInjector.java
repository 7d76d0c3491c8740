/*
 * Assigns the io scheduler, main scheduler and preference helper fields of an already constructed
 * StripePaymentRepositoryImpl. injectMembers reads each held provider once and passes the values
 * to the static setters. StripePaymentRepositoryImpl_Factory and DaggerStripePaymentComponent also
 * call these setters directly, each in the order io, main, then preference helper.
 */
package com.norrerex.app.payment.stripe.repository;

import com.norrerex.app.util.PreferenceHelper;

import dagger.MembersInjector;

import io.reactivex.Scheduler;

import javax.inject.Named;
import javax.inject.Provider;

public final class StripePaymentRepositoryImpl_MembersInjector implements MembersInjector<StripePaymentRepositoryImpl> {
  private final Provider<Scheduler> ioSchedulerProvider;

  private final Provider<Scheduler> mainSchedulerProvider;

  private final Provider<PreferenceHelper> preferenceHelperProvider;

  public StripePaymentRepositoryImpl_MembersInjector(Provider<Scheduler> ioSchedulerProvider,
      Provider<Scheduler> mainSchedulerProvider,
      Provider<PreferenceHelper> preferenceHelperProvider) {
    this.ioSchedulerProvider = ioSchedulerProvider;
    this.mainSchedulerProvider = mainSchedulerProvider;
    this.preferenceHelperProvider = preferenceHelperProvider;
  }

  public static MembersInjector<StripePaymentRepositoryImpl> create(
      Provider<Scheduler> ioSchedulerProvider, Provider<Scheduler> mainSchedulerProvider,
      Provider<PreferenceHelper> preferenceHelperProvider) {
    return new StripePaymentRepositoryImpl_MembersInjector(ioSchedulerProvider, mainSchedulerProvider, preferenceHelperProvider);
  }

  @Override
  public void injectMembers(StripePaymentRepositoryImpl instance) {
    injectIoScheduler(instance, ioSchedulerProvider.get());
    injectMainScheduler(instance, mainSchedulerProvider.get());
    injectPreferenceHelper(instance, preferenceHelperProvider.get());
  }

  /**
   * The qualifier labels which named Scheduler binding this setter expects, because
   * injectIoScheduler and injectMainScheduler take the same type and a swapped argument still
   * compiles.
   */
  @Named("ioScheduler")
  public static void injectIoScheduler(StripePaymentRepositoryImpl instance, Scheduler ioScheduler) {
    instance.ioScheduler = ioScheduler;
  }

  @Named("mainScheduler")
  public static void injectMainScheduler(StripePaymentRepositoryImpl instance,
      Scheduler mainScheduler) {
    instance.mainScheduler = mainScheduler;
  }

  /**
   * No null check is made, so a null helper is stored as given.
   */
  public static void injectPreferenceHelper(StripePaymentRepositoryImpl instance,
      PreferenceHelper preferenceHelper) {
    instance.preferenceHelper = preferenceHelper;
  }
}
