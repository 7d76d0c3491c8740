/*
 * Produces AuthenticationNetworkServiceImpl by calling its no-argument constructor and then
 * assigning preferenceHelper, loginCacheService and appVersion through the static setters of
 * AuthenticationNetworkServiceImpl_MembersInjector. The appVersion provider supplies a plain
 * String, so the qualifier on injectAppVersion is what tells its binding apart from other strings.
 */
package com.norrerex.app.core.network.api;

import com.norrerex.app.login.data.LoginCacheService;
import com.norrerex.app.util.PreferenceHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthenticationNetworkServiceImpl_Factory implements Factory<AuthenticationNetworkServiceImpl> {
  private final Provider<PreferenceHelper> preferenceHelperProvider;

  private final Provider<LoginCacheService> loginCacheServiceProvider;

  /**
   * Any String-typed binding fits this type, so which value arrives depends on how the provider
   * was wired when create was called.
   */
  private final Provider<String> appVersionProvider;

  public AuthenticationNetworkServiceImpl_Factory(
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<LoginCacheService> loginCacheServiceProvider,
      Provider<String> appVersionProvider) {
    this.preferenceHelperProvider = preferenceHelperProvider;
    this.loginCacheServiceProvider = loginCacheServiceProvider;
    this.appVersionProvider = appVersionProvider;
  }

  @Override
  public AuthenticationNetworkServiceImpl get() {
    // Fields stay null until the three setters below run, in the order preferenceHelper,
    // loginCacheService, appVersion. Each provider is queried once per get().
    AuthenticationNetworkServiceImpl instance = newInstance();
    AuthenticationNetworkServiceImpl_MembersInjector.injectPreferenceHelper(instance, preferenceHelperProvider.get());
    AuthenticationNetworkServiceImpl_MembersInjector.injectLoginCacheService(instance, loginCacheServiceProvider.get());
    AuthenticationNetworkServiceImpl_MembersInjector.injectAppVersion(instance, appVersionProvider.get());
    return instance;
  }

  public static AuthenticationNetworkServiceImpl_Factory create(
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<LoginCacheService> loginCacheServiceProvider,
      Provider<String> appVersionProvider) {
    return new AuthenticationNetworkServiceImpl_Factory(preferenceHelperProvider, loginCacheServiceProvider, appVersionProvider);
  }

  public static AuthenticationNetworkServiceImpl newInstance() {
    return new AuthenticationNetworkServiceImpl();
  }
}
