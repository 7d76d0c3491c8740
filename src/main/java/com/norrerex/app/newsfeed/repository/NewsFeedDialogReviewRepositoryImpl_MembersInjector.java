/*
 * Assigns the five dependencies of a NewsFeedDialogReviewRepositoryImpl onto an object that
 * already exists. injectMembers resolves each stored provider and hands the value to a static
 * setter. The factory calls the same static setters with values it resolves itself, so both paths
 * write the same fields the same way.
 */
package com.norrerex.app.newsfeed.repository;

import com.norrerex.app.core.domain.SchedulerProvider;
import com.norrerex.app.core.domain.checklist.ChecklistRepository;
import com.norrerex.app.core.domain.inspection.InspectionRepository;
import com.norrerex.app.service.InspectionChecklistService;
import com.norrerex.app.util.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewsFeedDialogReviewRepositoryImpl_MembersInjector implements MembersInjector<NewsFeedDialogReviewRepositoryImpl> {
  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<InspectionChecklistService> inspectionChecklistServiceProvider;

  private final Provider<InspectionRepository> inspectionRepositoryProvider;

  private final Provider<ChecklistRepository> checklistRepositoryProvider;

  private final Provider<PreferenceHelper> preferenceHelperProvider;

  /**
   * Keeps the providers unresolved until injectMembers runs, so one injector can fill many
   * objects.
   */
  public NewsFeedDialogReviewRepositoryImpl_MembersInjector(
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
   * Returns the interface type, so callers rely only on injectMembers.
   */
  public static MembersInjector<NewsFeedDialogReviewRepositoryImpl> create(
      Provider<SchedulerProvider> schedulerProvider,
      Provider<InspectionChecklistService> inspectionChecklistServiceProvider,
      Provider<InspectionRepository> inspectionRepositoryProvider,
      Provider<ChecklistRepository> checklistRepositoryProvider,
      Provider<PreferenceHelper> preferenceHelperProvider) {
    return new NewsFeedDialogReviewRepositoryImpl_MembersInjector(schedulerProvider, inspectionChecklistServiceProvider, inspectionRepositoryProvider, checklistRepositoryProvider, preferenceHelperProvider);
  }

  /**
   * Fields are assigned one by one in this order; if a provider throws, the fields before it stay
   * set and the later ones stay unset.
   */
  @Override
  public void injectMembers(NewsFeedDialogReviewRepositoryImpl instance) {
    injectSchedulerProvider(instance, schedulerProvider.get());
    injectInspectionChecklistService(instance, inspectionChecklistServiceProvider.get());
    injectInspectionRepository(instance, inspectionRepositoryProvider.get());
    injectChecklistRepository(instance, checklistRepositoryProvider.get());
    injectPreferenceHelper(instance, preferenceHelperProvider.get());
  }

  /**
   * Writes the field directly, so the target field must stay visible within this package; making
   * it private breaks this setter and the factory.
   */
  public static void injectSchedulerProvider(
      NewsFeedDialogReviewRepositoryImpl instance, SchedulerProvider schedulerProvider) {
    instance.schedulerProvider = schedulerProvider;
  }

  public static void injectInspectionChecklistService(
      NewsFeedDialogReviewRepositoryImpl instance,
      InspectionChecklistService inspectionChecklistService) {
    instance.inspectionChecklistService = inspectionChecklistService;
  }

  public static void injectInspectionRepository(
      NewsFeedDialogReviewRepositoryImpl instance, InspectionRepository inspectionRepository) {
    instance.inspectionRepository = inspectionRepository;
  }

  public static void injectChecklistRepository(
      NewsFeedDialogReviewRepositoryImpl instance, ChecklistRepository checklistRepository) {
    instance.checklistRepository = checklistRepository;
  }

  public static void injectPreferenceHelper(
      NewsFeedDialogReviewRepositoryImpl instance, PreferenceHelper preferenceHelper) {
    instance.preferenceHelper = preferenceHelper;
  }
}
