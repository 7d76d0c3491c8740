/*
 * Exposes SynchronizationModule.provideAmazonS3TransferUtil both as a Factory whose get can be
 * called again and again, and as a static method that DaggerSynchronizationComponent calls
 * directly with its module.
 */
package com.norrerex.app.synchronization.di;

import com.norrerex.app.util.AmazonS3TransferUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SynchronizationModule_ProvideAmazonS3TransferUtilFactory implements Factory<AmazonS3TransferUtil> {
  private final SynchronizationModule module;

  public SynchronizationModule_ProvideAmazonS3TransferUtilFactory(
      SynchronizationModule module) {
    this.module = module;
  }

  @Override
  public AmazonS3TransferUtil get() {
    return provideAmazonS3TransferUtil(module);
  }

  public static SynchronizationModule_ProvideAmazonS3TransferUtilFactory create(
      SynchronizationModule module) {
    return new SynchronizationModule_ProvideAmazonS3TransferUtilFactory(module);
  }

  /**
   * Rejects a null result from the module, throwing NullPointerException with the given message,
   * so consumers never receive a null helper from this path.
   */
  public static AmazonS3TransferUtil provideAmazonS3TransferUtil(SynchronizationModule instance) {
    return Preconditions.checkNotNull(instance.provideAmazonS3TransferUtil(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
