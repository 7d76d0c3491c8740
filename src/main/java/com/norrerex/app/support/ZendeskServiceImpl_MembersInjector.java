/*
 * Writes the five dependency fields of an existing ZendeskServiceImpl under Dagger's
 * MembersInjector contract. injectMembers fetches one value from each stored provider and forwards
 * it to a static setter that assigns the field directly. ZendeskServiceImpl_Factory calls the same
 * setters after construction, so both routes leave the object wired the same way.
 */
package com.norrerex.app.support;

import android.content.Context;

import com.norrerex.app.core.RemoteConfiguration;
import com.norrerex.app.util.PreferenceHelper;
import com.google.firebase.auth.FirebaseAuth;

import dagger.MembersInjector;

import javax.inject.Provider;

import zendesk.core.Zendesk;

public final class ZendeskServiceImpl_MembersInjector implements MembersInjector<ZendeskServiceImpl> {
  private final Provider<RemoteConfiguration> remoteConfigProvider;

  private final Provider<Context> contextProvider;

  private final Provider<Zendesk> zendeskProvider;

  private final Provider<FirebaseAuth> authProvider;

  private final Provider<PreferenceHelper> preferenceHelperProvider;

  public ZendeskServiceImpl_MembersInjector(Provider<RemoteConfiguration> remoteConfigProvider,
      Provider<Context> contextProvider, Provider<Zendesk> zendeskProvider,
      Provider<FirebaseAuth> authProvider, Provider<PreferenceHelper> preferenceHelperProvider) {
    this.remoteConfigProvider = remoteConfigProvider;
    this.contextProvider = contextProvider;
    this.zendeskProvider = zendeskProvider;
    this.authProvider = authProvider;
    this.preferenceHelperProvider = preferenceHelperProvider;
  }

  /**
   * Only captures the providers; no value is fetched until injectMembers runs.
   */
  public static MembersInjector<ZendeskServiceImpl> create(
      Provider<RemoteConfiguration> remoteConfigProvider, Provider<Context> contextProvider,
      Provider<Zendesk> zendeskProvider, Provider<FirebaseAuth> authProvider,
      Provider<PreferenceHelper> preferenceHelperProvider) {
    return new ZendeskServiceImpl_MembersInjector(remoteConfigProvider, contextProvider, zendeskProvider, authProvider, preferenceHelperProvider);
  }

  /**
   * Each provider is asked once per call, in this order: remote config, context, Zendesk, auth,
   * preference helper. Repeating the call on the same instance replaces every field with freshly
   * fetched values.
   */
  @Override
  public void injectMembers(ZendeskServiceImpl instance) {
    injectRemoteConfig(instance, remoteConfigProvider.get());
    injectContext(instance, contextProvider.get());
    injectZendesk(instance, zendeskProvider.get());
    injectAuth(instance, authProvider.get());
    injectPreferenceHelper(instance, preferenceHelperProvider.get());
  }

  public static void injectRemoteConfig(ZendeskServiceImpl instance,
      RemoteConfiguration remoteConfig) {
    instance.remoteConfig = remoteConfig;
  }

  /**
   * The field holds a strong reference, so the stored Context stays reachable for as long as the
   * service object lives.
   */
  public static void injectContext(ZendeskServiceImpl instance, Context context) {
    instance.context = context;
  }

  public static void injectZendesk(ZendeskServiceImpl instance, Zendesk zendesk) {
    instance.zendesk = zendesk;
  }

  /**
   * The field is assigned directly, so it must not be private in ZendeskServiceImpl; no null check
   * is made on the value.
   */
  public static void injectAuth(ZendeskServiceImpl instance, FirebaseAuth auth) {
    instance.auth = auth;
  }

  public static void injectPreferenceHelper(ZendeskServiceImpl instance,
      PreferenceHelper preferenceHelper) {
    instance.preferenceHelper = preferenceHelper;
  }
}
