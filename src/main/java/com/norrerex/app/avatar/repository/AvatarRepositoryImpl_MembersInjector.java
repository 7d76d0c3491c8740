/*
 * Sets the five dependency fields of an AvatarRepositoryImpl that already exists. injectMembers
 * takes one value from each stored Provider and passes it to a static setter.
 * AvatarRepositoryImpl_Factory.get() calls the same static setters directly, so both routes assign
 * the same fields. The setters write the fields directly, which needs those fields to be visible
 * in this package. No null check is made here, so a provider that returns null leaves that field
 * null.
 */
package com.norrerex.app.avatar.repository;

import com.norrerex.app.core.domain.SchedulerProvider;
import com.norrerex.app.login.data.LoginCacheService;
import com.norrerex.app.synchronization.data.UploadService;
import com.norrerex.app.util.AmazonS3TransferUtil;
import com.norrerex.app.util.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AvatarRepositoryImpl_MembersInjector implements MembersInjector<AvatarRepositoryImpl> {
  private final Provider<PreferenceHelper> preferenceHelperProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<LoginCacheService> cacheServiceProvider;

  private final Provider<AmazonS3TransferUtil> amazonS3TransferUtilProvider;

  private final Provider<UploadService> uploadServiceProvider;

  public AvatarRepositoryImpl_MembersInjector(Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<LoginCacheService> cacheServiceProvider,
      Provider<AmazonS3TransferUtil> amazonS3TransferUtilProvider,
      Provider<UploadService> uploadServiceProvider) {
    this.preferenceHelperProvider = preferenceHelperProvider;
    this.schedulerProvider = schedulerProvider;
    this.cacheServiceProvider = cacheServiceProvider;
    this.amazonS3TransferUtilProvider = amazonS3TransferUtilProvider;
    this.uploadServiceProvider = uploadServiceProvider;
  }

  public static MembersInjector<AvatarRepositoryImpl> create(
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<LoginCacheService> cacheServiceProvider,
      Provider<AmazonS3TransferUtil> amazonS3TransferUtilProvider,
      Provider<UploadService> uploadServiceProvider) {
    return new AvatarRepositoryImpl_MembersInjector(preferenceHelperProvider, schedulerProvider, cacheServiceProvider, amazonS3TransferUtilProvider, uploadServiceProvider);
  }

  /**
   * Can run on any instance, including one built elsewhere. Each run overwrites all five fields
   * with freshly provided values.
   */
  @Override
  public void injectMembers(AvatarRepositoryImpl instance) {
    // Each provider is asked once per call. Calling injectMembers twice on one repository may
    // therefore swap in different objects if the providers are unscoped.
    injectPreferenceHelper(instance, preferenceHelperProvider.get());
    injectSchedulerProvider(instance, schedulerProvider.get());
    injectCacheService(instance, cacheServiceProvider.get());
    injectAmazonS3TransferUtil(instance, amazonS3TransferUtilProvider.get());
    injectUploadService(instance, uploadServiceProvider.get());
  }

  /**
   * The setters are static, so a factory or component that already holds a value can inject it
   * without building an injector. The same holds for the four setters below.
   */
  public static void injectPreferenceHelper(AvatarRepositoryImpl instance,
      PreferenceHelper preferenceHelper) {
    instance.preferenceHelper = preferenceHelper;
  }

  public static void injectSchedulerProvider(AvatarRepositoryImpl instance,
      SchedulerProvider schedulerProvider) {
    instance.schedulerProvider = schedulerProvider;
  }

  public static void injectCacheService(AvatarRepositoryImpl instance,
      LoginCacheService cacheService) {
    instance.cacheService = cacheService;
  }

  public static void injectAmazonS3TransferUtil(AvatarRepositoryImpl instance,
      AmazonS3TransferUtil amazonS3TransferUtil) {
    instance.amazonS3TransferUtil = amazonS3TransferUtil;
  }

  public static void injectUploadService(AvatarRepositoryImpl instance,
      UploadService uploadService) {
    instance.uploadService = uploadService;
  }
}
