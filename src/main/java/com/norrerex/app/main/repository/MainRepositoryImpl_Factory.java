/*
 * Creates MainRepositoryImpl objects in two phases: newInstance calls its no-argument constructor,
 * then get() fills sixteen fields one by one through the static setters of
 * MainRepositoryImpl_MembersInjector, each value taken from its own Provider. The constructor or
 * create receives the sixteen providers once and keeps them in final fields for the factory's
 * lifetime. Nothing is cached, so every get() call builds a new MainRepositoryImpl and asks every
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

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainRepositoryImpl_Factory implements Factory<MainRepositoryImpl> {
  /**
   * Each field holds a provider, not a value, so dependencies are resolved only when get() runs,
   * not when the factory is built.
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
   * Parameters are positional. Each has a distinct Provider type, so swapping two arguments fails
   * to compile, but any reordering here must be matched in create and by every caller.
   */
  public MainRepositoryImpl_Factory(Provider<SchedulerProvider> schedulerProvider,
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
   * This repeats the work of MainRepositoryImpl_MembersInjector.injectMembers but calls its static
   * setters directly, so no injector object is needed. If a field is added to one list and not the
   * other, the path that misses it leaves that field unset.
   */
  @Override
  public MainRepositoryImpl get() {
    // The object exists before any dependency is set, so its fields stay null until the setters
    // below run; nothing should use it in between.
    MainRepositoryImpl instance = newInstance();
    // Setters run in declaration order with one provider call each. If any provider throws, the
    // half-filled instance is dropped and the exception leaves get() without an object being
    // returned.
    MainRepositoryImpl_MembersInjector.injectSchedulerProvider(instance, schedulerProvider.get());
    MainRepositoryImpl_MembersInjector.injectLoginCacheService(instance, loginCacheServiceProvider.get());
    MainRepositoryImpl_MembersInjector.injectInspectionDb(instance, inspectionDbProvider.get());
    MainRepositoryImpl_MembersInjector.injectChecklistRepository(instance, checklistRepositoryProvider.get());
    MainRepositoryImpl_MembersInjector.injectInspectionCacheService(instance, inspectionCacheServiceProvider.get());
    // Resources and Context come from separate providers, so the instance keeps whatever each
    // provider returns; nothing here derives one from the other.
    MainRepositoryImpl_MembersInjector.injectResources(instance, resourcesProvider.get());
    MainRepositoryImpl_MembersInjector.injectContext(instance, contextProvider.get());
    MainRepositoryImpl_MembersInjector.injectFirebaseAuthService(instance, firebaseAuthServiceProvider.get());
    MainRepositoryImpl_MembersInjector.injectNewsfeedDatabaseService(instance, newsfeedDatabaseServiceProvider.get());
    MainRepositoryImpl_MembersInjector.injectBuildingRepository(instance, buildingRepositoryProvider.get());
    MainRepositoryImpl_MembersInjector.injectInspectionRepository(instance, inspectionRepositoryProvider.get());
    MainRepositoryImpl_MembersInjector.injectUserGroupRepository(instance, userGroupRepositoryProvider.get());
    MainRepositoryImpl_MembersInjector.injectNorrerexDatabase(instance, norrerexDatabaseProvider.get());
    MainRepositoryImpl_MembersInjector.injectPreferenceHelper(instance, preferenceHelperProvider.get());
    MainRepositoryImpl_MembersInjector.injectInspectionChecklistService(instance, inspectionChecklistServiceProvider.get());
    // This is the last setter, and after it returns all sixteen fields have been assigned. A
    // provider that returned null still leaves its field null, because no check is made here.
    MainRepositoryImpl_MembersInjector.injectRemoteConfiguration(instance, remoteConfigurationProvider.get());
    return instance;
  }

  /**
   * Static entry point equivalent to the constructor, taking the same sixteen providers in the
   * same order.
   */
  public static MainRepositoryImpl_Factory create(Provider<SchedulerProvider> schedulerProvider,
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
    // Arguments are passed straight through, and no provider is invoked at this point.
    return new MainRepositoryImpl_Factory(schedulerProvider, loginCacheServiceProvider, inspectionDbProvider, checklistRepositoryProvider, inspectionCacheServiceProvider, resourcesProvider, contextProvider, firebaseAuthServiceProvider, newsfeedDatabaseServiceProvider, buildingRepositoryProvider, inspectionRepositoryProvider, userGroupRepositoryProvider, norrerexDatabaseProvider, preferenceHelperProvider, inspectionChecklistServiceProvider, remoteConfigurationProvider);
  }

  /**
   * Uses the no-argument constructor, so MainRepositoryImpl gets no dependencies at construction
   * and relies entirely on the field assignments that get() makes afterwards. A caller using
   * newInstance alone gets an object with every injected field unset.
   */
  public static MainRepositoryImpl newInstance() {
    return new MainRepositoryImpl();
  }
}
