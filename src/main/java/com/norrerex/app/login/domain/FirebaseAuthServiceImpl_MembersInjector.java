/*
 * Sets the auth, context and remote configuration fields of a FirebaseAuthServiceImpl that already
 * exists. injectMembers reads each held provider once per call and passes the value to the
 * matching static setter. Each setter assigns its field directly with no checks, so a null from a
 * provider is stored in the field. The factory calls these same setters right after construction,
 * so both paths write the same fields in the same order.
 */
package com.norrerex.app.login.domain;

import android.content.Context;

import com.norrerex.app.core.RemoteConfiguration;
import com.google.firebase.auth.FirebaseAuth;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FirebaseAuthServiceImpl_MembersInjector implements MembersInjector<FirebaseAuthServiceImpl> {
  private final Provider<FirebaseAuth> authProvider;

  private final Provider<Context> contextProvider;

  private final Provider<RemoteConfiguration> remoteConfigurationProvider;

  public FirebaseAuthServiceImpl_MembersInjector(
      Provider<FirebaseAuth> authProvider,
      Provider<Context> contextProvider,
      Provider<RemoteConfiguration> remoteConfigurationProvider) {
    this.authProvider = authProvider;
    this.contextProvider = contextProvider;
    this.remoteConfigurationProvider = remoteConfigurationProvider;
  }

  public static MembersInjector<FirebaseAuthServiceImpl> create(
      Provider<FirebaseAuth> authProvider,
      Provider<Context> contextProvider,
      Provider<RemoteConfiguration> remoteConfigurationProvider) {
    return new FirebaseAuthServiceImpl_MembersInjector(authProvider, contextProvider, remoteConfigurationProvider);
  }

  /**
   * Calling this again on the same instance overwrites all three fields with new provider results.
   * If a provider throws, the fields set before it keep their new values.
   */
  @Override
  public void injectMembers(FirebaseAuthServiceImpl instance) {
    injectAuth(instance, authProvider.get());
    injectContext(instance, contextProvider.get());
    injectRemoteConfiguration(instance, remoteConfigurationProvider.get());
  }

  public static void injectAuth(FirebaseAuthServiceImpl instance, FirebaseAuth auth) {
    instance.auth = auth;
  }

  public static void injectContext(FirebaseAuthServiceImpl instance, Context context) {
    instance.context = context;
  }

  public static void injectRemoteConfiguration(FirebaseAuthServiceImpl instance,
      RemoteConfiguration remoteConfiguration) {
    instance.remoteConfiguration = remoteConfiguration;
  }
}
