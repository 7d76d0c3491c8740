/*
 * Assigns the three dependency fields of an existing AuthenticationNetworkServiceImpl. This
 * happens either through injectMembers, which pulls one value from each provider, or through the
 * static setters that AuthenticationNetworkServiceImpl_Factory calls right after construction.
 * Both paths set preferenceHelper, then loginCacheService, then appVersion, and none of the
 * setters checks for null.
 */
package com.norrerex.app.core.network.api;

import com.norrerex.app.login.data.LoginCacheService;
import com.norrerex.app.util.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class AuthenticationNetworkServiceImpl_MembersInjector implements MembersInjector<AuthenticationNetworkServiceImpl> {
  private final Provider<PreferenceHelper> preferenceHelperProvider;

  private final Provider<LoginCacheService> loginCacheServiceProvider;

  private final Provider<String> appVersionProvider;

  public AuthenticationNetworkServiceImpl_MembersInjector(
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<LoginCacheService> loginCacheServiceProvider,
      Provider<String> appVersionProvider) {
    this.preferenceHelperProvider = preferenceHelperProvider;
    this.loginCacheServiceProvider = loginCacheServiceProvider;
    this.appVersionProvider = appVersionProvider;
  }

  public static MembersInjector<AuthenticationNetworkServiceImpl> create(
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<LoginCacheService> loginCacheServiceProvider,
      Provider<String> appVersionProvider) {
    return new AuthenticationNetworkServiceImpl_MembersInjector(preferenceHelperProvider, loginCacheServiceProvider, appVersionProvider);
  }

  @Override
  public void injectMembers(AuthenticationNetworkServiceImpl instance) {
    // Reads every provider on each call, so injecting the same instance twice replaces all three
    // fields with whatever the providers return at that time.
    injectPreferenceHelper(instance, preferenceHelperProvider.get());
    injectLoginCacheService(instance, loginCacheServiceProvider.get());
    injectAppVersion(instance, appVersionProvider.get());
  }

  public static void injectPreferenceHelper(AuthenticationNetworkServiceImpl instance,
      PreferenceHelper preferenceHelper) {
    instance.preferenceHelper = preferenceHelper;
  }

  public static void injectLoginCacheService(AuthenticationNetworkServiceImpl instance,
      LoginCacheService loginCacheService) {
    instance.loginCacheService = loginCacheService;
  }

  @Named("appVersion")
  public static void injectAppVersion(AuthenticationNetworkServiceImpl instance, String appVersion) {
    instance.appVersion = appVersion;
  }
}
