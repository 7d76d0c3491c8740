/*
 * Fills the dependency fields of an existing MainRepositoryImpl. The constructor or create stores
 * sixteen providers, and injectMembers then calls each provider once and passes the value to a
 * matching static setter, which writes straight into one field of the instance. The setters are
 * public and static, so MainRepositoryImpl_Factory reuses them to fill objects it has just built
 * without creating an injector. Nothing is cached, so each injectMembers call resolves every
 * provider again.
 */
package com.norrerex.app.main.repository;

import android.content.Context;
import android.content.res.Resources;

import com.norrerex.app.core.RemoteConfiguration;
import com.norrerex.app.core.data.NorreRexDatabase;
import com.norrerex.app.core.data.InspectionCacheService;
import com.norrerex.app.core.database.InspectionDb;
import com.norrerex.app.core.domain.SchedulerProvider;
import com.norrerex.app.core.domain.building.BuildingRepository;
import com.norrerex.app.core.domain.checklist.ChecklistRepository;
import com.norrerex.app.core.domain.inspection.InspectionRepository;
import com.norrerex.app.core.domain.usergroup.UserGroupRepository;
import com.norrerex.app.login.data.LoginCacheService;
import com.norrerex.app.login.domain.FirebaseAuthService;
import com.norrerex.app.newsfeed.data.NewsFeedDatabaseService;
import com.norrerex.app.service.InspectionChecklistService;
import com.norrerex.app.util.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainRepositoryImpl_MembersInjector implements MembersInjector<MainRepositoryImpl> {
  /**
   * Providers are stored unresolved, and none is called until injectMembers runs, so building the
   * injector only stores references.
   */
  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<LoginCacheService> loginCacheServiceProvider;

  private final Provider<InspectionDb> inspectionDbProvider;

  private final Provider<ChecklistRepository> checklistRepositoryProvider;

  private final Provider<InspectionCacheService> inspectionCacheServiceProvider;

  private final Provider<Resources> resourcesProvider;

  private final Provider<Context> contextProvider;

  private final Provider<FirebaseAuthService> firebaseAuthServiceProvider;

  private final Provider<NewsFeedDatabaseService> newsfeedDatabaseServiceProvider;

  private final Provider<BuildingRepository> buildingRepositoryProvider;

  private final Provider<InspectionRepository> inspectionRepositoryProvider;

  private final Provider<UserGroupRepository> userGroupRepositoryProvider;

  private final Provider<NorreRexDatabase> norrerexDatabaseProvider;

  private final Provider<PreferenceHelper> preferenceHelperProvider;

  private final Provider<InspectionChecklistService> inspectionChecklistServiceProvider;

  private final Provider<RemoteConfiguration> remoteConfigurationProvider;

  /**
   * Takes the same sixteen providers in the same order as MainRepositoryImpl_Factory, so both
   * lists have to change together when a dependency is added or removed.
   */
  public MainRepositoryImpl_MembersInjector(Provider<SchedulerProvider> schedulerProvider,
      Provider<LoginCacheService> loginCacheServiceProvider,
      Provider<InspectionDb> inspectionDbProvider,
      Provider<ChecklistRepository> checklistRepositoryProvider,
      Provider<InspectionCacheService> inspectionCacheServiceProvider,
      Provider<Resources> resourcesProvider, Provider<Context> contextProvider,
      Provider<FirebaseAuthService> firebaseAuthServiceProvider,
      Provider<NewsFeedDatabaseService> newsfeedDatabaseServiceProvider,
      Provider<BuildingRepository> buildingRepositoryProvider,
      Provider<InspectionRepository> inspectionRepositoryProvider,
      Provider<UserGroupRepository> userGroupRepositoryProvider,
      Provider<NorreRexDatabase> norrerexDatabaseProvider,
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<InspectionChecklistService> inspectionChecklistServiceProvider,
      Provider<RemoteConfiguration> remoteConfigurationProvider) {
    this.schedulerProvider = schedulerProvider;
    this.loginCacheServiceProvider = loginCacheServiceProvider;
    this.inspectionDbProvider = inspectionDbProvider;
    this.checklistRepositoryProvider = checklistRepositoryProvider;
    this.inspectionCacheServiceProvider = inspectionCacheServiceProvider;
    this.resourcesProvider = resourcesProvider;
    this.contextProvider = contextProvider;
    this.firebaseAuthServiceProvider = firebaseAuthServiceProvider;
    this.newsfeedDatabaseServiceProvider = newsfeedDatabaseServiceProvider;
    this.buildingRepositoryProvider = buildingRepositoryProvider;
    this.inspectionRepositoryProvider = inspectionRepositoryProvider;
    this.userGroupRepositoryProvider = userGroupRepositoryProvider;
    this.norrerexDatabaseProvider = norrerexDatabaseProvider;
    this.preferenceHelperProvider = preferenceHelperProvider;
    this.inspectionChecklistServiceProvider = inspectionChecklistServiceProvider;
    this.remoteConfigurationProvider = remoteConfigurationProvider;
  }

  /**
   * The declared return type is the MembersInjector interface, so code holding the result sees
   * only injectMembers.
   */
  public static MembersInjector<MainRepositoryImpl> create(
      Provider<SchedulerProvider> schedulerProvider,
      Provider<LoginCacheService> loginCacheServiceProvider,
      Provider<InspectionDb> inspectionDbProvider,
      Provider<ChecklistRepository> checklistRepositoryProvider,
      Provider<InspectionCacheService> inspectionCacheServiceProvider,
      Provider<Resources> resourcesProvider, Provider<Context> contextProvider,
      Provider<FirebaseAuthService> firebaseAuthServiceProvider,
      Provider<NewsFeedDatabaseService> newsfeedDatabaseServiceProvider,
      Provider<BuildingRepository> buildingRepositoryProvider,
      Provider<InspectionRepository> inspectionRepositoryProvider,
      Provider<UserGroupRepository> userGroupRepositoryProvider,
      Provider<NorreRexDatabase> norrerexDatabaseProvider,
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<InspectionChecklistService> inspectionChecklistServiceProvider,
      Provider<RemoteConfiguration> remoteConfigurationProvider) {
    return new MainRepositoryImpl_MembersInjector(schedulerProvider, loginCacheServiceProvider, inspectionDbProvider, checklistRepositoryProvider, inspectionCacheServiceProvider, resourcesProvider, contextProvider, firebaseAuthServiceProvider, newsfeedDatabaseServiceProvider, buildingRepositoryProvider, inspectionRepositoryProvider, userGroupRepositoryProvider, norrerexDatabaseProvider, preferenceHelperProvider, inspectionChecklistServiceProvider, remoteConfigurationProvider);
  }

  /**
   * Works on an instance created elsewhere and constructs nothing itself. Calling it again on the
   * same object replaces every field with freshly provided values.
   */
  @Override
  public void injectMembers(MainRepositoryImpl instance) {
    // The order follows the field declarations. A provider that throws stops injection part way
    // and leaves the later fields with whatever values they held before.
    injectSchedulerProvider(instance, schedulerProvider.get());
    injectLoginCacheService(instance, loginCacheServiceProvider.get());
    injectInspectionDb(instance, inspectionDbProvider.get());
    injectChecklistRepository(instance, checklistRepositoryProvider.get());
    injectInspectionCacheService(instance, inspectionCacheServiceProvider.get());
    injectResources(instance, resourcesProvider.get());
    injectContext(instance, contextProvider.get());
    injectFirebaseAuthService(instance, firebaseAuthServiceProvider.get());
    injectNewsfeedDatabaseService(instance, newsfeedDatabaseServiceProvider.get());
    injectBuildingRepository(instance, buildingRepositoryProvider.get());
    injectInspectionRepository(instance, inspectionRepositoryProvider.get());
    injectUserGroupRepository(instance, userGroupRepositoryProvider.get());
    injectNorrerexDatabase(instance, norrerexDatabaseProvider.get());
    injectPreferenceHelper(instance, preferenceHelperProvider.get());
    injectInspectionChecklistService(instance, inspectionChecklistServiceProvider.get());
    // After this last setter all sixteen fields are assigned. A null from any provider is stored
    // as it is, since none of the setters checks its argument.
    injectRemoteConfiguration(instance, remoteConfigurationProvider.get());
  }

  /**
   * Each setter is a plain field write, which needs the MainRepositoryImpl field to be visible
   * within this shared package. Making that field private breaks this setter and the matching call
   * in MainRepositoryImpl_Factory.
   */
  public static void injectSchedulerProvider(MainRepositoryImpl instance,
      SchedulerProvider schedulerProvider) {
    instance.schedulerProvider = schedulerProvider;
  }

  public static void injectLoginCacheService(MainRepositoryImpl instance,
      LoginCacheService loginCacheService) {
    // Overwrites any previous value without a null check, unlike the module factories that use
    // Preconditions.
    instance.loginCacheService = loginCacheService;
  }

  public static void injectInspectionDb(MainRepositoryImpl instance, InspectionDb inspectionDb) {
    // Single assignment with no other effect. Both injectMembers and the factory's get() call this
    // same method, so a change here applies to both paths.
    instance.inspectionDb = inspectionDb;
  }

  public static void injectChecklistRepository(MainRepositoryImpl instance,
      ChecklistRepository checklistRepository) {
    // The repository passed in is stored as given, so which implementation it is depends entirely
    // on what checklistRepositoryProvider returns.
    instance.checklistRepository = checklistRepository;
  }

  public static void injectInspectionCacheService(MainRepositoryImpl instance,
      InspectionCacheService inspectionCacheService) {
    instance.inspectionCacheService = inspectionCacheService;
  }

  public static void injectResources(MainRepositoryImpl instance, Resources resources) {
    // Resources is stored apart from the Context set by injectContext, and the two values are not
    // checked against each other.
    instance.resources = resources;
  }

  public static void injectContext(MainRepositoryImpl instance, Context context) {
    // Stores the Context exactly as received, so that object stays reachable for as long as the
    // MainRepositoryImpl holding it does.
    instance.context = context;
  }

  public static void injectFirebaseAuthService(MainRepositoryImpl instance,
      FirebaseAuthService firebaseAuthService) {
    instance.firebaseAuthService = firebaseAuthService;
  }

  public static void injectNewsfeedDatabaseService(MainRepositoryImpl instance,
      NewsFeedDatabaseService newsfeedDatabaseService) {
    instance.newsfeedDatabaseService = newsfeedDatabaseService;
  }

  public static void injectBuildingRepository(MainRepositoryImpl instance,
      BuildingRepository buildingRepository) {
    // The building and inspection repositories come from different providers and live in separate
    // fields; neither setter reads or changes the other.
    instance.buildingRepository = buildingRepository;
  }

  public static void injectInspectionRepository(MainRepositoryImpl instance,
      InspectionRepository inspectionRepository) {
    instance.inspectionRepository = inspectionRepository;
  }

  public static void injectUserGroupRepository(MainRepositoryImpl instance,
      UserGroupRepository userGroupRepository) {
    // The parameter has the UserGroupRepository interface type, so any implementation the provider
    // returns is accepted and stored unchanged.
    instance.userGroupRepository = userGroupRepository;
  }

  public static void injectNorrerexDatabase(MainRepositoryImpl instance,
      NorreRexDatabase norrerexDatabase) {
    // norrerexDatabase and inspectionDb are separate fields from separate providers. Setting one
    // never touches the other.
    instance.norrerexDatabase = norrerexDatabase;
  }

  public static void injectPreferenceHelper(MainRepositoryImpl instance,
      PreferenceHelper preferenceHelper) {
    // Like every setter here, it returns nothing and reports no error. A wrong or null value only
    // shows up when MainRepositoryImpl uses the field.
    instance.preferenceHelper = preferenceHelper;
  }

  public static void injectInspectionChecklistService(MainRepositoryImpl instance,
      InspectionChecklistService inspectionChecklistService) {
    instance.inspectionChecklistService = inspectionChecklistService;
  }

  public static void injectRemoteConfiguration(MainRepositoryImpl instance,
      RemoteConfiguration remoteConfiguration) {
    // Both injectMembers and the factory's get() assign this field last, so it is the final field
    // to become non-null during injection, provided its provider returns a value.
    instance.remoteConfiguration = remoteConfiguration;
  }
}
