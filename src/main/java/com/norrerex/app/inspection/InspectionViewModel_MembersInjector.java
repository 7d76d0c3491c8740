/*
 * Sets three fields of an InspectionViewModel (repository, preference helper and inspection
 * utilities) from Dagger Provider objects held since construction. injectMembers pulls one value
 * from each provider, in that order, and passes it to a static setter. The setters can also be
 * called directly with ready-made values. What each get returns, shared or new, depends on that
 * provider's own scoping.
 */
package com.norrerex.app.inspection;

import com.norrerex.app.inspection.repository.InspectionCategoriesRepository;
import com.norrerex.app.util.InspectionUtils;
import com.norrerex.app.util.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InspectionViewModel_MembersInjector
    implements MembersInjector<InspectionViewModel> {
  private final Provider<InspectionCategoriesRepository> repositoryProvider;

  private final Provider<PreferenceHelper> preferenceHelperProvider;

  private final Provider<InspectionUtils> inspectionUtilsProvider;

  public InspectionViewModel_MembersInjector(
      Provider<InspectionCategoriesRepository> repositoryProvider,
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<InspectionUtils> inspectionUtilsProvider) {
    this.repositoryProvider = repositoryProvider;
    this.preferenceHelperProvider = preferenceHelperProvider;
    this.inspectionUtilsProvider = inspectionUtilsProvider;
  }

  /**
   * Does the same as the constructor, but returns the object typed as the MembersInjector
   * interface.
   */
  public static MembersInjector<InspectionViewModel> create(
      Provider<InspectionCategoriesRepository> repositoryProvider,
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<InspectionUtils> inspectionUtilsProvider) {
    return new InspectionViewModel_MembersInjector(
        repositoryProvider, preferenceHelperProvider, inspectionUtilsProvider);
  }

  /**
   * Each provider is queried here on every call, not in the constructor, so two injections into
   * different view models can receive different instances.
   */
  @Override
  public void injectMembers(InspectionViewModel instance) {
    injectRepository(instance, repositoryProvider.get());
    injectPreferenceHelper(instance, preferenceHelperProvider.get());
    injectInspectionUtils(instance, inspectionUtilsProvider.get());
  }

  public static void injectRepository(
      InspectionViewModel instance, InspectionCategoriesRepository repository) {
    // Assigns the field directly, so the field must be visible from this package; the value is
    // stored as given, with no null check.
    instance.repository = repository;
  }

  public static void injectPreferenceHelper(
      InspectionViewModel instance, PreferenceHelper preferenceHelper) {
    instance.preferenceHelper = preferenceHelper;
  }

  public static void injectInspectionUtils(
      InspectionViewModel instance, InspectionUtils inspectionUtils) {
    instance.inspectionUtils = inspectionUtils;
  }
}
