/*
 * Lets the component obtain the syncing-inspection BehaviorProcessor through CoreModule. The
 * module creates a new processor on each call, so each get() here returns a fresh one. A single
 * shared stream therefore relies on the component keeping the first result, as the module's
 * @Singleton marks it.
 */
package com.norrerex.app.core;

import com.norrerex.app.model.SyncingInspection;
import io.reactivex.processors.BehaviorProcessor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the syncing-inspection processor from CoreModule.syncingInspectionProcessor().
 */
public final class CoreModule_SyncingInspectionProcessorFactory implements Factory<BehaviorProcessor<SyncingInspection>> {
  private final CoreModule module;

  public CoreModule_SyncingInspectionProcessorFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public BehaviorProcessor<SyncingInspection> get() {
    return syncingInspectionProcessor(module);
  }

  public static CoreModule_SyncingInspectionProcessorFactory create(CoreModule module) {
    return new CoreModule_SyncingInspectionProcessorFactory(module);
  }

  public static BehaviorProcessor<SyncingInspection> syncingInspectionProcessor(CoreModule instance) {
    return Preconditions.checkNotNull(instance.syncingInspectionProcessor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
