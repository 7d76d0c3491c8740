/*
 * Fills the six dependency fields of an already constructed SplashRepositoryImpl through Dagger's
 * MembersInjector contract. The object holds one provider per field. injectMembers pulls a value
 * from each provider and passes it to a matching static setter, which writes the field directly.
 * SplashRepositoryImpl_Factory calls these same static setters right after it constructs an
 * instance, so both paths write the same fields in the same order. Because the setters assign
 * fields directly from this package, those fields cannot be made private without breaking them.
 */
package com.norrerex.app.splash.repository;

import com.norrerex.app.core.domain.building.BuildingRepository;
import com.norrerex.app.core.domain.checklist.ChecklistRepository;
import com.norrerex.app.core.domain.inspection.InspectionRepository;
import com.norrerex.app.login.data.LoginCacheService;
import com.norrerex.app.service.InspectionChecklistService;
import com.norrerex.app.util.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashRepositoryImpl_MembersInjector implements MembersInjector<SplashRepositoryImpl> {
  private final Provider<LoginCacheService> loginCacheServiceProvider;

  private final Provider<InspectionChecklistService> inspectionChecklistCacheServiceProvider;

  private final Provider<BuildingRepository> buildingRepositoryProvider;

  private final Provider<ChecklistRepository> checklistRepositoryProvider;

  private final Provider<InspectionRepository> inspectionRepositoryProvider;

  private final Provider<PreferenceHelper> preferenceHelperProvider;

  public SplashRepositoryImpl_MembersInjector(Provider<LoginCacheService> loginCacheServiceProvider,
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
   * Returns the injector typed as the MembersInjector interface, so callers depend only on that
   * contract. The six providers are stored unchanged and none is queried yet.
   */
  public static MembersInjector<SplashRepositoryImpl> create(
      Provider<LoginCacheService> loginCacheServiceProvider,
      Provider<InspectionChecklistService> inspectionChecklistCacheServiceProvider,
      Provider<BuildingRepository> buildingRepositoryProvider,
      Provider<ChecklistRepository> checklistRepositoryProvider,
      Provider<InspectionRepository> inspectionRepositoryProvider,
      Provider<PreferenceHelper> preferenceHelperProvider) {
    return new SplashRepositoryImpl_MembersInjector(loginCacheServiceProvider, inspectionChecklistCacheServiceProvider, buildingRepositoryProvider, checklistRepositoryProvider, inspectionRepositoryProvider, preferenceHelperProvider);
  }

  /**
   * Fields are set in this order: login cache, inspection checklist, building, checklist,
   * inspection, preference helper. Each provider is asked exactly once per call, so injecting the
   * same instance twice fetches every value again and overwrites every field. If a provider
   * throws, the sequence stops, leaving the earlier fields set and the later ones untouched.
   */
  @Override
  public void injectMembers(SplashRepositoryImpl instance) {
    injectLoginCacheService(instance, loginCacheServiceProvider.get());
    injectInspectionChecklistCacheService(instance, inspectionChecklistCacheServiceProvider.get());
    injectBuildingRepository(instance, buildingRepositoryProvider.get());
    injectChecklistRepository(instance, checklistRepositoryProvider.get());
    injectInspectionRepository(instance, inspectionRepositoryProvider.get());
    injectPreferenceHelper(instance, preferenceHelperProvider.get());
  }

  /**
   * Plain field write with no null check or synchronization; the last value written wins.
   */
  public static void injectLoginCacheService(SplashRepositoryImpl instance,
      LoginCacheService loginCacheService) {
    instance.loginCacheService = loginCacheService;
  }

  public static void injectInspectionChecklistCacheService(SplashRepositoryImpl instance,
      InspectionChecklistService inspectionChecklistCacheService) {
    instance.inspectionChecklistCacheService = inspectionChecklistCacheService;
  }

  public static void injectBuildingRepository(SplashRepositoryImpl instance,
      BuildingRepository buildingRepository) {
    instance.buildingRepository = buildingRepository;
  }

  public static void injectChecklistRepository(SplashRepositoryImpl instance,
      ChecklistRepository checklistRepository) {
    instance.checklistRepository = checklistRepository;
  }

  public static void injectInspectionRepository(SplashRepositoryImpl instance,
      InspectionRepository inspectionRepository) {
    instance.inspectionRepository = inspectionRepository;
  }

  /**
   * This setter runs last in injectMembers, so a provider failure anywhere earlier in that method
   * leaves this field unset.
   */
  public static void injectPreferenceHelper(SplashRepositoryImpl instance,
      PreferenceHelper preferenceHelper) {
    instance.preferenceHelper = preferenceHelper;
  }
}
