/*
 * Provides a RemoteConfiguration from CoreModule.provideRemoteConfiguration and asks the module
 * again on every get. Because RemoteConfiguration lives in the same package, no import is needed.
 * A null module result makes checkNotNull throw a NullPointerException.
 */
package com.norrerex.app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreModule_ProvideRemoteConfigurationFactory implements Factory<RemoteConfiguration> {
  private final CoreModule module;

  public CoreModule_ProvideRemoteConfigurationFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public RemoteConfiguration get() {
    return provideRemoteConfiguration(module);
  }

  public static CoreModule_ProvideRemoteConfigurationFactory create(CoreModule module) {
    return new CoreModule_ProvideRemoteConfigurationFactory(module);
  }

  /**
   * get passes its stored module here.
   */
  public static RemoteConfiguration provideRemoteConfiguration(CoreModule instance) {
    return Preconditions.checkNotNull(instance.provideRemoteConfiguration(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
