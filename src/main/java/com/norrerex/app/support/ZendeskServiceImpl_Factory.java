/*
 * Builds a ZendeskServiceImpl for Dagger. get constructs it with the no-argument constructor, then
 * fills five fields (remote configuration, Android context, Zendesk client, FirebaseAuth and
 * preference helper) through the static setters of ZendeskServiceImpl_MembersInjector. The
 * constructor and create only store the providers, and get queries each of them once per call.
 */
package com.norrerex.app.support;

import android.content.Context;

import com.norrerex.app.core.RemoteConfiguration;
import com.norrerex.app.util.PreferenceHelper;
import com.google.firebase.auth.FirebaseAuth;

import dagger.internal.Factory;

import javax.inject.Provider;

import zendesk.core.Zendesk;

public final class ZendeskServiceImpl_Factory implements Factory<ZendeskServiceImpl> {
  private final Provider<RemoteConfiguration> remoteConfigProvider;

  private final Provider<Context> contextProvider;

  private final Provider<Zendesk> zendeskProvider;

  private final Provider<FirebaseAuth> authProvider;

  private final Provider<PreferenceHelper> preferenceHelperProvider;

  public ZendeskServiceImpl_Factory(Provider<RemoteConfiguration> remoteConfigProvider,
      Provider<Context> contextProvider, Provider<Zendesk> zendeskProvider,
      Provider<FirebaseAuth> authProvider, Provider<PreferenceHelper> preferenceHelperProvider) {
    this.remoteConfigProvider = remoteConfigProvider;
    this.contextProvider = contextProvider;
    this.zendeskProvider = zendeskProvider;
    this.authProvider = authProvider;
    this.preferenceHelperProvider = preferenceHelperProvider;
  }

  /**
   * Every call returns a fresh object, and the fields are set after the constructor finishes, so
   * the constructor itself cannot use them. The setters run in declaration order. If one provider
   * throws, the later fields stay null on a half-built instance that is never returned.
   */
  @Override
  public ZendeskServiceImpl get() {
    ZendeskServiceImpl instance = newInstance();
    ZendeskServiceImpl_MembersInjector.injectRemoteConfig(instance, remoteConfigProvider.get());
    ZendeskServiceImpl_MembersInjector.injectContext(instance, contextProvider.get());
    ZendeskServiceImpl_MembersInjector.injectZendesk(instance, zendeskProvider.get());
    ZendeskServiceImpl_MembersInjector.injectAuth(instance, authProvider.get());
    ZendeskServiceImpl_MembersInjector.injectPreferenceHelper(instance, preferenceHelperProvider.get());
    return instance;
  }

  public static ZendeskServiceImpl_Factory create(
      Provider<RemoteConfiguration> remoteConfigProvider, Provider<Context> contextProvider,
      Provider<Zendesk> zendeskProvider, Provider<FirebaseAuth> authProvider,
      Provider<PreferenceHelper> preferenceHelperProvider) {
    return new ZendeskServiceImpl_Factory(remoteConfigProvider, contextProvider, zendeskProvider, authProvider, preferenceHelperProvider);
  }

  /**
   * Gives an instance with all five fields null.
   */
  public static ZendeskServiceImpl newInstance() {
    return new ZendeskServiceImpl();
  }
}
