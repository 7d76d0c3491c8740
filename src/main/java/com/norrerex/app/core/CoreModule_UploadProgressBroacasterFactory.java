/*
 * Lets the component obtain the upload-progress BehaviorProcessor through CoreModule. Every get()
 * reaches the module, which creates a new processor each time. Producers and subscribers share one
 * stream only when the component keeps the first instance under the module's @Singleton.
 */
package com.norrerex.app.core;

import com.norrerex.app.model.UploadProgress;
import io.reactivex.processors.BehaviorProcessor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the upload-progress processor from CoreModule.uploadProgressBroacaster().
 */
public final class CoreModule_UploadProgressBroacasterFactory implements Factory<BehaviorProcessor<UploadProgress>> {
  private final CoreModule module;

  public CoreModule_UploadProgressBroacasterFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public BehaviorProcessor<UploadProgress> get() {
    return uploadProgressBroacaster(module);
  }

  public static CoreModule_UploadProgressBroacasterFactory create(CoreModule module) {
    return new CoreModule_UploadProgressBroacasterFactory(module);
  }

  public static BehaviorProcessor<UploadProgress> uploadProgressBroacaster(CoreModule instance) {
    return Preconditions.checkNotNull(instance.uploadProgressBroacaster(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
