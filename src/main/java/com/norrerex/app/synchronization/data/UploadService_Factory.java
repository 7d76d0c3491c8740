/*
 * Produces an UploadService each time get is called. It runs the no-argument constructor through
 * newInstance, then fills the transfer-helper and context fields through
 * UploadService_MembersInjector, using the stored providers.
 */
package com.norrerex.app.synchronization.data;

import android.content.Context;

import com.norrerex.app.util.AmazonS3TransferUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UploadService_Factory implements Factory<UploadService> {
  private final Provider<AmazonS3TransferUtil> amazonS3TransferUtilProvider;

  private final Provider<Context> contextProvider;

  public UploadService_Factory(Provider<AmazonS3TransferUtil> amazonS3TransferUtilProvider,
      Provider<Context> contextProvider) {
    this.amazonS3TransferUtilProvider = amazonS3TransferUtilProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public UploadService get() {
    // The object must be constructed before its fields can be injected. No instance is kept, so
    // every get returns a new UploadService.
    UploadService instance = newInstance();
    UploadService_MembersInjector.injectAmazonS3TransferUtil(instance, amazonS3TransferUtilProvider.get());
    UploadService_MembersInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  public static UploadService_Factory create(
      Provider<AmazonS3TransferUtil> amazonS3TransferUtilProvider,
      Provider<Context> contextProvider) {
    return new UploadService_Factory(amazonS3TransferUtilProvider, contextProvider);
  }

  /**
   * Returns an object whose two fields are still unset, so a direct caller must inject them
   * afterwards, as DaggerSynchronizationComponent does.
   */
  public static UploadService newInstance() {
    return new UploadService();
  }
}
