/*
 * Dagger factory that builds a CriteriaRepositoryImpl by calling its no-argument constructor and
 * then setting its three dependencies through the members injector's static setters. It pulls a
 * value from each provider on every get(). create() is the static entry point for supplying the
 * providers.
 */
package com.norrerex.app.criteria.repository;

import com.norrerex.app.core.domain.checklist.ChecklistRepository;
import com.norrerex.app.core.domain.inspection.InspectionRepository;
import com.norrerex.app.util.PreferenceHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CriteriaRepositoryImpl_Factory implements Factory<CriteriaRepositoryImpl> {
  private final Provider<PreferenceHelper> preferenceHelperProvider;

  private final Provider<ChecklistRepository> checklistRepositoryProvider;

  private final Provider<InspectionRepository> inspectionRepositoryProvider;

  public CriteriaRepositoryImpl_Factory(
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<ChecklistRepository> checklistRepositoryProvider,
      Provider<InspectionRepository> inspectionRepositoryProvider) {
    this.preferenceHelperProvider = preferenceHelperProvider;
    this.checklistRepositoryProvider = checklistRepositoryProvider;
    this.inspectionRepositoryProvider = inspectionRepositoryProvider;
  }

  @Override
  public CriteriaRepositoryImpl get() {
    // Construction and injection are separate steps because the repository receives its
    // dependencies as fields, not constructor arguments. An instance taken from newInstance()
    // alone has all three fields unset until the inject calls below run.
    CriteriaRepositoryImpl instance = newInstance();
    CriteriaRepositoryImpl_MembersInjector.injectPreferenceHelper(instance, preferenceHelperProvider.get());
    CriteriaRepositoryImpl_MembersInjector.injectChecklistRepository(instance, checklistRepositoryProvider.get());
    CriteriaRepositoryImpl_MembersInjector.injectInspectionRepository(instance, inspectionRepositoryProvider.get());
    return instance;
  }

  public static CriteriaRepositoryImpl_Factory create(
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<ChecklistRepository> checklistRepositoryProvider,
      Provider<InspectionRepository> inspectionRepositoryProvider) {
    return new CriteriaRepositoryImpl_Factory(preferenceHelperProvider, checklistRepositoryProvider, inspectionRepositoryProvider);
  }

  /**
   * Returns a bare repository with no dependencies set; callers must inject the fields before
   * using it.
   */
  public static CriteriaRepositoryImpl newInstance() {
    return new CriteriaRepositoryImpl();
  }
}
