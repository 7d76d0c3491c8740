/*
 * Obtains an InspectionChecklistService by calling CoreModule.provideInspectionChecklistService on
 * every get. No other inputs are needed, and the module's result goes through
 * Preconditions.checkNotNull, so a null never reaches the classes that depend on this service but
 * raises a NullPointerException.
 */
package com.norrerex.app.core;

import com.norrerex.app.service.InspectionChecklistService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreModule_ProvideInspectionChecklistServiceFactory implements Factory<InspectionChecklistService> {
  private final CoreModule module;

  public CoreModule_ProvideInspectionChecklistServiceFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public InspectionChecklistService get() {
    return provideInspectionChecklistService(module);
  }

  public static CoreModule_ProvideInspectionChecklistServiceFactory create(CoreModule module) {
    return new CoreModule_ProvideInspectionChecklistServiceFactory(module);
  }

  /**
   * Static, so it can also be called directly with any CoreModule instance, bypassing the factory.
   */
  public static InspectionChecklistService provideInspectionChecklistService(CoreModule instance) {
    return Preconditions.checkNotNull(instance.provideInspectionChecklistService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
