/*
 * Sets a SplashViewModel's repository field. injectMembers takes a fresh value from its provider
 * on each call, while the static injectRepository writes a value the caller already holds.
 */
package com.norrerex.app.splash;

import com.norrerex.app.splash.repository.SplashRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashViewModel_MembersInjector implements MembersInjector<SplashViewModel> {
  private final Provider<SplashRepository> repositoryProvider;

  public SplashViewModel_MembersInjector(Provider<SplashRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<SplashViewModel> create(Provider<SplashRepository> repositoryProvider) {
    return new SplashViewModel_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(SplashViewModel instance) {
    injectRepository(instance, repositoryProvider.get());
  }

  /**
   * Assigns the field directly, so the field must stay visible to this package;
   * DaggerSplashComponent calls this with its memoized repository.
   */
  public static void injectRepository(SplashViewModel instance, SplashRepository repository) {
    instance.repository = repository;
  }
}
