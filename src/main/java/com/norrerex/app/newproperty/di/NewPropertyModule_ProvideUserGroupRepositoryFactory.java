/*
 * Turns NewPropertyModule.provideUserGroupRepository into a provider of the UserGroupRepository
 * interface. get pulls a UserGroupRepositoryImpl from the stored provider and passes it through
 * the module method. The static form serves callers that already hold an implementation. This
 * factory caches nothing; DaggerNewPropertyComponent wraps it in DoubleCheck, so a component
 * resolves it once.
 */
package com.norrerex.app.newproperty.di;

import com.norrerex.app.core.domain.usergroup.UserGroupRepository;
import com.norrerex.app.core.domain.usergroup.UserGroupRepositoryImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NewPropertyModule_ProvideUserGroupRepositoryFactory implements Factory<UserGroupRepository> {
  private final NewPropertyModule module;

  private final Provider<UserGroupRepositoryImpl> repositoryImplProvider;

  public NewPropertyModule_ProvideUserGroupRepositoryFactory(NewPropertyModule module,
      Provider<UserGroupRepositoryImpl> repositoryImplProvider) {
    this.module = module;
    this.repositoryImplProvider = repositoryImplProvider;
  }

  @Override
  public UserGroupRepository get() {
    // Every call asks repositoryImplProvider again, so without an outer cache each result wraps a
    // different implementation object.
    return provideUserGroupRepository(module, repositoryImplProvider.get());
  }

  public static NewPropertyModule_ProvideUserGroupRepositoryFactory create(NewPropertyModule module,
      Provider<UserGroupRepositoryImpl> repositoryImplProvider) {
    return new NewPropertyModule_ProvideUserGroupRepositoryFactory(module, repositoryImplProvider);
  }

  public static UserGroupRepository provideUserGroupRepository(NewPropertyModule instance,
      UserGroupRepositoryImpl repositoryImpl) {
    // A null returned by the module method throws NullPointerException with this message instead
    // of reaching the caller.
    return Preconditions.checkNotNull(instance.provideUserGroupRepository(repositoryImpl), "Cannot return null from a non-@Nullable @Provides method");
  }
}
