/*
 * Maps a UserGroupRepositoryImpl to the UserGroupRepository interface through the module's
 * provideUserRepository. get takes the implementation from a provider and then delegates to the
 * static method. DaggerSynchronizationComponent calls the static method directly with an
 * implementation whose preference helper is already injected.
 */
package com.norrerex.app.synchronization.di;

import com.norrerex.app.core.domain.usergroup.UserGroupRepository;
import com.norrerex.app.core.domain.usergroup.UserGroupRepositoryImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SynchronizationModule_ProvideUserRepositoryFactory implements Factory<UserGroupRepository> {
  private final SynchronizationModule module;

  /**
   * Supplies the concrete repository that the module wraps. A value is taken from it on each get
   * call.
   */
  private final Provider<UserGroupRepositoryImpl> repositoryImplProvider;

  public SynchronizationModule_ProvideUserRepositoryFactory(SynchronizationModule module,
      Provider<UserGroupRepositoryImpl> repositoryImplProvider) {
    this.module = module;
    this.repositoryImplProvider = repositoryImplProvider;
  }

  @Override
  public UserGroupRepository get() {
    // Takes the implementation first, then asks the module for the interface, so the null check in
    // provideUserRepository covers this path too.
    return provideUserRepository(module, repositoryImplProvider.get());
  }

  public static SynchronizationModule_ProvideUserRepositoryFactory create(
      SynchronizationModule module,
      Provider<UserGroupRepositoryImpl> repositoryImplProvider) {
    return new SynchronizationModule_ProvideUserRepositoryFactory(module, repositoryImplProvider);
  }

  /**
   * A null result from the module throws NullPointerException here with the message below, so
   * injected fields never receive null through this method.
   */
  public static UserGroupRepository provideUserRepository(SynchronizationModule instance,
      UserGroupRepositoryImpl repositoryImpl) {
    return Preconditions.checkNotNull(instance.provideUserRepository(repositoryImpl), "Cannot return null from a non-@Nullable @Provides method");
  }
}
