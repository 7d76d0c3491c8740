/*
 * Builds AuthRepositoryImpl objects for the Dagger graph by calling the no-argument constructor
 * and then setting five dependencies one by one through the static setters of
 * AuthRepositoryImpl_MembersInjector. Every call to get asks each provider again, so this factory
 * keeps no instance between calls. Whether the same objects come back each time depends only on
 * the providers passed in.
 */
package com.norrerex.app.auth.repository;

import com.norrerex.app.core.RemoteConfiguration;
import com.norrerex.app.core.network.api.AuthenticationNetworkServiceImpl;
import com.norrerex.app.login.data.LoginCacheService;
import com.norrerex.app.login.domain.FirebaseAuthService;
import com.norrerex.app.util.PreferenceHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AuthRepositoryImpl_Factory implements Factory<AuthRepositoryImpl> {
  // Queried on each get(); its result is written into the repository's authApiService field.
  private final Provider<AuthenticationNetworkServiceImpl> authApiServiceProvider;

  private final Provider<LoginCacheService> loginCacheServiceProvider;

  private final Provider<PreferenceHelper> preferenceHelperProvider;

  private final Provider<FirebaseAuthService> firebaseAuthServiceProvider;

  private final Provider<RemoteConfiguration> remoteConfigurationProvider;

  public AuthRepositoryImpl_Factory(Provider<AuthenticationNetworkServiceImpl> authApiServiceProvider,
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

  @Override
  public AuthRepositoryImpl get() {
    // Construction comes first because the setters need an existing object. This factory has not
    // set any of the five fields while the AuthRepositoryImpl constructor runs, so that
    // constructor cannot rely on them.
    AuthRepositoryImpl instance = newInstance();
    AuthRepositoryImpl_MembersInjector.injectAuthApiService(instance, authApiServiceProvider.get());
    AuthRepositoryImpl_MembersInjector.injectLoginCacheService(instance, loginCacheServiceProvider.get());
    AuthRepositoryImpl_MembersInjector.injectPreferenceHelper(instance, preferenceHelperProvider.get());
    AuthRepositoryImpl_MembersInjector.injectFirebaseAuthService(instance, firebaseAuthServiceProvider.get());
    AuthRepositoryImpl_MembersInjector.injectRemoteConfiguration(instance, remoteConfigurationProvider.get());
    return instance;
  }

  // Only stores the providers; none of them is queried until get() runs.
  public static AuthRepositoryImpl_Factory create(
      Provider<AuthenticationNetworkServiceImpl> authApiServiceProvider,
      Provider<LoginCacheService> loginCacheServiceProvider,
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<FirebaseAuthService> firebaseAuthServiceProvider,
      Provider<RemoteConfiguration> remoteConfigurationProvider) {
    return new AuthRepositoryImpl_Factory(authApiServiceProvider, loginCacheServiceProvider, preferenceHelperProvider, firebaseAuthServiceProvider, remoteConfigurationProvider);
  }

  // Returns an object with none of the five dependencies set. Callers that use it directly must
  // inject the fields themselves, for example through AuthRepositoryImpl_MembersInjector.
  public static AuthRepositoryImpl newInstance() {
    return new AuthRepositoryImpl();
  }
}
