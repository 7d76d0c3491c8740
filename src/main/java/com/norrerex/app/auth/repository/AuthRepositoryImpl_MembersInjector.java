/*
 * Sets the five dependency fields of an AuthRepositoryImpl that already exists. injectMembers
 * pulls one value from each stored provider and hands it to the matching static setter. The order
 * is API service, login cache, preferences, Firebase auth, then remote configuration.
 * AuthRepositoryImpl_Factory calls the same static setters directly, so both paths write the
 * fields the same way.
 */
package com.norrerex.app.auth.repository;

import com.norrerex.app.core.RemoteConfiguration;
import com.norrerex.app.core.network.api.AuthenticationNetworkServiceImpl;
import com.norrerex.app.login.data.LoginCacheService;
import com.norrerex.app.login.domain.FirebaseAuthService;
import com.norrerex.app.util.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AuthRepositoryImpl_MembersInjector implements MembersInjector<AuthRepositoryImpl> {
  private final Provider<AuthenticationNetworkServiceImpl> authApiServiceProvider;

  private final Provider<LoginCacheService> loginCacheServiceProvider;

  private final Provider<PreferenceHelper> preferenceHelperProvider;

  private final Provider<FirebaseAuthService> firebaseAuthServiceProvider;

  private final Provider<RemoteConfiguration> remoteConfigurationProvider;

  public AuthRepositoryImpl_MembersInjector(
      Provider<AuthenticationNetworkServiceImpl> authApiServiceProvider,
      Provider<LoginCacheService> loginCacheServiceProvider,
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<FirebaseAuthService> firebaseAuthServiceProvider,
      Provider<RemoteConfiguration> remoteConfigurationProvider) {
    this.authApiServiceProvider = authApiServiceProvider;
    this.loginCacheServiceProvider = loginCacheServiceProvider;
    this.preferenceHelperProvider = preferenceHelperProvider;
    this.firebaseAuthServiceProvider = firebaseAuthServiceProvider;
    this.remoteConfigurationProvider = remoteConfigurationProvider;
  }

  // Returns the MembersInjector interface so callers do not depend on this class; the providers
  // are stored, not queried.
  public static MembersInjector<AuthRepositoryImpl> create(
      Provider<AuthenticationNetworkServiceImpl> authApiServiceProvider,
      Provider<LoginCacheService> loginCacheServiceProvider,
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<FirebaseAuthService> firebaseAuthServiceProvider,
      Provider<RemoteConfiguration> remoteConfigurationProvider) {
    return new AuthRepositoryImpl_MembersInjector(authApiServiceProvider, loginCacheServiceProvider, preferenceHelperProvider, firebaseAuthServiceProvider, remoteConfigurationProvider);
  }

  @Override
  public void injectMembers(AuthRepositoryImpl instance) {
    // Each provider is asked once per call. Injecting the same instance twice can therefore
    // replace its fields with new objects when a provider is not scoped.
    injectAuthApiService(instance, authApiServiceProvider.get());
    injectLoginCacheService(instance, loginCacheServiceProvider.get());
    injectPreferenceHelper(instance, preferenceHelperProvider.get());
    injectFirebaseAuthService(instance, firebaseAuthServiceProvider.get());
    injectRemoteConfiguration(instance, remoteConfigurationProvider.get());
  }

  // These setters assign the fields directly from another class. The fields on AuthRepositoryImpl
  // must stay visible within this package, and making one private stops this class from compiling.
  public static void injectAuthApiService(AuthRepositoryImpl instance,
      AuthenticationNetworkServiceImpl authApiService) {
    // The argument is stored as given, with no null check here.
    instance.authApiService = authApiService;
  }

  public static void injectLoginCacheService(AuthRepositoryImpl instance,
      LoginCacheService loginCacheService) {
    instance.loginCacheService = loginCacheService;
  }

  public static void injectPreferenceHelper(AuthRepositoryImpl instance,
      PreferenceHelper preferenceHelper) {
    instance.preferenceHelper = preferenceHelper;
  }

  public static void injectFirebaseAuthService(AuthRepositoryImpl instance,
      FirebaseAuthService firebaseAuthService) {
    instance.firebaseAuthService = firebaseAuthService;
  }

  public static void injectRemoteConfiguration(AuthRepositoryImpl instance,
      RemoteConfiguration remoteConfiguration) {
    instance.remoteConfiguration = remoteConfiguration;
  }
}
