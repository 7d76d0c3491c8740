/*
 * Creates UserGroupRepositoryImpl with its no-argument constructor, then stores a PreferenceHelper
 * from the provider into its preferenceHelper field using the static setter of
 * UserGroupRepositoryImpl_MembersInjector.
 */
package com.norrerex.app.core.domain.usergroup;

import com.norrerex.app.util.PreferenceHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserGroupRepositoryImpl_Factory implements Factory<UserGroupRepositoryImpl> {
  private final Provider<PreferenceHelper> preferenceHelperProvider;

  public UserGroupRepositoryImpl_Factory(Provider<PreferenceHelper> preferenceHelperProvider) {
    this.preferenceHelperProvider = preferenceHelperProvider;
  }

  @Override
  public UserGroupRepositoryImpl get() {
    // The field stays null until the next line runs, so the constructor must not use
    // preferenceHelper. The provider is asked once per get(), and nothing is cached.
    UserGroupRepositoryImpl instance = newInstance();
    UserGroupRepositoryImpl_MembersInjector.injectPreferenceHelper(instance, preferenceHelperProvider.get());
    return instance;
  }

  public static UserGroupRepositoryImpl_Factory create(
      Provider<PreferenceHelper> preferenceHelperProvider) {
    return new UserGroupRepositoryImpl_Factory(preferenceHelperProvider);
  }

  public static UserGroupRepositoryImpl newInstance() {
    return new UserGroupRepositoryImpl();
  }
}
