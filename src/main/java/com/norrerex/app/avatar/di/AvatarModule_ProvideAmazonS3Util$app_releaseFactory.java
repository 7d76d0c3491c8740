/*
 * Supplies the AmazonS3TransferUtil by calling AvatarModule's provide method, and a null result
 * becomes a NullPointerException with the message below. The factory itself calls the module on
 * every get(). DaggerAvatarComponent wraps it in DoubleCheck, so the module method runs once per
 * component.
 */
package com.norrerex.app.avatar.di;

import com.norrerex.app.util.AmazonS3TransferUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AvatarModule_ProvideAmazonS3Util$app_releaseFactory implements Factory<AmazonS3TransferUtil> {
  private final AvatarModule module;

  public AvatarModule_ProvideAmazonS3Util$app_releaseFactory(AvatarModule module) {
    this.module = module;
  }

  @Override
  public AmazonS3TransferUtil get() {
    return provideAmazonS3Util$app_release(module);
  }

  public static AvatarModule_ProvideAmazonS3Util$app_releaseFactory create(AvatarModule module) {
    return new AvatarModule_ProvideAmazonS3Util$app_releaseFactory(module);
  }

  public static AmazonS3TransferUtil provideAmazonS3Util$app_release(AvatarModule instance) {
    return Preconditions.checkNotNull(instance.provideAmazonS3Util$app_release(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
