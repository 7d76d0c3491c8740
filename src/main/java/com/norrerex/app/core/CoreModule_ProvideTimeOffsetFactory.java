/*
 * Produces a String for the time offset by handing a PreferenceHelper to
 * CoreModule.provideTimeOffset. Each get fetches the helper from preferenceHelperProvider and then
 * asks the module. This factory does not cache the String, so each get can return a different
 * value if the helper's data has changed.
 */
package com.norrerex.app.core;

import com.norrerex.app.util.PreferenceHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CoreModule_ProvideTimeOffsetFactory implements Factory<String> {
  private final CoreModule module;

  /**
   * Queried on every get so that the helper is resolved when it is needed, not when the factory is
   * built.
   */
  private final Provider<PreferenceHelper> preferenceHelperProvider;

  public CoreModule_ProvideTimeOffsetFactory(CoreModule module,
      Provider<PreferenceHelper> preferenceHelperProvider) {
    this.module = module;
    this.preferenceHelperProvider = preferenceHelperProvider;
  }

  @Override
  public String get() {
    return provideTimeOffset(module, preferenceHelperProvider.get());
  }

  public static CoreModule_ProvideTimeOffsetFactory create(CoreModule module,
      Provider<PreferenceHelper> preferenceHelperProvider) {
    return new CoreModule_ProvideTimeOffsetFactory(module, preferenceHelperProvider);
  }

  public static String provideTimeOffset(CoreModule instance, PreferenceHelper preferenceHelper) {
    // An empty string passes this check; only a null return throws a NullPointerException.
    return Preconditions.checkNotNull(instance.provideTimeOffset(preferenceHelper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
