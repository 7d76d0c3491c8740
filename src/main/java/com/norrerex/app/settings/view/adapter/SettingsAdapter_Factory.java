/*
 * A Dagger factory that builds a new SettingsAdapter on every get call, taking the Context from
 * its provider at that moment and caching nothing.
 */
package com.norrerex.app.settings.view.adapter;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsAdapter_Factory implements Factory<SettingsAdapter> {
  private final Provider<Context> contextProvider;

  public SettingsAdapter_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SettingsAdapter get() {
    return new SettingsAdapter(contextProvider.get());
  }

  public static SettingsAdapter_Factory create(Provider<Context> contextProvider) {
    return new SettingsAdapter_Factory(contextProvider);
  }
}
