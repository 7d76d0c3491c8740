/*
 * Builds NewPropertyRepositoryImpl objects for Dagger. Each get() call constructs one object with
 * its no-argument constructor and then sets six fields through the static setters of
 * NewPropertyRepositoryImpl_MembersInjector, pulling each value from its matching Provider. The
 * providers are fixed at construction and shared by every get() call, so this factory holds no
 * other state.
 */
package com.norrerex.app.newproperty.repository;

import com.norrerex.app.core.domain.SchedulerProvider;
import com.norrerex.app.core.domain.building.BuildingRepository;
import com.norrerex.app.core.domain.usergroup.UserGroupRepository;
import com.norrerex.app.util.PreferenceHelper;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class NewPropertyRepositoryImpl_Factory implements Factory<NewPropertyRepositoryImpl> {
  private final Provider<SchedulerProvider> schedulerProvider;

  /**
   * Both this field and mainThreadSchedulerProvider supply a Scheduler, and only parameter
   * position tells them apart, so swapping those two constructor or create arguments still
   * compiles but gives the repository the wrong scheduler for each role.
   */
  private final Provider<Scheduler> ioSchedulerProvider;

  private final Provider<Scheduler> mainThreadSchedulerProvider;

  private final Provider<BuildingRepository> buildingRepositoryProvider;

  private final Provider<PreferenceHelper> preferenceHelperProvider;

  private final Provider<UserGroupRepository> userGroupRepositoryProvider;

  public NewPropertyRepositoryImpl_Factory(
      Provider<SchedulerProvider> schedulerProvider,
      Provider<Scheduler> ioSchedulerProvider,
      Provider<Scheduler> mainThreadSchedulerProvider,
      Provider<BuildingRepository> buildingRepositoryProvider,
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<UserGroupRepository> userGroupRepositoryProvider) {
    this.schedulerProvider = schedulerProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
    this.mainThreadSchedulerProvider = mainThreadSchedulerProvider;
    this.buildingRepositoryProvider = buildingRepositoryProvider;
    this.preferenceHelperProvider = preferenceHelperProvider;
    this.userGroupRepositoryProvider = userGroupRepositoryProvider;
  }

  @Override
  public NewPropertyRepositoryImpl get() {
    // The object comes out with all six fields unset and holds the provided values only after the
    // inject calls below, so code that calls newInstance() directly must set them itself.
    NewPropertyRepositoryImpl instance = newInstance();
    // Each provider is asked once per get() call, in field order; if any provider throws, the
    // partly filled instance is dropped and never returned.
    NewPropertyRepositoryImpl_MembersInjector.injectSchedulerProvider(instance, schedulerProvider.get());
    NewPropertyRepositoryImpl_MembersInjector.injectIoScheduler(instance, ioSchedulerProvider.get());
    NewPropertyRepositoryImpl_MembersInjector.injectMainThreadScheduler(instance, mainThreadSchedulerProvider.get());
    NewPropertyRepositoryImpl_MembersInjector.injectBuildingRepository(instance, buildingRepositoryProvider.get());
    NewPropertyRepositoryImpl_MembersInjector.injectPreferenceHelper(instance, preferenceHelperProvider.get());
    NewPropertyRepositoryImpl_MembersInjector.injectUserGroupRepository(instance, userGroupRepositoryProvider.get());
    return instance;
  }

  /**
   * Same as calling the constructor with the same six providers in the same order.
   */
  public static NewPropertyRepositoryImpl_Factory create(
      Provider<SchedulerProvider> schedulerProvider,
      Provider<Scheduler> ioSchedulerProvider,
      Provider<Scheduler> mainThreadSchedulerProvider,
      Provider<BuildingRepository> buildingRepositoryProvider,
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<UserGroupRepository> userGroupRepositoryProvider) {
    return new NewPropertyRepositoryImpl_Factory(schedulerProvider, ioSchedulerProvider, mainThreadSchedulerProvider, buildingRepositoryProvider, preferenceHelperProvider, userGroupRepositoryProvider);
  }

  public static NewPropertyRepositoryImpl newInstance() {
    return new NewPropertyRepositoryImpl();
  }
}
