/*
 * Supplies the ChecklistDelegate from CoreModule.provideChecklistDelegate and calls the module
 * method again on every get. The value is checked with Preconditions.checkNotNull, so a null from
 * the module surfaces as a NullPointerException with the stated message.
 */
package com.norrerex.app.core;

import com.norrerex.app.core.domain.ChecklistDelegate;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreModule_ProvideChecklistDelegateFactory implements Factory<ChecklistDelegate> {
  private final CoreModule module;

  public CoreModule_ProvideChecklistDelegateFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public ChecklistDelegate get() {
    return provideChecklistDelegate(module);
  }

  /**
   * Holds no state besides the module passed in here.
   */
  public static CoreModule_ProvideChecklistDelegateFactory create(CoreModule module) {
    return new CoreModule_ProvideChecklistDelegateFactory(module);
  }

  public static ChecklistDelegate provideChecklistDelegate(CoreModule instance) {
    return Preconditions.checkNotNull(instance.provideChecklistDelegate(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
