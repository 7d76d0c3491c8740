/*
 * Supplies the AmazonS3TransferUtil that MainModule creates, with no inputs. get() and the static
 * method both call the module's provider method on every request. A null result throws
 * NullPointerException rather than reaching the caller.
 */
package com.norrerex.app.main.di;

import com.norrerex.app.util.AmazonS3TransferUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainModule_ProvideAmazonS3TransferUtilFactory implements Factory<AmazonS3TransferUtil> {
  private final MainModule module;

  public MainModule_ProvideAmazonS3TransferUtilFactory(MainModule module) {
    this.module = module;
  }

  @Override
  public AmazonS3TransferUtil get() {
    return provideAmazonS3TransferUtil(module);
  }

  public static MainModule_ProvideAmazonS3TransferUtilFactory create(MainModule module) {
    return new MainModule_ProvideAmazonS3TransferUtilFactory(module);
  }

  public static AmazonS3TransferUtil provideAmazonS3TransferUtil(MainModule instance) {
    return Preconditions.checkNotNull(instance.provideAmazonS3TransferUtil(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
