/*
 * Returns the PreferenceHelper built by CoreModule.providePreferenceHelper, which takes no
 * arguments, and calls that method again on each get. The result passes through
 * Preconditions.checkNotNull, so a null helper throws a NullPointerException instead of being
 * returned.
 */
package com.norrerex.app.core;

import com.norrerex.app.util.PreferenceHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreModule_ProvidePreferenceHelperFactory implements Factory<PreferenceHelper> {
  private final CoreModule module;

  public CoreModule_ProvidePreferenceHelperFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public PreferenceHelper get() {
    return providePreferenceHelper(module);
  }

  public static CoreModule_ProvidePreferenceHelperFactory create(CoreModule module) {
    return new CoreModule_ProvidePreferenceHelperFactory(module);
  }

  /**
   * Static, so it can be used with a module directly and without creating a factory.
   */
  public static PreferenceHelper providePreferenceHelper(CoreModule instance) {
    return Preconditions.checkNotNull(instance.providePreferenceHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
