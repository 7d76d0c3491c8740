/*
 * Fills the preferenceHelper field of a UserGroupRepositoryImpl that has already been constructed.
 * injectMembers reads the provider each time it runs, while UserGroupRepositoryImpl_Factory calls
 * the static setter directly after construction.
 */
package com.norrerex.app.core.domain.usergroup;

import com.norrerex.app.util.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserGroupRepositoryImpl_MembersInjector implements MembersInjector<UserGroupRepositoryImpl> {
  private final Provider<PreferenceHelper> preferenceHelperProvider;

  public UserGroupRepositoryImpl_MembersInjector(
      Provider<PreferenceHelper> preferenceHelperProvider) {
    this.preferenceHelperProvider = preferenceHelperProvider;
  }

  public static MembersInjector<UserGroupRepositoryImpl> create(
      Provider<PreferenceHelper> preferenceHelperProvider) {
    return new UserGroupRepositoryImpl_MembersInjector(preferenceHelperProvider);
  }

  @Override
  public void injectMembers(UserGroupRepositoryImpl instance) {
    injectPreferenceHelper(instance, preferenceHelperProvider.get());
  }

  public static void injectPreferenceHelper(UserGroupRepositoryImpl instance,
      PreferenceHelper preferenceHelper) {
    // Writes the field directly with no null check, so a second call overwrites the first value,
    // and the field must be visible within this package.
    instance.preferenceHelper = preferenceHelper;
  }
}
