/*
 * Obtains a BuildingCacheService from CoreModule.provideBuildingCacheService each time get is
 * called. The module returns the interface type, and Preconditions.checkNotNull converts a null
 * into a NullPointerException carrying the stated message.
 */
package com.norrerex.app.core;

import com.norrerex.app.core.data.BuildingCacheService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreModule_ProvideBuildingCacheServiceFactory implements Factory<BuildingCacheService> {
  private final CoreModule module;

  public CoreModule_ProvideBuildingCacheServiceFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public BuildingCacheService get() {
    return provideBuildingCacheService(module);
  }

  /**
   * Equivalent to calling the constructor; it binds the factory permanently to the given module.
   */
  public static CoreModule_ProvideBuildingCacheServiceFactory create(CoreModule module) {
    return new CoreModule_ProvideBuildingCacheServiceFactory(module);
  }

  public static BuildingCacheService provideBuildingCacheService(CoreModule instance) {
    return Preconditions.checkNotNull(instance.provideBuildingCacheService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
