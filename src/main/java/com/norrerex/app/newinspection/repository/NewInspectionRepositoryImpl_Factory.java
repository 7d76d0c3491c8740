/*
 * Builds a NewInspectionRepositoryImpl by calling its no-argument constructor and then writing six
 * collaborators into its fields through the static setters of
 * NewInspectionRepositoryImpl_MembersInjector. The six providers are fixed when the factory is
 * built. Each call to get asks every provider again, so instances share a dependency only if that
 * provider hands back the same object. The static create and newInstance give the same
 * construction steps to callers that hold the providers themselves.
 */
package com.norrerex.app.newinspection.repository;

import com.norrerex.app.core.domain.building.BuildingRepository;
import com.norrerex.app.core.domain.checklist.ChecklistRepository;
import com.norrerex.app.core.domain.inspection.InspectionRepository;
import com.norrerex.app.core.domain.usergroup.UserGroupRepository;
import com.norrerex.app.service.InspectionChecklistService;
import com.norrerex.app.util.PreferenceHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NewInspectionRepositoryImpl_Factory implements Factory<NewInspectionRepositoryImpl> {
  /**
   * Final and set once in the constructor. get reads each of these providers exactly once per
   * call, in declaration order.
   */
  private final Provider<ChecklistRepository> checklistRepositoryProvider;

  private final Provider<UserGroupRepository> userGroupRepositoryProvider;

  private final Provider<BuildingRepository> buildingRepositoryProvider;

  private final Provider<InspectionChecklistService> inspectionChecklistServiceProvider;

  private final Provider<InspectionRepository> inspectionRepositoryProvider;

  private final Provider<PreferenceHelper> preferenceHelperProvider;

  public NewInspectionRepositoryImpl_Factory(
      Provider<ChecklistRepository> checklistRepositoryProvider,
      Provider<UserGroupRepository> userGroupRepositoryProvider,
      Provider<BuildingRepository> buildingRepositoryProvider,
      Provider<InspectionChecklistService> inspectionChecklistServiceProvider,
      Provider<InspectionRepository> inspectionRepositoryProvider,
      Provider<PreferenceHelper> preferenceHelperProvider) {
    this.checklistRepositoryProvider = checklistRepositoryProvider;
    this.userGroupRepositoryProvider = userGroupRepositoryProvider;
    this.buildingRepositoryProvider = buildingRepositoryProvider;
    this.inspectionChecklistServiceProvider = inspectionChecklistServiceProvider;
    this.inspectionRepositoryProvider = inspectionRepositoryProvider;
    this.preferenceHelperProvider = preferenceHelperProvider;
  }

  @Override
  public NewInspectionRepositoryImpl get() {
    // The constructor runs before any of the six assignments below. Code inside it cannot rely on
    // these fields yet.
    NewInspectionRepositoryImpl instance = newInstance();
    // If one of these provider calls throws, get stops at that point and the half-filled instance
    // is never returned to the caller.
    NewInspectionRepositoryImpl_MembersInjector.injectChecklistRepository(instance, checklistRepositoryProvider.get());
    NewInspectionRepositoryImpl_MembersInjector.injectUserGroupRepository(instance, userGroupRepositoryProvider.get());
    NewInspectionRepositoryImpl_MembersInjector.injectBuildingRepository(instance, buildingRepositoryProvider.get());
    NewInspectionRepositoryImpl_MembersInjector.injectInspectionChecklistService(instance, inspectionChecklistServiceProvider.get());
    NewInspectionRepositoryImpl_MembersInjector.injectInspectionRepository(instance, inspectionRepositoryProvider.get());
    NewInspectionRepositoryImpl_MembersInjector.injectPreferenceHelper(instance, preferenceHelperProvider.get());
    return instance;
  }

  /**
   * Does the same as the constructor. No argument is checked, so a null provider only fails later,
   * when get calls it.
   */
  public static NewInspectionRepositoryImpl_Factory create(
      Provider<ChecklistRepository> checklistRepositoryProvider,
      Provider<UserGroupRepository> userGroupRepositoryProvider,
      Provider<BuildingRepository> buildingRepositoryProvider,
      Provider<InspectionChecklistService> inspectionChecklistServiceProvider,
      Provider<InspectionRepository> inspectionRepositoryProvider,
      Provider<PreferenceHelper> preferenceHelperProvider) {
    return new NewInspectionRepositoryImpl_Factory(checklistRepositoryProvider, userGroupRepositoryProvider, buildingRepositoryProvider, inspectionChecklistServiceProvider, inspectionRepositoryProvider, preferenceHelperProvider);
  }

  /**
   * Returns an instance with none of the six fields set. Callers must inject them before use, as
   * get does right after this call.
   */
  public static NewInspectionRepositoryImpl newInstance() {
    return new NewInspectionRepositoryImpl();
  }
}
