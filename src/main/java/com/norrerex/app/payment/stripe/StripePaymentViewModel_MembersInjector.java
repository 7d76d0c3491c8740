/*
 * Sets the repository field of a StripePaymentViewModel built elsewhere. injectMembers takes one
 * repository from the held provider and passes it to injectRepository.
 */
package com.norrerex.app.payment.stripe;

import com.norrerex.app.payment.stripe.repository.StripePaymentRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StripePaymentViewModel_MembersInjector implements MembersInjector<StripePaymentViewModel> {
  private final Provider<StripePaymentRepository> repositoryProvider;

  public StripePaymentViewModel_MembersInjector(
      Provider<StripePaymentRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<StripePaymentViewModel> create(
      Provider<StripePaymentRepository> repositoryProvider) {
    return new StripePaymentViewModel_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(StripePaymentViewModel instance) {
    injectRepository(instance, repositoryProvider.get());
  }

  /**
   * DaggerStripePaymentComponent calls this setter directly with a repository it builds itself, so
   * that path never uses the provider field or injectMembers.
   */
  public static void injectRepository(StripePaymentViewModel instance,
      StripePaymentRepository repository) {
    instance.repository = repository;
  }
}
