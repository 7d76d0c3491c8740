/*
 * Fills the preferenceHelper field of an already constructed ChangeServerRepositoryImpl.
 * injectMembers resolves the helper from the stored provider at call time. The static
 * injectPreferenceHelper takes the helper directly and is also called by the factory, so both
 * paths write the same field.
 */
package com.norrerex.app.changeserver.repository;

import com.norrerex.app.util.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangeServerRepositoryImpl_MembersInjector implements MembersInjector<ChangeServerRepositoryImpl> {
  private final Provider<PreferenceHelper> preferenceHelperProvider;

  public ChangeServerRepositoryImpl_MembersInjector(
      Provider<PreferenceHelper> preferenceHelperProvider) {
    this.preferenceHelperProvider = preferenceHelperProvider;
  }

  public static MembersInjector<ChangeServerRepositoryImpl> create(
      Provider<PreferenceHelper> preferenceHelperProvider) {
    return new ChangeServerRepositoryImpl_MembersInjector(preferenceHelperProvider);
  }

  @Override
  public void injectMembers(ChangeServerRepositoryImpl instance) {
    injectPreferenceHelper(instance, preferenceHelperProvider.get());
  }

  public static void injectPreferenceHelper(ChangeServerRepositoryImpl instance,
      PreferenceHelper preferenceHelper) {
    // A plain field assignment, so the field must be reachable from this package; a null argument
    // is stored as given because nothing here checks it.
    instance.preferenceHelper = preferenceHelper;
  }
}
