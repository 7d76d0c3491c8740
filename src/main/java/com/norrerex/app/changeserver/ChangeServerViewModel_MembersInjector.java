/*
 * Injects the ChangeServerRepository field of a ChangeServerViewModel. injectMembers takes one
 * value from the stored provider on each call. The static injectRepository lets
 * DaggerChangeServerComponent assign a repository it built itself, without going through a
 * Provider.
 */
package com.norrerex.app.changeserver;

import com.norrerex.app.changeserver.repository.ChangeServerRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangeServerViewModel_MembersInjector implements MembersInjector<ChangeServerViewModel> {
  private final Provider<ChangeServerRepository> repositoryProvider;

  public ChangeServerViewModel_MembersInjector(Provider<ChangeServerRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<ChangeServerViewModel> create(
      Provider<ChangeServerRepository> repositoryProvider) {
    return new ChangeServerViewModel_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(ChangeServerViewModel instance) {
    injectRepository(instance, repositoryProvider.get());
  }

  public static void injectRepository(ChangeServerViewModel instance,
      ChangeServerRepository repository) {
    // This is a direct field write, so the field must be visible in this package. A null argument
    // is stored as given.
    instance.repository = repository;
  }
}
