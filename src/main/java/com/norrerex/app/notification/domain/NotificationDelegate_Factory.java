/*
 * Builds NotificationDelegate objects for Dagger. get() creates the object through newInstance()
 * with the no-argument constructor, then sets seven dependency fields one by one through the
 * static setters of NotificationDelegate_MembersInjector. One Provider per dependency is captured
 * when the factory is built, and each is asked for a value on every get(). Whether a dependency is
 * shared or fresh is therefore decided by the provider passed in, not here. The constructor and
 * create() build the same factory; newInstance() gives a delegate with none of its injected fields
 * set.
 */
package com.norrerex.app.notification.domain;

import com.norrerex.app.core.data.InspectionCacheService;
import com.norrerex.app.core.domain.SchedulerProvider;
import com.norrerex.app.core.domain.building.BuildingRepository;
import com.norrerex.app.core.domain.checklist.ChecklistRepository;
import com.norrerex.app.core.domain.inspection.InspectionRepository;
import com.norrerex.app.service.InspectionChecklistService;
import com.norrerex.app.util.PreferenceHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationDelegate_Factory implements Factory<NotificationDelegate> {
  /**
   * Each dependency is held as a Provider rather than a value, so nothing is resolved until get()
   * runs.
   */
  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<InspectionCacheService> inspectionCacheServiceProvider;

  private final Provider<InspectionChecklistService> inspectionChecklistServiceProvider;

  private final Provider<BuildingRepository> buildingRepositoryProvider;

  private final Provider<ChecklistRepository> checklistRepositoryProvider;

  private final Provider<InspectionRepository> inspectionRepositoryProvider;

  private final Provider<PreferenceHelper> preferenceHelperProvider;

  /**
   * Only stores the providers and calls none of them, so a null provider goes unnoticed until
   * get() dereferences it.
   */
  public NotificationDelegate_Factory(Provider<SchedulerProvider> schedulerProvider,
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

  @Override
  public NotificationDelegate get() {
    // The object is constructed before any field is set, so the NotificationDelegate constructor
    // sees none of the injected values.
    NotificationDelegate instance = newInstance();
    // Fields are filled in this fixed order. If a provider throws, get() aborts and the partly
    // filled instance is never returned.
    NotificationDelegate_MembersInjector.injectSchedulerProvider(instance, schedulerProvider.get());
    NotificationDelegate_MembersInjector.injectInspectionCacheService(instance, inspectionCacheServiceProvider.get());
    NotificationDelegate_MembersInjector.injectInspectionChecklistService(instance, inspectionChecklistServiceProvider.get());
    NotificationDelegate_MembersInjector.injectBuildingRepository(instance, buildingRepositoryProvider.get());
    NotificationDelegate_MembersInjector.injectChecklistRepository(instance, checklistRepositoryProvider.get());
    NotificationDelegate_MembersInjector.injectInspectionRepository(instance, inspectionRepositoryProvider.get());
    NotificationDelegate_MembersInjector.injectPreferenceHelper(instance, preferenceHelperProvider.get());
    return instance;
  }

  public static NotificationDelegate_Factory create(Provider<SchedulerProvider> schedulerProvider,
      Provider<InspectionCacheService> inspectionCacheServiceProvider,
      Provider<InspectionChecklistService> inspectionChecklistServiceProvider,
      Provider<BuildingRepository> buildingRepositoryProvider,
      Provider<ChecklistRepository> checklistRepositoryProvider,
      Provider<InspectionRepository> inspectionRepositoryProvider,
      Provider<PreferenceHelper> preferenceHelperProvider) {
    return new NotificationDelegate_Factory(schedulerProvider, inspectionCacheServiceProvider, inspectionChecklistServiceProvider, buildingRepositoryProvider, checklistRepositoryProvider, inspectionRepositoryProvider, preferenceHelperProvider);
  }

  /**
   * Returns a new delegate on every call with no dependencies set; a caller that uses it directly
   * must inject the fields itself.
   */
  public static NotificationDelegate newInstance() {
    return new NotificationDelegate();
  }
}
