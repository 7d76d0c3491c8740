/*
 * Builds a SplashRepositoryImpl for Dagger by calling its no-argument constructor and then filling
 * six fields from the providers held here. Construction and wiring are split. newInstance only
 * constructs the object. get pulls one value from each provider and hands it to the matching
 * static setter in SplashRepositoryImpl_MembersInjector, in a fixed order. create and the
 * constructor only capture the providers, so nothing is resolved until get runs.
 */
package com.norrerex.app.splash.repository;

import com.norrerex.app.core.domain.building.BuildingRepository;
import com.norrerex.app.core.domain.checklist.ChecklistRepository;
import com.norrerex.app.core.domain.inspection.InspectionRepository;
import com.norrerex.app.login.data.LoginCacheService;
import com.norrerex.app.service.InspectionChecklistService;
import com.norrerex.app.util.PreferenceHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each stored provider is queried once per get call. If a provider yields a new object each time,
 * every repository built here gets its own dependency.
 */
public final class SplashRepositoryImpl_Factory implements Factory<SplashRepositoryImpl> {
  private final Provider<LoginCacheService> loginCacheServiceProvider;

  private final Provider<InspectionChecklistService> inspectionChecklistCacheServiceProvider;

  private final Provider<BuildingRepository> buildingRepositoryProvider;

  private final Provider<ChecklistRepository> checklistRepositoryProvider;

  private final Provider<InspectionRepository> inspectionRepositoryProvider;

  private final Provider<PreferenceHelper> preferenceHelperProvider;

  public SplashRepositoryImpl_Factory(
      Provider<LoginCacheService> loginCacheServiceProvider,
      Provider<InspectionChecklistService> inspectionChecklistCacheServiceProvider,
      Provider<BuildingRepository> buildingRepositoryProvider,
      Provider<ChecklistRepository> checklistRepositoryProvider,
      Provider<InspectionRepository> inspectionRepositoryProvider,
      Provider<PreferenceHelper> preferenceHelperProvider) {
    this.loginCacheServiceProvider = loginCacheServiceProvider;
    this.inspectionChecklistCacheServiceProvider = inspectionChecklistCacheServiceProvider;
    this.buildingRepositoryProvider = buildingRepositoryProvider;
    this.checklistRepositoryProvider = checklistRepositoryProvider;
    this.inspectionRepositoryProvider = inspectionRepositoryProvider;
    this.preferenceHelperProvider = preferenceHelperProvider;
  }

  /**
   * Each call returns a new repository, because newInstance always uses new. The fields are
   * assigned only after the constructor returns, so any code in the SplashRepositoryImpl
   * constructor would still see them as null.
   */
  @Override
  public SplashRepositoryImpl get() {
    SplashRepositoryImpl instance = newInstance();
    // No null check is made on a provider result, so a null is stored in the field as is. The
    // members injector uses these same setters, so a field added to the repository must be wired
    // in both get and injectMembers.
    SplashRepositoryImpl_MembersInjector.injectLoginCacheService(instance, loginCacheServiceProvider.get());
    SplashRepositoryImpl_MembersInjector.injectInspectionChecklistCacheService(instance, inspectionChecklistCacheServiceProvider.get());
    SplashRepositoryImpl_MembersInjector.injectBuildingRepository(instance, buildingRepositoryProvider.get());
    SplashRepositoryImpl_MembersInjector.injectChecklistRepository(instance, checklistRepositoryProvider.get());
    SplashRepositoryImpl_MembersInjector.injectInspectionRepository(instance, inspectionRepositoryProvider.get());
    SplashRepositoryImpl_MembersInjector.injectPreferenceHelper(instance, preferenceHelperProvider.get());
    return instance;
  }

  /**
   * Only stores the six providers; calling it does not invoke any of them.
   */
  public static SplashRepositoryImpl_Factory create(
      Provider<LoginCacheService> loginCacheServiceProvider,
      Provider<InspectionChecklistService> inspectionChecklistCacheServiceProvider,
      Provider<BuildingRepository> buildingRepositoryProvider,
      Provider<ChecklistRepository> checklistRepositoryProvider,
      Provider<InspectionRepository> inspectionRepositoryProvider,
      Provider<PreferenceHelper> preferenceHelperProvider) {
    return new SplashRepositoryImpl_Factory(loginCacheServiceProvider, inspectionChecklistCacheServiceProvider, buildingRepositoryProvider, checklistRepositoryProvider, inspectionRepositoryProvider, preferenceHelperProvider);
  }

  /**
   * Returns an instance with all six dependency fields unset, so a caller that uses this directly
   * must inject them before calling into the repository.
   */
  public static SplashRepositoryImpl newInstance() {
    return new SplashRepositoryImpl();
  }
}
