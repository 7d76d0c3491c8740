/*
 * Fills the dependency fields of a NewsFeedRepositoryImpl that was built elsewhere, using Dagger
 * member injection. create and the constructor only store the eight Providers, and nothing is
 * resolved until injectMembers runs. injectMembers calls get() on each provider and hands each
 * result to a static setter. The setters write the target's fields directly, so those fields must
 * be visible from this package. The setters can also be called one at a time with explicit values.
 */
package com.norrerex.app.newsfeed.repository;

import com.norrerex.app.core.domain.building.BuildingRepository;
import com.norrerex.app.core.domain.checklist.ChecklistRepository;
import com.norrerex.app.core.domain.usergroup.UserGroupRepository;
import com.norrerex.app.newsfeed.data.NewsFeedDatabaseService;
import com.norrerex.app.service.InspectionChecklistService;
import com.norrerex.app.util.PreferenceHelper;

import dagger.MembersInjector;

import io.reactivex.Scheduler;

import javax.inject.Named;
import javax.inject.Provider;

public final class NewsFeedRepositoryImpl_MembersInjector implements MembersInjector<NewsFeedRepositoryImpl> {
  /**
   * There is one provider per dependency, and each is queried again on every injectMembers call.
   * Whether two repositories share a dependency therefore depends on how that provider is bound.
   */
  private final Provider<ChecklistRepository> checklistRepositoryProvider;

  private final Provider<UserGroupRepository> userGroupRepositoryProvider;

  private final Provider<BuildingRepository> buildingRepositoryProvider;

  private final Provider<PreferenceHelper> preferenceHelperProvider;

  private final Provider<NewsFeedDatabaseService> newsfeedDatabaseServiceProvider;

  private final Provider<InspectionChecklistService> inspectionChecklistServiceProvider;

  /**
   * Both schedulers have the type Scheduler, so only their position and the mainScheduler and
   * ioScheduler qualifiers keep them apart. Swapping the two arguments would still compile and
   * would hand the repository the wrong threads.
   */
  private final Provider<Scheduler> mainSchedulerProvider;

  private final Provider<Scheduler> ioSchedulerProvider;

  public NewsFeedRepositoryImpl_MembersInjector(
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
   * Takes the providers in the same order as the constructor and resolves none of them.
   */
  public static MembersInjector<NewsFeedRepositoryImpl> create(
      Provider<ChecklistRepository> checklistRepositoryProvider,
      Provider<UserGroupRepository> userGroupRepositoryProvider,
      Provider<BuildingRepository> buildingRepositoryProvider,
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<NewsFeedDatabaseService> newsfeedDatabaseServiceProvider,
      Provider<InspectionChecklistService> inspectionChecklistServiceProvider,
      Provider<Scheduler> mainSchedulerProvider,
      Provider<Scheduler> ioSchedulerProvider) {
    return new NewsFeedRepositoryImpl_MembersInjector(checklistRepositoryProvider, userGroupRepositoryProvider, buildingRepositoryProvider, preferenceHelperProvider, newsfeedDatabaseServiceProvider, inspectionChecklistServiceProvider, mainSchedulerProvider, ioSchedulerProvider);
  }

  /**
   * Resolves and assigns the dependencies in this fixed order. If a provider's get() throws, the
   * fields before it are already written and the fields after it stay unset.
   */
  @Override
  public void injectMembers(NewsFeedRepositoryImpl instance) {
    injectChecklistRepository(instance, checklistRepositoryProvider.get());
    injectUserGroupRepository(instance, userGroupRepositoryProvider.get());
    injectBuildingRepository(instance, buildingRepositoryProvider.get());
    injectPreferenceHelper(instance, preferenceHelperProvider.get());
    injectNewsfeedDatabaseService(instance, newsfeedDatabaseServiceProvider.get());
    injectInspectionChecklistService(instance, inspectionChecklistServiceProvider.get());
    injectMainScheduler(instance, mainSchedulerProvider.get());
    injectIoScheduler(instance, ioSchedulerProvider.get());
  }

  /**
   * Assigns straight to the field with no null check, so passing null leaves the repository with
   * no checklist repository.
   */
  public static void injectChecklistRepository(NewsFeedRepositoryImpl instance,
      ChecklistRepository checklistRepository) {
    instance.checklistRepository = checklistRepository;
  }

  public static void injectUserGroupRepository(NewsFeedRepositoryImpl instance,
      UserGroupRepository userGroupRepository) {
    instance.userGroupRepository = userGroupRepository;
  }

  public static void injectBuildingRepository(NewsFeedRepositoryImpl instance,
      BuildingRepository buildingRepository) {
    instance.buildingRepository = buildingRepository;
  }

  public static void injectPreferenceHelper(NewsFeedRepositoryImpl instance,
      PreferenceHelper preferenceHelper) {
    instance.preferenceHelper = preferenceHelper;
  }

  public static void injectNewsfeedDatabaseService(NewsFeedRepositoryImpl instance,
      NewsFeedDatabaseService newsfeedDatabaseService) {
    instance.newsfeedDatabaseService = newsfeedDatabaseService;
  }

  public static void injectInspectionChecklistService(NewsFeedRepositoryImpl instance,
      InspectionChecklistService inspectionChecklistService) {
    instance.inspectionChecklistService = inspectionChecklistService;
  }

  /**
   * The qualifier on this setter names which Scheduler binding the field expects; the assignment
   * itself is a plain write.
   */
  @Named("mainScheduler")
  public static void injectMainScheduler(NewsFeedRepositoryImpl instance,
      Scheduler mainScheduler) {
    instance.mainScheduler = mainScheduler;
  }

  /**
   * Works like the main scheduler setter, but with the ioScheduler qualifier.
   */
  @Named("ioScheduler")
  public static void injectIoScheduler(NewsFeedRepositoryImpl instance, Scheduler ioScheduler) {
    instance.ioScheduler = ioScheduler;
  }
}
