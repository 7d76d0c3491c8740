/*
 * Builds a LoginCacheService for the dependency graph. get() calls the no-argument constructor and
 * then sets the preference helper, auth and app id fields through
 * LoginCacheService_MembersInjector, reading one value from each provider on every call. Each
 * get() returns a new instance, and its fields are set only after construction, so the constructor
 * cannot read them.
 */
package com.norrerex.app.login.data;

import com.norrerex.app.util.PreferenceHelper;
import com.google.firebase.auth.FirebaseAuth;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginCacheService_Factory implements Factory<LoginCacheService> {
  private final Provider<PreferenceHelper> preferenceHelperProvider;

  private final Provider<FirebaseAuth> authProvider;

  private final Provider<String> appIdProvider;

  public LoginCacheService_Factory(
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<FirebaseAuth> authProvider,
      Provider<String> appIdProvider) {
    this.preferenceHelperProvider = preferenceHelperProvider;
    this.authProvider = authProvider;
    this.appIdProvider = appIdProvider;
  }

  @Override
  public LoginCacheService get() {
    LoginCacheService instance = newInstance();
    LoginCacheService_MembersInjector.injectPreferenceHelper(instance, preferenceHelperProvider.get());
    LoginCacheService_MembersInjector.injectAuth(instance, authProvider.get());
    LoginCacheService_MembersInjector.injectAppId(instance, appIdProvider.get());
    return instance;
  }

  public static LoginCacheService_Factory create(
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<FirebaseAuth> authProvider,
      Provider<String> appIdProvider) {
    return new LoginCacheService_Factory(preferenceHelperProvider, authProvider, appIdProvider);
  }

  /**
   * This is static so a caller that resolves the dependencies itself, as DaggerMainComponent does,
   * can build the bare object here and inject it without holding providers.
   */
  public static LoginCacheService newInstance() {
    return new LoginCacheService();
  }
}
