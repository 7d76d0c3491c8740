/*
 * Builds NewsFeedRepositoryImpl objects for Dagger from eight dependency providers, including two
 * RxJava schedulers. get() creates the object with its no-argument constructor and then assigns
 * each dependency through the static setters of NewsFeedRepositoryImpl_MembersInjector, in
 * constructor-parameter order. create() wraps a set of providers in a new factory, and
 * newInstance() returns an object with nothing assigned.
 */
package com.norrerex.app.newsfeed.repository;

import com.norrerex.app.core.domain.building.BuildingRepository;
import com.norrerex.app.core.domain.checklist.ChecklistRepository;
import com.norrerex.app.core.domain.usergroup.UserGroupRepository;
import com.norrerex.app.newsfeed.data.NewsFeedDatabaseService;
import com.norrerex.app.service.InspectionChecklistService;
import com.norrerex.app.util.PreferenceHelper;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class NewsFeedRepositoryImpl_Factory implements Factory<NewsFeedRepositoryImpl> {
  private final Provider<ChecklistRepository> checklistRepositoryProvider;

  private final Provider<UserGroupRepository> userGroupRepositoryProvider;

  private final Provider<BuildingRepository> buildingRepositoryProvider;

  private final Provider<PreferenceHelper> preferenceHelperProvider;

  /**
   * Held unresolved like the others, so building the factory opens no database service; it is
   * first obtained in get().
   */
  private final Provider<NewsFeedDatabaseService> newsfeedDatabaseServiceProvider;

  private final Provider<InspectionChecklistService> inspectionChecklistServiceProvider;

  /**
   * The two scheduler providers share the type Provider<Scheduler>, so only their position tells
   * them apart. Swapping the last two arguments in the constructor or in create still compiles but
   * swaps main and io scheduling.
   */
  private final Provider<Scheduler> mainSchedulerProvider;

  private final Provider<Scheduler> ioSchedulerProvider;

  public NewsFeedRepositoryImpl_Factory(
      Provider<ChecklistRepository> checklistRepositoryProvider,
      Provider<UserGroupRepository> userGroupRepositoryProvider,
      Provider<BuildingRepository> buildingRepositoryProvider,
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<NewsFeedDatabaseService> newsfeedDatabaseServiceProvider,
      Provider<InspectionChecklistService> inspectionChecklistServiceProvider,
      Provider<Scheduler> mainSchedulerProvider,
      Provider<Scheduler> ioSchedulerProvider) {
    this.checklistRepositoryProvider = checklistRepositoryProvider;
    this.userGroupRepositoryProvider = userGroupRepositoryProvider;
    this.buildingRepositoryProvider = buildingRepositoryProvider;
    this.preferenceHelperProvider = preferenceHelperProvider;
    this.newsfeedDatabaseServiceProvider = newsfeedDatabaseServiceProvider;
    this.inspectionChecklistServiceProvider = inspectionChecklistServiceProvider;
    this.mainSchedulerProvider = mainSchedulerProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
  }

  /**
   * Every provider is resolved on each call; a scheduler or service is shared between repositories
   * only if its provider returns the same object each time.
   */
  @Override
  public NewsFeedRepositoryImpl get() {
    NewsFeedRepositoryImpl instance = newInstance();
    NewsFeedRepositoryImpl_MembersInjector.injectChecklistRepository(instance, checklistRepositoryProvider.get());
    NewsFeedRepositoryImpl_MembersInjector.injectUserGroupRepository(instance, userGroupRepositoryProvider.get());
    NewsFeedRepositoryImpl_MembersInjector.injectBuildingRepository(instance, buildingRepositoryProvider.get());
    NewsFeedRepositoryImpl_MembersInjector.injectPreferenceHelper(instance, preferenceHelperProvider.get());
    NewsFeedRepositoryImpl_MembersInjector.injectNewsfeedDatabaseService(instance, newsfeedDatabaseServiceProvider.get());
    NewsFeedRepositoryImpl_MembersInjector.injectInspectionChecklistService(instance, inspectionChecklistServiceProvider.get());
    // The main scheduler must go to the main setter and the io scheduler to the io setter, because
    // the types alone cannot catch a swap.
    NewsFeedRepositoryImpl_MembersInjector.injectMainScheduler(instance, mainSchedulerProvider.get());
    NewsFeedRepositoryImpl_MembersInjector.injectIoScheduler(instance, ioSchedulerProvider.get());
    return instance;
  }

  /**
   * Takes the providers in the same order as the constructor, so the main scheduler provider must
   * come before the io one.
   */
  public static NewsFeedRepositoryImpl_Factory create(
      Provider<ChecklistRepository> checklistRepositoryProvider,
      Provider<UserGroupRepository> userGroupRepositoryProvider,
      Provider<BuildingRepository> buildingRepositoryProvider,
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<NewsFeedDatabaseService> newsfeedDatabaseServiceProvider,
      Provider<InspectionChecklistService> inspectionChecklistServiceProvider,
      Provider<Scheduler> mainSchedulerProvider,
      Provider<Scheduler> ioSchedulerProvider) {
    return new NewsFeedRepositoryImpl_Factory(checklistRepositoryProvider, userGroupRepositoryProvider, buildingRepositoryProvider, preferenceHelperProvider, newsfeedDatabaseServiceProvider, inspectionChecklistServiceProvider, mainSchedulerProvider, ioSchedulerProvider);
  }

  /**
   * Returns an object with all eight dependency fields unset; it must be injected before use.
   */
  public static NewsFeedRepositoryImpl newInstance() {
    return new NewsFeedRepositoryImpl();
  }
}
