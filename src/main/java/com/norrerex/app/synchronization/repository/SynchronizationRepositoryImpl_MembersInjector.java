/*
 * Fills the nine dependency fields of an already built SynchronizationRepositoryImpl.
 * injectMembers pulls one value from each stored Provider and hands it to a static setter, which
 * writes directly into the target's field. This only works because those fields are visible inside
 * this package. SynchronizationRepositoryImpl_Factory.get calls the same static setters directly
 * and never goes through injectMembers or this class's provider fields. A dependency that is added
 * or removed therefore has to be changed in both classes.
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

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Implements Dagger's MembersInjector, so any code holding an instance of this class can inject
 * the dependencies into a SynchronizationRepositoryImpl it created itself.
 */
public final class SynchronizationRepositoryImpl_MembersInjector implements MembersInjector<SynchronizationRepositoryImpl> {
  /**
   * Providers are kept so that every injectMembers call draws fresh values rather than reusing
   * ones captured at construction.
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
   * Keeps the providers as given, with no null checks. The order matches the factory's
   * constructor.
   */
  public SynchronizationRepositoryImpl_MembersInjector(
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

  /**
   * Returns the interface type, so callers can use only injectMembers and not the provider fields.
   */
  public static MembersInjector<SynchronizationRepositoryImpl> create(
      Provider<BuildingRepository> buildingRepositoryProvider,
      Provider<InspectionRepository> inspectionRepositoryProvider,
      Provider<UploadService> uploadServiceProvider,
      Provider<AmazonS3TransferUtil> amazonS3TransferUtilProvider,
      Provider<UserGroupRepository> userGroupRepositoryProvider,
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<ChecklistRepository> checklistRepositoryProvider,
      Provider<RemoteConfiguration> remoteConfigProvider,
      Provider<FirebaseAuthService> firebaseAuthServiceProvider) {
    return new SynchronizationRepositoryImpl_MembersInjector(buildingRepositoryProvider, inspectionRepositoryProvider, uploadServiceProvider, amazonS3TransferUtilProvider, userGroupRepositoryProvider, preferenceHelperProvider, checklistRepositoryProvider, remoteConfigProvider, firebaseAuthServiceProvider);
  }

  @Override
  public void injectMembers(SynchronizationRepositoryImpl instance) {
    // Overwrites whatever the fields already hold, so a second call replaces every reference. A
    // null instance throws NullPointerException inside the first setter, after
    // buildingRepositoryProvider.get() has already run.
    injectBuildingRepository(instance, buildingRepositoryProvider.get());
    injectInspectionRepository(instance, inspectionRepositoryProvider.get());
    injectUploadService(instance, uploadServiceProvider.get());
    injectAmazonS3TransferUtil(instance, amazonS3TransferUtilProvider.get());
    injectUserGroupRepository(instance, userGroupRepositoryProvider.get());
    injectPreferenceHelper(instance, preferenceHelperProvider.get());
    injectChecklistRepository(instance, checklistRepositoryProvider.get());
    injectRemoteConfig(instance, remoteConfigProvider.get());
    injectFirebaseAuthService(instance, firebaseAuthServiceProvider.get());
  }

  /**
   * Each static setter does a single plain assignment with no checks. A null argument is stored as
   * is, and the last call wins.
   */
  public static void injectBuildingRepository(SynchronizationRepositoryImpl instance,
      BuildingRepository buildingRepository) {
    instance.buildingRepository = buildingRepository;
  }

  public static void injectInspectionRepository(SynchronizationRepositoryImpl instance,
      InspectionRepository inspectionRepository) {
    instance.inspectionRepository = inspectionRepository;
  }

  public static void injectUploadService(SynchronizationRepositoryImpl instance,
      UploadService uploadService) {
    instance.uploadService = uploadService;
  }

  public static void injectAmazonS3TransferUtil(SynchronizationRepositoryImpl instance,
      AmazonS3TransferUtil amazonS3TransferUtil) {
    instance.amazonS3TransferUtil = amazonS3TransferUtil;
  }

  public static void injectUserGroupRepository(SynchronizationRepositoryImpl instance,
      UserGroupRepository userGroupRepository) {
    instance.userGroupRepository = userGroupRepository;
  }

  public static void injectPreferenceHelper(SynchronizationRepositoryImpl instance,
      PreferenceHelper preferenceHelper) {
    instance.preferenceHelper = preferenceHelper;
  }

  public static void injectChecklistRepository(SynchronizationRepositoryImpl instance,
      ChecklistRepository checklistRepository) {
    instance.checklistRepository = checklistRepository;
  }

  /**
   * The setter, the field it writes and the provider all use the name remoteConfig, not the type
   * name RemoteConfiguration. A rename must cover the field, this setter and the factory's call.
   */
  public static void injectRemoteConfig(SynchronizationRepositoryImpl instance,
      RemoteConfiguration remoteConfig) {
    instance.remoteConfig = remoteConfig;
  }

  /**
   * Last of the nine setters. Adding a dependency means adding a setter here, a line in
   * injectMembers and a line in SynchronizationRepositoryImpl_Factory.get.
   */
  public static void injectFirebaseAuthService(SynchronizationRepositoryImpl instance,
      FirebaseAuthService firebaseAuthService) {
    instance.firebaseAuthService = firebaseAuthService;
  }
}
