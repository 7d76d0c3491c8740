package com.norrerex.app.auth;

import com.norrerex.app.auth.repository.AuthRepository;
import com.norrerex.app.support.ZendeskService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Field injection for AuthViewModel. It writes straight into the repository and zendeskService
 * fields, so those fields must stay reachable from this package.
 */
public final class AuthViewModel_MembersInjector implements MembersInjector<AuthViewModel> {
  private final Provider<AuthRepository> repositoryProvider;

  private final Provider<ZendeskService> zendeskServiceProvider;

  public AuthViewModel_MembersInjector(Provider<AuthRepository> repositoryProvider,
      Provider<ZendeskService> zendeskServiceProvider) {
    this.repositoryProvider = repositoryProvider;
    this.zendeskServiceProvider = zendeskServiceProvider;
  }

  public static MembersInjector<AuthViewModel> create(
      Provider<AuthRepository> repositoryProvider,
      Provider<ZendeskService> zendeskServiceProvider) {
    return new AuthViewModel_MembersInjector(repositoryProvider, zendeskServiceProvider);
  }

  @Override
  public void injectMembers(AuthViewModel instance) {
    // Calls get() on each provider at every injection, so the providers' scoping decides whether
    // instances are shared.
    injectRepository(instance, repositoryProvider.get());
    injectZendeskService(instance, zendeskServiceProvider.get());
  }

  public static void injectRepository(AuthViewModel instance, AuthRepository repository) {
    instance.repository = repository;
  }

  public static void injectZendeskService(AuthViewModel instance, ZendeskService zendeskService) {
    instance.zendeskService = zendeskService;
  }
}
