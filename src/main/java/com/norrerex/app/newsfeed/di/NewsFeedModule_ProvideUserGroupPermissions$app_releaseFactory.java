/*
 * Turns a UserGroupRepositoryImpl into the UserGroupRepository interface through the module's user
 * group permissions method. This happens either via get on this Provider or via the static helper
 * that DaggerNewsFeedComponent calls directly.
 */
package com.norrerex.app.newsfeed.di;

import com.norrerex.app.core.domain.usergroup.UserGroupRepository;
import com.norrerex.app.core.domain.usergroup.UserGroupRepositoryImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NewsFeedModule_ProvideUserGroupPermissions$app_releaseFactory implements Factory<UserGroupRepository> {
  private final NewsFeedModule module;

  /**
   * Each get asks it for an implementation; whether that instance is new or reused depends on this
   * provider.
   */
  private final Provider<UserGroupRepositoryImpl> repositoryImplProvider;

  public NewsFeedModule_ProvideUserGroupPermissions$app_releaseFactory(NewsFeedModule module,
      Provider<UserGroupRepositoryImpl> repositoryImplProvider) {
    this.module = module;
    this.repositoryImplProvider = repositoryImplProvider;
  }

  @Override
  public UserGroupRepository get() {
    return provideUserGroupPermissions$app_release(module, repositoryImplProvider.get());
  }

  public static NewsFeedModule_ProvideUserGroupPermissions$app_releaseFactory create(
      NewsFeedModule module, Provider<UserGroupRepositoryImpl> repositoryImplProvider) {
    return new NewsFeedModule_ProvideUserGroupPermissions$app_releaseFactory(module, repositoryImplProvider);
  }

  /**
   * Passes the implementation to the module and throws NullPointerException if the module returns
   * null, so any value that comes back is non-null.
   */
  public static UserGroupRepository provideUserGroupPermissions$app_release(NewsFeedModule instance,
      UserGroupRepositoryImpl repositoryImpl) {
    return Preconditions.checkNotNull(instance.provideUserGroupPermissions$app_release(repositoryImpl), "Cannot return null from a non-@Nullable @Provides method");
  }
}
