/*
 * Hands out the InspectionCacheService from CoreModule.provideInspectionCacheService and asks the
 * module again on every get call. The interface-typed result is passed through
 * Preconditions.checkNotNull, which throws a NullPointerException with the stated message when the
 * module returns null.
 */
package com.norrerex.app.core;

import com.norrerex.app.core.data.InspectionCacheService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreModule_ProvideInspectionCacheServiceFactory implements Factory<InspectionCacheService> {
  private final CoreModule module;

  public CoreModule_ProvideInspectionCacheServiceFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public InspectionCacheService get() {
    return provideInspectionCacheService(module);
  }

  public static CoreModule_ProvideInspectionCacheServiceFactory create(CoreModule module) {
    return new CoreModule_ProvideInspectionCacheServiceFactory(module);
  }

  /**
   * get forwards its stored module to this static method, which holds the only logic in the class.
   */
  public static InspectionCacheService provideInspectionCacheService(CoreModule instance) {
    return Preconditions.checkNotNull(instance.provideInspectionCacheService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
