/*
 * Returns the ChecklistCacheService built by CoreModule.provideChecklistCacheService and asks the
 * module again on every get. A null return fails fast in Preconditions.checkNotNull with a
 * NullPointerException instead of reaching classes that depend on the cache service.
 */
package com.norrerex.app.core;

import com.norrerex.app.core.data.ChecklistCacheService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreModule_ProvideChecklistCacheServiceFactory implements Factory<ChecklistCacheService> {
  private final CoreModule module;

  public CoreModule_ProvideChecklistCacheServiceFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public ChecklistCacheService get() {
    return provideChecklistCacheService(module);
  }

  public static CoreModule_ProvideChecklistCacheServiceFactory create(CoreModule module) {
    return new CoreModule_ProvideChecklistCacheServiceFactory(module);
  }

  /**
   * Static entry point that needs only the module; get passes its stored module here.
   */
  public static ChecklistCacheService provideChecklistCacheService(CoreModule instance) {
    return Preconditions.checkNotNull(instance.provideChecklistCacheService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
