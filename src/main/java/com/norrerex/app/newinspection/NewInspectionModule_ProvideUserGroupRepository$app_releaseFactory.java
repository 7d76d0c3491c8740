/*
 * Turns NewInspectionModule's user group repository provide method into a Factory. get takes a
 * UserGroupRepositoryImpl from the provider and passes it to the module, and the component uses
 * the static helper directly.
 */
package com.norrerex.app.newinspection;

import com.norrerex.app.core.domain.usergroup.UserGroupRepository;
import com.norrerex.app.core.domain.usergroup.UserGroupRepositoryImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NewInspectionModule_ProvideUserGroupRepository$app_releaseFactory implements Factory<UserGroupRepository> {
  private final NewInspectionModule module;

  private final Provider<UserGroupRepositoryImpl> repositoryImplProvider;

  public NewInspectionModule_ProvideUserGroupRepository$app_releaseFactory(
      NewInspectionModule module,
      Provider<UserGroupRepositoryImpl> repositoryImplProvider) {
    this.module = module;
    this.repositoryImplProvider = repositoryImplProvider;
  }

  @Override
  public UserGroupRepository get() {
    // Asks the provider each time, so how long instances live is decided by the provider.
    return provideUserGroupRepository$app_release(module, repositoryImplProvider.get());
  }

  public static NewInspectionModule_ProvideUserGroupRepository$app_releaseFactory create(
      NewInspectionModule module, Provider<UserGroupRepositoryImpl> repositoryImplProvider) {
    return new NewInspectionModule_ProvideUserGroupRepository$app_releaseFactory(module, repositoryImplProvider);
  }

  public static UserGroupRepository provideUserGroupRepository$app_release(
      NewInspectionModule instance, UserGroupRepositoryImpl repositoryImpl) {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.provideUserGroupRepository$app_release(repositoryImpl), "Cannot return null from a non-@Nullable @Provides method");
  }
}
