/*
 * Builds a ChangeServerRepositoryImpl in two steps: the no-argument constructor through
 * newInstance, then field injection of a PreferenceHelper through the members injector. The helper
 * is fetched from the provider on every get call, so each instance receives whatever that provider
 * returns at that moment.
 */
package com.norrerex.app.changeserver.repository;

import com.norrerex.app.util.PreferenceHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChangeServerRepositoryImpl_Factory implements Factory<ChangeServerRepositoryImpl> {
  private final Provider<PreferenceHelper> preferenceHelperProvider;

  public ChangeServerRepositoryImpl_Factory(Provider<PreferenceHelper> preferenceHelperProvider) {
    this.preferenceHelperProvider = preferenceHelperProvider;
  }

  @Override
  public ChangeServerRepositoryImpl get() {
    // The object must exist before injectPreferenceHelper can write into it; newInstance alone
    // leaves the preferenceHelper field untouched by this factory.
    ChangeServerRepositoryImpl instance = newInstance();
    ChangeServerRepositoryImpl_MembersInjector.injectPreferenceHelper(instance, preferenceHelperProvider.get());
    return instance;
  }

  public static ChangeServerRepositoryImpl_Factory create(
      Provider<PreferenceHelper> preferenceHelperProvider) {
    return new ChangeServerRepositoryImpl_Factory(preferenceHelperProvider);
  }

  public static ChangeServerRepositoryImpl newInstance() {
    return new ChangeServerRepositoryImpl();
  }
}
