/*
 * Assigns the transfer-helper and context fields of an UploadService that already exists.
 * injectMembers takes both values from the providers given to create. The static inject methods
 * let UploadService_Factory and DaggerSynchronizationComponent set the same fields from values
 * they already hold.
 */
package com.norrerex.app.synchronization.data;

import android.content.Context;

import com.norrerex.app.util.AmazonS3TransferUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UploadService_MembersInjector implements MembersInjector<UploadService> {
  private final Provider<AmazonS3TransferUtil> amazonS3TransferUtilProvider;

  private final Provider<Context> contextProvider;

  public UploadService_MembersInjector(
      Provider<AmazonS3TransferUtil> amazonS3TransferUtilProvider,
      Provider<Context> contextProvider) {
    this.amazonS3TransferUtilProvider = amazonS3TransferUtilProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<UploadService> create(
      Provider<AmazonS3TransferUtil> amazonS3TransferUtilProvider,
      Provider<Context> contextProvider) {
    return new UploadService_MembersInjector(amazonS3TransferUtilProvider, contextProvider);
  }

  /**
   * The helper is assigned before the context. Each call takes new values from the providers and
   * overwrites whatever the fields held.
   */
  @Override
  public void injectMembers(UploadService instance) {
    injectAmazonS3TransferUtil(instance, amazonS3TransferUtilProvider.get());
    injectContext(instance, contextProvider.get());
  }

  /**
   * A direct field write with no null check. A null helper passed here stays null on the service.
   */
  public static void injectAmazonS3TransferUtil(UploadService instance,
      AmazonS3TransferUtil amazonS3TransferUtil) {
    instance.amazonS3TransferUtil = amazonS3TransferUtil;
  }

  public static void injectContext(UploadService instance, Context context) {
    instance.context = context;
  }
}
