/*
 * Supplies BuildingCacheService instances to Dagger. Each get call builds a fresh service with no
 * injected members, while create always returns one shared factory.
 */
package com.norrerex.app.core.data;

import dagger.internal.Factory;

public final class BuildingCacheService_Factory implements Factory<BuildingCacheService> {
  @Override
  public BuildingCacheService get() {
    return newInstance();
  }

  public static BuildingCacheService_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BuildingCacheService newInstance() {
    return new BuildingCacheService();
  }

  /**
   * The shared factory is built the first time create touches this holder, and the JVM initialises
   * it only once.
   */
  private static final class InstanceHolder {
    private static final BuildingCacheService_Factory INSTANCE = new BuildingCacheService_Factory();
  }
}
