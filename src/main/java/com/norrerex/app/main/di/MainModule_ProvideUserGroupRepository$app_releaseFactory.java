/*
 * Supplies the UserGroupRepository binding: get() obtains a UserGroupRepositoryImpl from
 * repositoryImplProvider and passes it to the module's provideUserGroupRepository$app_release,
 * which decides what is returned under the interface type.
 */
package com.norrerex.app.main.di;

import com.norrerex.app.core.domain.usergroup.UserGroupRepository;
import com.norrerex.app.core.domain.usergroup.UserGroupRepositoryImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_ProvideUserGroupRepository$app_releaseFactory implements Factory<UserGroupRepository> {
  private final MainModule module;

  private final Provider<UserGroupRepositoryImpl> repositoryImplProvider;

  public MainModule_ProvideUserGroupRepository$app_releaseFactory(MainModule module,
      Provider<UserGroupRepositoryImpl> repositoryImplProvider) {
    this.module = module;
    this.repositoryImplProvider = repositoryImplProvider;
  }

  @Override
  public UserGroupRepository get() {
    // Runs the provider and then the module method on every call, and the factory keeps no result
    // of its own.
    return provideUserGroupRepository$app_release(module, repositoryImplProvider.get());
  }

  public static MainModule_ProvideUserGroupRepository$app_releaseFactory create(MainModule module,
      Provider<UserGroupRepositoryImpl> repositoryImplProvider) {
    return new MainModule_ProvideUserGroupRepository$app_releaseFactory(module, repositoryImplProvider);
  }

  public static UserGroupRepository provideUserGroupRepository$app_release(MainModule instance,
      UserGroupRepositoryImpl repositoryImpl) {
    // Because this method is static, the same null-checked provision can run without a factory
    // instance; a null from the module throws with this message instead of being returned.
    return Preconditions.checkNotNull(instance.provideUserGroupRepository$app_release(repositoryImpl), "Cannot return null from a non-@Nullable @Provides method");
  }
}
