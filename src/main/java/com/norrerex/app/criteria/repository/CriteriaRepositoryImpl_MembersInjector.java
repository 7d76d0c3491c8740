/*
 * Sets the preference helper, checklist repository and inspection repository fields of an existing
 * CriteriaRepositoryImpl. injectMembers pulls one value from each stored provider and passes it to
 * the matching static setter. The factory calls those static setters directly after constructing
 * an instance. The setters write package-visible fields, so this class must stay in the
 * repository's package.
 */
package com.norrerex.app.criteria.repository;

import com.norrerex.app.core.domain.checklist.ChecklistRepository;
import com.norrerex.app.core.domain.inspection.InspectionRepository;
import com.norrerex.app.util.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CriteriaRepositoryImpl_MembersInjector implements MembersInjector<CriteriaRepositoryImpl> {
  private final Provider<PreferenceHelper> preferenceHelperProvider;

  private final Provider<ChecklistRepository> checklistRepositoryProvider;

  private final Provider<InspectionRepository> inspectionRepositoryProvider;

  public CriteriaRepositoryImpl_MembersInjector(
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<ChecklistRepository> checklistRepositoryProvider,
      Provider<InspectionRepository> inspectionRepositoryProvider) {
    this.preferenceHelperProvider = preferenceHelperProvider;
    this.checklistRepositoryProvider = checklistRepositoryProvider;
    this.inspectionRepositoryProvider = inspectionRepositoryProvider;
  }

  public static MembersInjector<CriteriaRepositoryImpl> create(
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<ChecklistRepository> checklistRepositoryProvider,
      Provider<InspectionRepository> inspectionRepositoryProvider) {
    return new CriteriaRepositoryImpl_MembersInjector(preferenceHelperProvider, checklistRepositoryProvider, inspectionRepositoryProvider);
  }

  /**
   * Each call asks the providers again, so whether the same objects are reused depends on how the
   * providers are scoped. Calling it twice overwrites all three fields.
   */
  @Override
  public void injectMembers(CriteriaRepositoryImpl instance) {
    injectPreferenceHelper(instance, preferenceHelperProvider.get());
    injectChecklistRepository(instance, checklistRepositoryProvider.get());
    injectInspectionRepository(instance, inspectionRepositoryProvider.get());
  }

  /**
   * Plain field assignment with no null check, so a null argument leaves the field null.
   */
  public static void injectPreferenceHelper(CriteriaRepositoryImpl instance,
      PreferenceHelper preferenceHelper) {
    instance.preferenceHelper = preferenceHelper;
  }

  public static void injectChecklistRepository(CriteriaRepositoryImpl instance,
      ChecklistRepository checklistRepository) {
    instance.checklistRepository = checklistRepository;
  }

  public static void injectInspectionRepository(CriteriaRepositoryImpl instance,
      InspectionRepository inspectionRepository) {
    instance.inspectionRepository = inspectionRepository;
  }
}
