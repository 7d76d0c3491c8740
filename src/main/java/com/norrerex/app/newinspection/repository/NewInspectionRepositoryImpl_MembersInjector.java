/*
 * Writes six collaborators into the fields of a NewInspectionRepositoryImpl that already exists,
 * so those fields must be visible from this package. There are two ways in. injectMembers pulls
 * one value from each stored provider and assigns them in a fixed order. The static inject methods
 * set a single field from a value the caller already holds, which is how
 * NewInspectionRepositoryImpl_Factory.get fills a fresh instance without needing an injector
 * object. No method checks its arguments, so a null coming from a provider is stored as is.
 */
package com.norrerex.app.newinspection.repository;

import com.norrerex.app.core.domain.building.BuildingRepository;
import com.norrerex.app.core.domain.checklist.ChecklistRepository;
import com.norrerex.app.core.domain.inspection.InspectionRepository;
import com.norrerex.app.core.domain.usergroup.UserGroupRepository;
import com.norrerex.app.service.InspectionChecklistService;
import com.norrerex.app.util.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewInspectionRepositoryImpl_MembersInjector implements MembersInjector<NewInspectionRepositoryImpl> {
  /**
   * Captured once at construction. Each injectMembers call asks every provider again, so two
   * injected instances share a value only when the provider returns the same object.
   */
  private final Provider<ChecklistRepository> checklistRepositoryProvider;

  private final Provider<UserGroupRepository> userGroupRepositoryProvider;

  private final Provider<BuildingRepository> buildingRepositoryProvider;

  private final Provider<InspectionChecklistService> inspectionChecklistServiceProvider;

  private final Provider<InspectionRepository> inspectionRepositoryProvider;

  private final Provider<PreferenceHelper> preferenceHelperProvider;

  public NewInspectionRepositoryImpl_MembersInjector(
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

  /**
   * Returns the injector through the MembersInjector interface, so callers depend only on
   * injectMembers and not on this class.
   */
  public static MembersInjector<NewInspectionRepositoryImpl> create(
      Provider<ChecklistRepository> checklistRepositoryProvider,
      Provider<UserGroupRepository> userGroupRepositoryProvider,
      Provider<BuildingRepository> buildingRepositoryProvider,
      Provider<InspectionChecklistService> inspectionChecklistServiceProvider,
      Provider<InspectionRepository> inspectionRepositoryProvider,
      Provider<PreferenceHelper> preferenceHelperProvider) {
    return new NewInspectionRepositoryImpl_MembersInjector(checklistRepositoryProvider, userGroupRepositoryProvider, buildingRepositoryProvider, inspectionChecklistServiceProvider, inspectionRepositoryProvider, preferenceHelperProvider);
  }

  @Override
  public void injectMembers(NewInspectionRepositoryImpl instance) {
    injectChecklistRepository(instance, checklistRepositoryProvider.get());
    injectUserGroupRepository(instance, userGroupRepositoryProvider.get());
    injectBuildingRepository(instance, buildingRepositoryProvider.get());
    injectInspectionChecklistService(instance, inspectionChecklistServiceProvider.get());
    injectInspectionRepository(instance, inspectionRepositoryProvider.get());
    injectPreferenceHelper(instance, preferenceHelperProvider.get());
  }

  /**
   * A plain field write with no null check. Because it is static,
   * NewInspectionRepositoryImpl_Factory can reuse it without creating an injector.
   */
  public static void injectChecklistRepository(NewInspectionRepositoryImpl instance,
      ChecklistRepository checklistRepository) {
    instance.checklistRepository = checklistRepository;
  }

  public static void injectUserGroupRepository(NewInspectionRepositoryImpl instance,
      UserGroupRepository userGroupRepository) {
    instance.userGroupRepository = userGroupRepository;
  }

  public static void injectBuildingRepository(NewInspectionRepositoryImpl instance,
      BuildingRepository buildingRepository) {
    instance.buildingRepository = buildingRepository;
  }

  public static void injectInspectionChecklistService(NewInspectionRepositoryImpl instance,
      InspectionChecklistService inspectionChecklistService) {
    instance.inspectionChecklistService = inspectionChecklistService;
  }

  public static void injectInspectionRepository(NewInspectionRepositoryImpl instance,
      InspectionRepository inspectionRepository) {
    instance.inspectionRepository = inspectionRepository;
  }

  /**
   * This is the last field injectMembers sets. If an earlier provider throws, this field and any
   * later ones keep their previous values.
   */
  public static void injectPreferenceHelper(NewInspectionRepositoryImpl instance,
      PreferenceHelper preferenceHelper) {
    instance.preferenceHelper = preferenceHelper;
  }
}
