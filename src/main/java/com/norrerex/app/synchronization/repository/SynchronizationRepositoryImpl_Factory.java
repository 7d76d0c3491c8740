/*
 * Builds a fully wired SynchronizationRepositoryImpl for Dagger. The factory holds nine Providers,
 * and each get() call does two things: it creates an object with the no-argument constructor, then
 * passes one value from each provider to the matching static setter on
 * SynchronizationRepositoryImpl_MembersInjector. Nothing is cached here, so every get() returns a
 * new object and calls each of the nine providers once. Whether those providers return shared
 * dependencies depends on how they were bound elsewhere.
 */
package com.norrerex.app.synchronization.repository;

import com.norrerex.app.core.RemoteConfiguration;
import com.norrerex.app.core.domain.building.BuildingRepository;
import com.norrerex.app.core.domain.checklist.ChecklistRepository;
import com.norrerex.app.core.domain.inspection.InspectionRepository;
import com.norrerex.app.core.domain.usergroup.UserGroupRepository;
import com.norrerex.app.login.domain.FirebaseAuthService;
import com.norrerex.app.synchronization.data.UploadService;
import com.norrerex.app.util.AmazonS3TransferUtil;
import com.norrerex.app.util.PreferenceHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Implements Dagger's Factory, so the component calls get() whenever it needs a
 * SynchronizationRepositoryImpl.
 */
public final class SynchronizationRepositoryImpl_Factory implements Factory<SynchronizationRepositoryImpl> {
  /**
   * Providers are stored instead of resolved values, so each get() fetches its dependencies at the
   * moment it runs rather than at construction.
   */
  private final Provider<BuildingRepository> buildingRepositoryProvider;

  private final Provider<InspectionRepository> inspectionRepositoryProvider;

  private final Provider<UploadService> uploadServiceProvider;

  private final Provider<AmazonS3TransferUtil> amazonS3TransferUtilProvider;

  private final Provider<UserGroupRepository> userGroupRepositoryProvider;

  private final Provider<PreferenceHelper> preferenceHelperProvider;

  private final Provider<ChecklistRepository> checklistRepositoryProvider;

  private final Provider<RemoteConfiguration> remoteConfigProvider;

  private final Provider<FirebaseAuthService> firebaseAuthServiceProvider;

  /**
   * Stores the nine providers without checking them. A null provider would fail only later, at the
   * first get() that reaches it.
   */
  public SynchronizationRepositoryImpl_Factory(
      Provider<BuildingRepository> buildingRepositoryProvider,
      Provider<InspectionRepository> inspectionRepositoryProvider,
      Provider<UploadService> uploadServiceProvider,
      Provider<AmazonS3TransferUtil> amazonS3TransferUtilProvider,
      Provider<UserGroupRepository> userGroupRepositoryProvider,
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<ChecklistRepository> checklistRepositoryProvider,
      Provider<RemoteConfiguration> remoteConfigProvider,
      Provider<FirebaseAuthService> firebaseAuthServiceProvider) {
    this.buildingRepositoryProvider = buildingRepositoryProvider;
    this.inspectionRepositoryProvider = inspectionRepositoryProvider;
    this.uploadServiceProvider = uploadServiceProvider;
    this.amazonS3TransferUtilProvider = amazonS3TransferUtilProvider;
    this.userGroupRepositoryProvider = userGroupRepositoryProvider;
    this.preferenceHelperProvider = preferenceHelperProvider;
    this.checklistRepositoryProvider = checklistRepositoryProvider;
    this.remoteConfigProvider = remoteConfigProvider;
    this.firebaseAuthServiceProvider = firebaseAuthServiceProvider;
  }

  @Override
  public SynchronizationRepositoryImpl get() {
    // The object must exist before its fields can be assigned. Between this line and the final
    // setter, some injected fields are still unset.
    SynchronizationRepositoryImpl instance = newInstance();
    // Each provider's get() runs just before its setter, in this fixed order. If one provider
    // throws, the object is left partly filled and get() never returns it.
    SynchronizationRepositoryImpl_MembersInjector.injectBuildingRepository(instance, buildingRepositoryProvider.get());
    SynchronizationRepositoryImpl_MembersInjector.injectInspectionRepository(instance, inspectionRepositoryProvider.get());
    SynchronizationRepositoryImpl_MembersInjector.injectUploadService(instance, uploadServiceProvider.get());
    SynchronizationRepositoryImpl_MembersInjector.injectAmazonS3TransferUtil(instance, amazonS3TransferUtilProvider.get());
    SynchronizationRepositoryImpl_MembersInjector.injectUserGroupRepository(instance, userGroupRepositoryProvider.get());
    SynchronizationRepositoryImpl_MembersInjector.injectPreferenceHelper(instance, preferenceHelperProvider.get());
    SynchronizationRepositoryImpl_MembersInjector.injectChecklistRepository(instance, checklistRepositoryProvider.get());
    SynchronizationRepositoryImpl_MembersInjector.injectRemoteConfig(instance, remoteConfigProvider.get());
    SynchronizationRepositoryImpl_MembersInjector.injectFirebaseAuthService(instance, firebaseAuthServiceProvider.get());
    return instance;
  }

  /**
   * Static entry point that only forwards to the constructor. Its parameter order must match the
   * constructor's.
   */
  public static SynchronizationRepositoryImpl_Factory create(
      Provider<BuildingRepository> buildingRepositoryProvider,
      Provider<InspectionRepository> inspectionRepositoryProvider,
      Provider<UploadService> uploadServiceProvider,
      Provider<AmazonS3TransferUtil> amazonS3TransferUtilProvider,
      Provider<UserGroupRepository> userGroupRepositoryProvider,
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<ChecklistRepository> checklistRepositoryProvider,
      Provider<RemoteConfiguration> remoteConfigProvider,
      Provider<FirebaseAuthService> firebaseAuthServiceProvider) {
    return new SynchronizationRepositoryImpl_Factory(buildingRepositoryProvider, inspectionRepositoryProvider, uploadServiceProvider, amazonS3TransferUtilProvider, userGroupRepositoryProvider, preferenceHelperProvider, checklistRepositoryProvider, remoteConfigProvider, firebaseAuthServiceProvider);
  }

  /**
   * Calls the bare constructor and injects nothing. Anything obtained this way needs the setters,
   * or injectMembers, before its dependencies can be used.
   */
  public static SynchronizationRepositoryImpl newInstance() {
    return new SynchronizationRepositoryImpl();
  }
}
