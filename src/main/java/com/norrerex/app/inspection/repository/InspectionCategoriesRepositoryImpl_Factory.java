/*
 * Builds InspectionCategoriesRepositoryImpl objects for Dagger. get creates an instance through
 * the no-argument constructor, then fills six fields by passing each provider's value to the
 * matching static setter of InspectionCategoriesRepositoryImpl_MembersInjector. The object
 * therefore starts out empty and is complete only after all six injections. Code in its
 * constructor sees none of these dependencies. Every get builds a fresh instance and queries every
 * provider again.
 */
package com.norrerex.app.inspection.repository;

import com.norrerex.app.core.domain.building.BuildingRepository;
import com.norrerex.app.core.domain.checklist.ChecklistRepository;
import com.norrerex.app.core.domain.inspection.InspectionRepository;
import com.norrerex.app.core.domain.usergroup.UserGroupRepository;
import com.norrerex.app.service.InspectionChecklistService;
import com.norrerex.app.util.PreferenceHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InspectionCategoriesRepositoryImpl_Factory
    implements Factory<InspectionCategoriesRepositoryImpl> {
  /**
   * The six providers are held, not their values, so resolution is deferred until get and repeated
   * for each instance built.
   */
  private final Provider<InspectionRepository> inspectionRepositoryProvider;

  private final Provider<ChecklistRepository> checklistRepositoryProvider;

  private final Provider<PreferenceHelper> preferenceHelperProvider;

  private final Provider<InspectionChecklistService> inspectionChecklistServiceProvider;

  private final Provider<UserGroupRepository> userGroupRepositoryProvider;

  private final Provider<BuildingRepository> buildingRepositoryProvider;

  public InspectionCategoriesRepositoryImpl_Factory(
      Provider<InspectionRepository> inspectionRepositoryProvider,
      Provider<ChecklistRepository> checklistRepositoryProvider,
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<InspectionChecklistService> inspectionChecklistServiceProvider,
      Provider<UserGroupRepository> userGroupRepositoryProvider,
      Provider<BuildingRepository> buildingRepositoryProvider) {
    this.inspectionRepositoryProvider = inspectionRepositoryProvider;
    this.checklistRepositoryProvider = checklistRepositoryProvider;
    this.preferenceHelperProvider = preferenceHelperProvider;
    this.inspectionChecklistServiceProvider = inspectionChecklistServiceProvider;
    this.userGroupRepositoryProvider = userGroupRepositoryProvider;
    this.buildingRepositoryProvider = buildingRepositoryProvider;
  }

  /**
   * Injection runs in a fixed order: inspection, checklist, preference helper, checklist service,
   * user group, then building. If a provider throws partway through, the partly filled instance is
   * never returned, because the return comes only after the last setter.
   */
  @Override
  public InspectionCategoriesRepositoryImpl get() {
    InspectionCategoriesRepositoryImpl instance = newInstance();
    InspectionCategoriesRepositoryImpl_MembersInjector.injectInspectionRepository(instance, inspectionRepositoryProvider.get());
    InspectionCategoriesRepositoryImpl_MembersInjector.injectChecklistRepository(instance, checklistRepositoryProvider.get());
    InspectionCategoriesRepositoryImpl_MembersInjector.injectPreferenceHelper(instance, preferenceHelperProvider.get());
    InspectionCategoriesRepositoryImpl_MembersInjector.injectInspectionChecklistService(instance, inspectionChecklistServiceProvider.get());
    InspectionCategoriesRepositoryImpl_MembersInjector.injectUserGroupRepository(instance, userGroupRepositoryProvider.get());
    InspectionCategoriesRepositoryImpl_MembersInjector.injectBuildingRepository(instance, buildingRepositoryProvider.get());
    return instance;
  }

  /**
   * Argument order must match the constructor's; swapping two providers of the same kind of type
   * would still compile only if their types matched, so keep positions aligned.
   */
  public static InspectionCategoriesRepositoryImpl_Factory create(
      Provider<InspectionRepository> inspectionRepositoryProvider,
      Provider<ChecklistRepository> checklistRepositoryProvider,
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<InspectionChecklistService> inspectionChecklistServiceProvider,
      Provider<UserGroupRepository> userGroupRepositoryProvider,
      Provider<BuildingRepository> buildingRepositoryProvider) {
    return new InspectionCategoriesRepositoryImpl_Factory(inspectionRepositoryProvider, checklistRepositoryProvider, preferenceHelperProvider, inspectionChecklistServiceProvider, userGroupRepositoryProvider, buildingRepositoryProvider);
  }

  /**
   * Constructs only, with none of the six injections applied; a caller using this directly must
   * inject the fields itself before use.
   */
  public static InspectionCategoriesRepositoryImpl newInstance() {
    return new InspectionCategoriesRepositoryImpl();
  }
}
