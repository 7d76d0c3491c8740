/*
 * Supplies an AmazonS3TransferUtil to Dagger: each get() delegates to the module's provide method
 * and rejects a null result.
 */
package com.norrerex.app.criteria.di;

import com.norrerex.app.util.AmazonS3TransferUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CriteriaModule_ProvideAmazonS3TransferUtil$app_releaseFactory implements Factory<AmazonS3TransferUtil> {
  private final CriteriaModule module;

  public CriteriaModule_ProvideAmazonS3TransferUtil$app_releaseFactory(CriteriaModule module) {
    this.module = module;
  }

  @Override
  public AmazonS3TransferUtil get() {
    return provideAmazonS3TransferUtil$app_release(module);
  }

  public static CriteriaModule_ProvideAmazonS3TransferUtil$app_releaseFactory create(
      CriteriaModule module) {
    return new CriteriaModule_ProvideAmazonS3TransferUtil$app_releaseFactory(module);
  }

  /**
   * Preconditions.checkNotNull throws a NullPointerException with this message if the module
   * returns null, so consumers never receive null from this binding.
   */
  public static AmazonS3TransferUtil provideAmazonS3TransferUtil$app_release(CriteriaModule instance) {
    return Preconditions.checkNotNull(instance.provideAmazonS3TransferUtil$app_release(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
