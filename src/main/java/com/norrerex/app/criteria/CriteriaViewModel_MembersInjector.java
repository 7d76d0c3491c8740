/*
 * Fills the three injectable fields of a CriteriaViewModel from providers: injectMembers takes one
 * object from each provider and hands it to a static setter that assigns the matching field
 * directly. The static setters also work without an injector instance, and DaggerCriteriaComponent
 * uses them to fill the same fields from its own providers.
 */
package com.norrerex.app.criteria;

import com.norrerex.app.criteria.repository.CriteriaRepository;
import com.norrerex.app.service.InspectionChecklistService;
import com.norrerex.app.util.InspectionUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CriteriaViewModel_MembersInjector implements MembersInjector<CriteriaViewModel> {
  private final Provider<CriteriaRepository> repositoryProvider;

  private final Provider<InspectionUtils> inspectionUtilsProvider;

  private final Provider<InspectionChecklistService> inspectionChecklistServiceProvider;

  public CriteriaViewModel_MembersInjector(Provider<CriteriaRepository> repositoryProvider, Provider<InspectionUtils> inspectionUtilsProvider, Provider<InspectionChecklistService> inspectionChecklistServiceProvider) {
    this.repositoryProvider = repositoryProvider;
    this.inspectionUtilsProvider = inspectionUtilsProvider;
    this.inspectionChecklistServiceProvider = inspectionChecklistServiceProvider;
  }

  public static MembersInjector<CriteriaViewModel> create(
      Provider<CriteriaRepository> repositoryProvider, Provider<InspectionUtils> inspectionUtilsProvider, Provider<InspectionChecklistService> inspectionChecklistServiceProvider) {
    return new CriteriaViewModel_MembersInjector(repositoryProvider, inspectionUtilsProvider, inspectionChecklistServiceProvider);
  }

  /**
   * Each provider's get() is called at injection time, so whether the view model receives a shared
   * or a new object depends on how that provider was built. Fields are set in a fixed order, and a
   * provider that throws leaves the later fields unset.
   */
  @Override
  public void injectMembers(CriteriaViewModel instance) {
    injectRepository(instance, repositoryProvider.get());
    injectInspectionUtils(instance, inspectionUtilsProvider.get());
    injectInspectionChecklistService(instance, inspectionChecklistServiceProvider.get());
  }

  /**
   * The field is written directly, so it must be visible from this package, and no null check is
   * made here.
   */
  public static void injectRepository(CriteriaViewModel instance, CriteriaRepository repository) {
    instance.repository = repository;
  }

  public static void injectInspectionUtils(CriteriaViewModel instance,
      InspectionUtils inspectionUtils) {
    instance.inspectionUtils = inspectionUtils;
  }

  public static void injectInspectionChecklistService(CriteriaViewModel instance,
      InspectionChecklistService inspectionChecklistService) {
    instance.inspectionChecklistService = inspectionChecklistService;
  }
}
