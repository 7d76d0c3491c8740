/*
 * Supplies FirebaseAuthServiceImpl objects. get() constructs one with no arguments and then sets
 * its auth, context and remote configuration fields through
 * FirebaseAuthServiceImpl_MembersInjector, taking one value from each provider. Every get()
 * returns a separate instance. Whether the injected values are shared between instances depends on
 * the providers passed to create().
 */
package com.norrerex.app.login.domain;

import android.content.Context;

import com.norrerex.app.core.RemoteConfiguration;
import com.google.firebase.auth.FirebaseAuth;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FirebaseAuthServiceImpl_Factory implements Factory<FirebaseAuthServiceImpl> {
  private final Provider<FirebaseAuth> authProvider;

  private final Provider<Context> contextProvider;

  private final Provider<RemoteConfiguration> remoteConfigurationProvider;

  public FirebaseAuthServiceImpl_Factory(
      Provider<FirebaseAuth> authProvider,
      Provider<Context> contextProvider,
      Provider<RemoteConfiguration> remoteConfigurationProvider) {
    this.authProvider = authProvider;
    this.contextProvider = contextProvider;
    this.remoteConfigurationProvider = remoteConfigurationProvider;
  }

  @Override
  public FirebaseAuthServiceImpl get() {
    FirebaseAuthServiceImpl instance = newInstance();
    FirebaseAuthServiceImpl_MembersInjector.injectAuth(instance, authProvider.get());
    FirebaseAuthServiceImpl_MembersInjector.injectContext(instance, contextProvider.get());
    FirebaseAuthServiceImpl_MembersInjector.injectRemoteConfiguration(instance, remoteConfigurationProvider.get());
    return instance;
  }

  public static FirebaseAuthServiceImpl_Factory create(
      Provider<FirebaseAuth> authProvider,
      Provider<Context> contextProvider,
      Provider<RemoteConfiguration> remoteConfigurationProvider) {
    return new FirebaseAuthServiceImpl_Factory(authProvider, contextProvider, remoteConfigurationProvider);
  }

  /**
   * The object returned here has all three fields unset until a caller injects them, either
   * through get() or by calling the member injector's setters itself.
   */
  public static FirebaseAuthServiceImpl newInstance() {
    return new FirebaseAuthServiceImpl();
  }
}
