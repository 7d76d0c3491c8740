/*
 * Builds AvatarRepositoryImpl objects for Dagger. It keeps one Provider for each of the
 * repository's five dependencies. get() makes a bare instance with the no-argument constructor,
 * then fills its fields through the static setters of AvatarRepositoryImpl_MembersInjector. Every
 * get() call asks each provider again, so whether the dependencies are shared between repositories
 * depends on how those providers are scoped. create() is the static entry point for wiring this
 * factory into a component.
 */
package com.norrerex.app.avatar.repository;

import com.norrerex.app.core.domain.SchedulerProvider;
import com.norrerex.app.login.data.LoginCacheService;
import com.norrerex.app.synchronization.data.UploadService;
import com.norrerex.app.util.AmazonS3TransferUtil;
import com.norrerex.app.util.PreferenceHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AvatarRepositoryImpl_Factory implements Factory<AvatarRepositoryImpl> {
  private final Provider<PreferenceHelper> preferenceHelperProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<LoginCacheService> cacheServiceProvider;

  private final Provider<AmazonS3TransferUtil> amazonS3TransferUtilProvider;

  private final Provider<UploadService> uploadServiceProvider;

  public AvatarRepositoryImpl_Factory(Provider<PreferenceHelper> preferenceHelperProvider,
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

  @Override
  public AvatarRepositoryImpl get() {
    // Construction and injection are separate steps because the repository takes its dependencies
    // as fields rather than constructor arguments. Its fields stay unset until the five setters
    // below have run.
    AvatarRepositoryImpl instance = newInstance();
    AvatarRepositoryImpl_MembersInjector.injectPreferenceHelper(instance, preferenceHelperProvider.get());
    AvatarRepositoryImpl_MembersInjector.injectSchedulerProvider(instance, schedulerProvider.get());
    AvatarRepositoryImpl_MembersInjector.injectCacheService(instance, cacheServiceProvider.get());
    AvatarRepositoryImpl_MembersInjector.injectAmazonS3TransferUtil(instance, amazonS3TransferUtilProvider.get());
    // The setter order matches injectMembers, so both routes fill the fields in the same sequence.
    AvatarRepositoryImpl_MembersInjector.injectUploadService(instance, uploadServiceProvider.get());
    return instance;
  }

  public static AvatarRepositoryImpl_Factory create(
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<LoginCacheService> cacheServiceProvider,
      Provider<AmazonS3TransferUtil> amazonS3TransferUtilProvider,
      Provider<UploadService> uploadServiceProvider) {
    return new AvatarRepositoryImpl_Factory(preferenceHelperProvider, schedulerProvider, cacheServiceProvider, amazonS3TransferUtilProvider, uploadServiceProvider);
  }

  /**
   * Returns an instance with no fields set. A caller that uses this directly must inject the
   * fields itself afterwards.
   */
  public static AvatarRepositoryImpl newInstance() {
    return new AvatarRepositoryImpl();
  }
}
