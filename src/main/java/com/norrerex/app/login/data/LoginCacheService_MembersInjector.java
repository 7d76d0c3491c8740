/*
 * Sets a LoginCacheService's preference helper, auth and app id fields. injectMembers sets all
 * three from the held providers; factories and components can instead call the static setters one
 * at a time. The setters write straight to the fields with no checks, so whatever value is passed,
 * null included, is stored as is. The object has to exist before any setter runs.
 */
package com.norrerex.app.login.data;

import com.norrerex.app.util.PreferenceHelper;
import com.google.firebase.auth.FirebaseAuth;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class LoginCacheService_MembersInjector implements MembersInjector<LoginCacheService> {
  private final Provider<PreferenceHelper> preferenceHelperProvider;

  private final Provider<FirebaseAuth> authProvider;

  private final Provider<String> appIdProvider;

  public LoginCacheService_MembersInjector(
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<FirebaseAuth> authProvider,
      Provider<String> appIdProvider) {
    this.preferenceHelperProvider = preferenceHelperProvider;
    this.authProvider = authProvider;
    this.appIdProvider = appIdProvider;
  }

  public static MembersInjector<LoginCacheService> create(
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<FirebaseAuth> authProvider,
      Provider<String> appIdProvider) {
    return new LoginCacheService_MembersInjector(preferenceHelperProvider, authProvider, appIdProvider);
  }

  @Override
  public void injectMembers(LoginCacheService instance) {
    injectPreferenceHelper(instance, preferenceHelperProvider.get());
    injectAuth(instance, authProvider.get());
    injectAppId(instance, appIdProvider.get());
  }

  public static void injectPreferenceHelper(LoginCacheService instance,
      PreferenceHelper preferenceHelper) {
    instance.preferenceHelper = preferenceHelper;
  }

  public static void injectAuth(LoginCacheService instance, FirebaseAuth auth) {
    instance.auth = auth;
  }

  /**
   * The qualifier ties this string to the "appid_sync" binding. DaggerMainComponent fills it from
   * the core component's appIdSync(), so an unqualified String binding would not be used here.
   */
  @Named("appid_sync")
  public static void injectAppId(LoginCacheService instance, String appId) {
    instance.appId = appId;
  }
}
