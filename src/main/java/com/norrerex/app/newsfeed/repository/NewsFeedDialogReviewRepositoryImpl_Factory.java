/*
 * Builds fully wired NewsFeedDialogReviewRepositoryImpl objects for Dagger. It holds one provider
 * per dependency. Each get() creates a bare object through the no-argument constructor and then
 * assigns the five dependencies through the static setters of the matching members injector. The
 * static create method returns this factory for given providers, and newInstance alone gives an
 * object whose dependency fields are still unset.
 */
package com.norrerex.app.newsfeed.repository;

import com.norrerex.app.core.domain.SchedulerProvider;
import com.norrerex.app.core.domain.checklist.ChecklistRepository;
import com.norrerex.app.core.domain.inspection.InspectionRepository;
import com.norrerex.app.service.InspectionChecklistService;
import com.norrerex.app.util.PreferenceHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NewsFeedDialogReviewRepositoryImpl_Factory implements Factory<NewsFeedDialogReviewRepositoryImpl> {
  /**
   * Providers are stored unresolved, so no dependency is created until get() runs.
   */
  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<InspectionChecklistService> inspectionChecklistServiceProvider;

  private final Provider<InspectionRepository> inspectionRepositoryProvider;

  private final Provider<ChecklistRepository> checklistRepositoryProvider;

  private final Provider<PreferenceHelper> preferenceHelperProvider;

  public NewsFeedDialogReviewRepositoryImpl_Factory(
      Provider<SchedulerProvider> schedulerProvider,
      Provider<InspectionChecklistService> inspectionChecklistServiceProvider,
      Provider<InspectionRepository> inspectionRepositoryProvider,
      Provider<ChecklistRepository> checklistRepositoryProvider,
      Provider<PreferenceHelper> preferenceHelperProvider) {
    this.schedulerProvider = schedulerProvider;
    this.inspectionChecklistServiceProvider = inspectionChecklistServiceProvider;
    this.inspectionRepositoryProvider = inspectionRepositoryProvider;
    this.checklistRepositoryProvider = checklistRepositoryProvider;
    this.preferenceHelperProvider = preferenceHelperProvider;
  }

  /**
   * Each call pulls a value from every provider, so whether two repositories share a dependency
   * depends on how that provider is scoped. The dependencies are assigned after construction
   * rather than passed to the constructor, so nothing may use them inside the constructor.
   */
  @Override
  public NewsFeedDialogReviewRepositoryImpl get() {
    NewsFeedDialogReviewRepositoryImpl instance = newInstance();
    NewsFeedDialogReviewRepositoryImpl_MembersInjector.injectSchedulerProvider(instance, schedulerProvider.get());
    NewsFeedDialogReviewRepositoryImpl_MembersInjector.injectInspectionChecklistService(instance, inspectionChecklistServiceProvider.get());
    NewsFeedDialogReviewRepositoryImpl_MembersInjector.injectInspectionRepository(instance, inspectionRepositoryProvider.get());
    NewsFeedDialogReviewRepositoryImpl_MembersInjector.injectChecklistRepository(instance, checklistRepositoryProvider.get());
    NewsFeedDialogReviewRepositoryImpl_MembersInjector.injectPreferenceHelper(instance, preferenceHelperProvider.get());
    return instance;
  }

  /**
   * Takes the providers in the same order as the constructor and wraps them without resolving any.
   */
  public static NewsFeedDialogReviewRepositoryImpl_Factory create(
      Provider<SchedulerProvider> schedulerProvider,
      Provider<InspectionChecklistService> inspectionChecklistServiceProvider,
      Provider<InspectionRepository> inspectionRepositoryProvider,
      Provider<ChecklistRepository> checklistRepositoryProvider,
      Provider<PreferenceHelper> preferenceHelperProvider) {
    return new NewsFeedDialogReviewRepositoryImpl_Factory(schedulerProvider, inspectionChecklistServiceProvider, inspectionRepositoryProvider, checklistRepositoryProvider, preferenceHelperProvider);
  }

  /**
   * Skips injection; all five fields must be set before the returned repository is used.
   */
  public static NewsFeedDialogReviewRepositoryImpl newInstance() {
    return new NewsFeedDialogReviewRepositoryImpl();
  }
}
