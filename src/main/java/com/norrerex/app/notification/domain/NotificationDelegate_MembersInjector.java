/*
 * Sets the seven dependency fields of an existing NotificationDelegate for Dagger. injectMembers()
 * asks each stored Provider for a value and hands it to the matching static setter. Those setters
 * are also public on their own, which is how NotificationDelegate_Factory fills a newly
 * constructed delegate without building an injector. Each setter writes one field directly and
 * does nothing else, so the delegate's fields must be reachable from this package.
 */
package com.norrerex.app.notification.domain;

import com.norrerex.app.core.data.InspectionCacheService;
import com.norrerex.app.core.domain.SchedulerProvider;
import com.norrerex.app.core.domain.building.BuildingRepository;
import com.norrerex.app.core.domain.checklist.ChecklistRepository;
import com.norrerex.app.core.domain.inspection.InspectionRepository;
import com.norrerex.app.service.InspectionChecklistService;
import com.norrerex.app.util.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationDelegate_MembersInjector implements MembersInjector<NotificationDelegate> {
  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<InspectionCacheService> inspectionCacheServiceProvider;

  private final Provider<InspectionChecklistService> inspectionChecklistServiceProvider;

  private final Provider<BuildingRepository> buildingRepositoryProvider;

  private final Provider<ChecklistRepository> checklistRepositoryProvider;

  private final Provider<InspectionRepository> inspectionRepositoryProvider;

  private final Provider<PreferenceHelper> preferenceHelperProvider;

  /**
   * Keeps the seven providers without calling them; values are fetched only inside
   * injectMembers().
   */
  public NotificationDelegate_MembersInjector(Provider<SchedulerProvider> schedulerProvider,
      Provider<InspectionCacheService> inspectionCacheServiceProvider,
      Provider<InspectionChecklistService> inspectionChecklistServiceProvider,
      Provider<BuildingRepository> buildingRepositoryProvider,
      Provider<ChecklistRepository> checklistRepositoryProvider,
      Provider<InspectionRepository> inspectionRepositoryProvider,
      Provider<PreferenceHelper> preferenceHelperProvider) {
    this.schedulerProvider = schedulerProvider;
    this.inspectionCacheServiceProvider = inspectionCacheServiceProvider;
    this.inspectionChecklistServiceProvider = inspectionChecklistServiceProvider;
    this.buildingRepositoryProvider = buildingRepositoryProvider;
    this.checklistRepositoryProvider = checklistRepositoryProvider;
    this.inspectionRepositoryProvider = inspectionRepositoryProvider;
    this.preferenceHelperProvider = preferenceHelperProvider;
  }

  /**
   * Returns the injector under its MembersInjector interface type, so callers depend only on
   * injectMembers().
   */
  public static MembersInjector<NotificationDelegate> create(
      Provider<SchedulerProvider> schedulerProvider,
      Provider<InspectionCacheService> inspectionCacheServiceProvider,
      Provider<InspectionChecklistService> inspectionChecklistServiceProvider,
      Provider<BuildingRepository> buildingRepositoryProvider,
      Provider<ChecklistRepository> checklistRepositoryProvider,
      Provider<InspectionRepository> inspectionRepositoryProvider,
      Provider<PreferenceHelper> preferenceHelperProvider) {
    return new NotificationDelegate_MembersInjector(schedulerProvider, inspectionCacheServiceProvider, inspectionChecklistServiceProvider, buildingRepositoryProvider, checklistRepositoryProvider, inspectionRepositoryProvider, preferenceHelperProvider);
  }

  @Override
  public void injectMembers(NotificationDelegate instance) {
    // Every call asks each provider again and overwrites whatever the fields held. Injecting the
    // same delegate twice can therefore swap in different objects when the providers hand out new
    // ones.
    injectSchedulerProvider(instance, schedulerProvider.get());
    injectInspectionCacheService(instance, inspectionCacheServiceProvider.get());
    injectInspectionChecklistService(instance, inspectionChecklistServiceProvider.get());
    injectBuildingRepository(instance, buildingRepositoryProvider.get());
    injectChecklistRepository(instance, checklistRepositoryProvider.get());
    injectInspectionRepository(instance, inspectionRepositoryProvider.get());
    // The order matches NotificationDelegate_Factory.get(), so both paths set the fields in the
    // same sequence. An exception from any provider stops the remaining fields from being set.
    injectPreferenceHelper(instance, preferenceHelperProvider.get());
  }

  /**
   * A plain assignment with no null check: passing null clears the field, and any other value is
   * stored as given.
   */
  public static void injectSchedulerProvider(NotificationDelegate instance,
      SchedulerProvider schedulerProvider) {
    instance.schedulerProvider = schedulerProvider;
  }

  /**
   * Like the other setters here, this one overwrites its field unconditionally and touches no
   * other field, so the setters do not depend on each other.
   */
  public static void injectInspectionCacheService(NotificationDelegate instance,
      InspectionCacheService inspectionCacheService) {
    instance.inspectionCacheService = inspectionCacheService;
  }

  public static void injectInspectionChecklistService(NotificationDelegate instance,
      InspectionChecklistService inspectionChecklistService) {
    instance.inspectionChecklistService = inspectionChecklistService;
  }

  public static void injectBuildingRepository(NotificationDelegate instance,
      BuildingRepository buildingRepository) {
    instance.buildingRepository = buildingRepository;
  }

  public static void injectChecklistRepository(NotificationDelegate instance,
      ChecklistRepository checklistRepository) {
    instance.checklistRepository = checklistRepository;
  }

  public static void injectInspectionRepository(NotificationDelegate instance,
      InspectionRepository inspectionRepository) {
    instance.inspectionRepository = inspectionRepository;
  }

  public static void injectPreferenceHelper(NotificationDelegate instance,
      PreferenceHelper preferenceHelper) {
    // This is the last field set by both injectMembers() and the factory, so the delegate is fully
    // populated only after this returns.
    instance.preferenceHelper = preferenceHelper;
  }
}
