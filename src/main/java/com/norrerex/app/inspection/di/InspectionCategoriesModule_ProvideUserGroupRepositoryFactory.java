/*
 * Dagger Factory that supplies a UserGroupRepository by passing a UserGroupRepositoryImpl from its
 * provider to the module's provideUserGroupRepository method. A null result from the module is
 * turned into a NullPointerException by the static helper.
 */
package com.norrerex.app.inspection.di;

import com.norrerex.app.core.domain.usergroup.UserGroupRepository;
import com.norrerex.app.core.domain.usergroup.UserGroupRepositoryImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InspectionCategoriesModule_ProvideUserGroupRepositoryFactory
    implements Factory<UserGroupRepository> {
  private final InspectionCategoriesModule module;

  private final Provider<UserGroupRepositoryImpl> repositoryImplProvider;

  public InspectionCategoriesModule_ProvideUserGroupRepositoryFactory(
      InspectionCategoriesModule module,
      Provider<UserGroupRepositoryImpl> repositoryImplProvider) {
    this.module = module;
    this.repositoryImplProvider = repositoryImplProvider;
  }

  /**
   * Each call re-queries the implementation provider, so any sharing of the repository comes from
   * that provider's scope.
   */
  @Override
  public UserGroupRepository get() {
    return provideUserGroupRepository(module, repositoryImplProvider.get());
  }

  public static InspectionCategoriesModule_ProvideUserGroupRepositoryFactory create(
      InspectionCategoriesModule module,
      Provider<UserGroupRepositoryImpl> repositoryImplProvider) {
    return new InspectionCategoriesModule_ProvideUserGroupRepositoryFactory(module, repositoryImplProvider);
  }

  /**
   * Static, so it can be reused wherever the module and the implementation are already at hand.
   */
  public static UserGroupRepository provideUserGroupRepository(InspectionCategoriesModule instance,
      UserGroupRepositoryImpl repositoryImpl) {
    return Preconditions.checkNotNull(instance.provideUserGroupRepository(repositoryImpl), "Cannot return null from a non-@Nullable @Provides method");
  }
}
