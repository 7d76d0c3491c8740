/*
 * Fills six dependency fields of an InspectionCategoriesRepositoryImpl from Dagger providers.
 * injectMembers resolves one value per provider and passes it to a static setter, which assigns
 * the field directly. The same static setters are called by
 * InspectionCategoriesRepositoryImpl_Factory right after it constructs an instance. Field
 * assignment happens after construction, so the target's constructor cannot rely on these
 * dependencies.
 */
package com.norrerex.app.inspection.repository;

import com.norrerex.app.core.domain.building.BuildingRepository;
import com.norrerex.app.core.domain.checklist.ChecklistRepository;
import com.norrerex.app.core.domain.inspection.InspectionRepository;
import com.norrerex.app.core.domain.usergroup.UserGroupRepository;
import com.norrerex.app.service.InspectionChecklistService;
import com.norrerex.app.util.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InspectionCategoriesRepositoryImpl_MembersInjector
    implements MembersInjector<InspectionCategoriesRepositoryImpl> {
  /**
   * Each provider is read once per injectMembers call; the resolved values are not stored in this
   * object.
   */
  private final Provider<InspectionRepository> inspectionRepositoryProvider;

  private final Provider<ChecklistRepository> checklistRepositoryProvider;

  private final Provider<PreferenceHelper> preferenceHelperProvider;

  private final Provider<InspectionChecklistService> inspectionChecklistServiceProvider;

  private final Provider<UserGroupRepository> userGroupRepositoryProvider;

  private final Provider<BuildingRepository> buildingRepositoryProvider;

  /**
   * Only stores the six providers; nothing is resolved until injectMembers runs.
   */
  public InspectionCategoriesRepositoryImpl_MembersInjector(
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
   * Same as the constructor, but typed as the MembersInjector interface.
   */
  public static MembersInjector<InspectionCategoriesRepositoryImpl> create(
      Provider<InspectionRepository> inspectionRepositoryProvider,
      Provider<ChecklistRepository> checklistRepositoryProvider,
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<InspectionChecklistService> inspectionChecklistServiceProvider,
      Provider<UserGroupRepository> userGroupRepositoryProvider,
      Provider<BuildingRepository> buildingRepositoryProvider) {
    return new InspectionCategoriesRepositoryImpl_MembersInjector(inspectionRepositoryProvider, checklistRepositoryProvider, preferenceHelperProvider, inspectionChecklistServiceProvider, userGroupRepositoryProvider, buildingRepositoryProvider);
  }

  /**
   * Calls the setters in a fixed order: inspection repository, checklist repository, preference
   * helper, checklist service, user group repository, building repository. If one provider throws,
   * the fields set before it stay set and the later ones stay untouched.
   */
  @Override
  public void injectMembers(InspectionCategoriesRepositoryImpl instance) {
    injectInspectionRepository(instance, inspectionRepositoryProvider.get());
    injectChecklistRepository(instance, checklistRepositoryProvider.get());
    injectPreferenceHelper(instance, preferenceHelperProvider.get());
    injectInspectionChecklistService(instance, inspectionChecklistServiceProvider.get());
    injectUserGroupRepository(instance, userGroupRepositoryProvider.get());
    injectBuildingRepository(instance, buildingRepositoryProvider.get());
  }

  /**
   * Writes the field with no null check, so the field must be reachable from this package; a null
   * argument is stored as is.
   */
  public static void injectInspectionRepository(
      InspectionCategoriesRepositoryImpl instance, InspectionRepository inspectionRepository) {
    instance.inspectionRepository = inspectionRepository;
  }

  /**
   * Same direct assignment for the checklist repository; calling it again replaces the earlier
   * value.
   */
  public static void injectChecklistRepository(
      InspectionCategoriesRepositoryImpl instance, ChecklistRepository checklistRepository) {
    instance.checklistRepository = checklistRepository;
  }

  /**
   * Sets the preference helper; InspectionViewModel_MembersInjector fills a field of the same type
   * on its own target.
   */
  public static void injectPreferenceHelper(
      InspectionCategoriesRepositoryImpl instance, PreferenceHelper preferenceHelper) {
    instance.preferenceHelper = preferenceHelper;
  }

  /**
   * Sets the checklist service field, the only dependency here drawn from the service package
   * rather than a domain repository.
   */
  public static void injectInspectionChecklistService(
      InspectionCategoriesRepositoryImpl instance, InspectionChecklistService inspectionChecklistService) {
    instance.inspectionChecklistService = inspectionChecklistService;
  }

  /**
   * Sets the user group repository; the module's provideUserGroupRepository factory can supply
   * this type.
   */
  public static void injectUserGroupRepository(
      InspectionCategoriesRepositoryImpl instance, UserGroupRepository userGroupRepository) {
    instance.userGroupRepository = userGroupRepository;
  }

  /**
   * Last in the injection order, so once it returns after injectMembers, every field has been
   * assigned.
   */
  public static void injectBuildingRepository(
      InspectionCategoriesRepositoryImpl instance, BuildingRepository buildingRepository) {
    instance.buildingRepository = buildingRepository;
  }
}
