/*
 * Supplies the S3 transfer helper from NotificationModule. get() delegates to the static method,
 * which calls the module and throws a NullPointerException with a message if it returns null. A
 * factory is tied to the single module passed to create or to the constructor, and each get() asks
 * that module again.
 */
package com.norrerex.app.notification;

import com.norrerex.app.util.AmazonS3TransferUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NotificationModule_ProvideAmazonS3TransferUtilFactory implements Factory<AmazonS3TransferUtil> {
  private final NotificationModule module;

  public NotificationModule_ProvideAmazonS3TransferUtilFactory(NotificationModule module) {
    this.module = module;
  }

  @Override
  public AmazonS3TransferUtil get() {
    return provideAmazonS3TransferUtil(module);
  }

  public static NotificationModule_ProvideAmazonS3TransferUtilFactory create(
      NotificationModule module) {
    return new NotificationModule_ProvideAmazonS3TransferUtilFactory(module);
  }

  public static AmazonS3TransferUtil provideAmazonS3TransferUtil(NotificationModule instance) {
    return Preconditions.checkNotNull(instance.provideAmazonS3TransferUtil(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
