/*
 * Fills the dependency fields of an existing NewPropertyRepositoryImpl. injectMembers reads one
 * value from each of six providers and hands it to a static setter that writes straight into the
 * matching field. NewPropertyRepositoryImpl_Factory.get reuses the same static setters, so both
 * paths set fields the same way. Because the setters assign the fields from another class, those
 * fields on NewPropertyRepositoryImpl cannot be private.
 */
package com.norrerex.app.newproperty.repository;

import com.norrerex.app.core.domain.SchedulerProvider;
import com.norrerex.app.core.domain.building.BuildingRepository;
import com.norrerex.app.core.domain.usergroup.UserGroupRepository;
import com.norrerex.app.util.PreferenceHelper;

import dagger.MembersInjector;

import io.reactivex.Scheduler;

import javax.inject.Named;
import javax.inject.Provider;

public final class NewPropertyRepositoryImpl_MembersInjector implements MembersInjector<NewPropertyRepositoryImpl> {
  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<Scheduler> ioSchedulerProvider;

  private final Provider<Scheduler> mainThreadSchedulerProvider;

  private final Provider<BuildingRepository> buildingRepositoryProvider;

  private final Provider<PreferenceHelper> preferenceHelperProvider;

  private final Provider<UserGroupRepository> userGroupRepositoryProvider;

  /**
   * Only keeps the providers; nothing is fetched from them until injectMembers runs.
   */
  public NewPropertyRepositoryImpl_MembersInjector(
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

  /**
   * Returns the injector typed as the MembersInjector interface, built from the same six providers
   * in constructor order.
   */
  public static MembersInjector<NewPropertyRepositoryImpl> create(
      Provider<SchedulerProvider> schedulerProvider,
      Provider<Scheduler> ioSchedulerProvider,
      Provider<Scheduler> mainThreadSchedulerProvider,
      Provider<BuildingRepository> buildingRepositoryProvider,
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<UserGroupRepository> userGroupRepositoryProvider) {
    return new NewPropertyRepositoryImpl_MembersInjector(schedulerProvider, ioSchedulerProvider, mainThreadSchedulerProvider, buildingRepositoryProvider, preferenceHelperProvider, userGroupRepositoryProvider);
  }

  @Override
  public void injectMembers(NewPropertyRepositoryImpl instance) {
    // Fields are written in declaration order with one provider call each; a second injectMembers
    // call on the same instance overwrites all six with whatever the providers return then.
    injectSchedulerProvider(instance, schedulerProvider.get());
    injectIoScheduler(instance, ioSchedulerProvider.get());
    injectMainThreadScheduler(instance, mainThreadSchedulerProvider.get());
    injectBuildingRepository(instance, buildingRepositoryProvider.get());
    injectPreferenceHelper(instance, preferenceHelperProvider.get());
    injectUserGroupRepository(instance, userGroupRepositoryProvider.get());
  }

  /**
   * Plain field write with no null check, so passing null leaves the field null.
   */
  public static void injectSchedulerProvider(NewPropertyRepositoryImpl instance,
      SchedulerProvider schedulerProvider) {
    instance.schedulerProvider = schedulerProvider;
  }

  /**
   * The ioScheduler qualifier marks which Scheduler binding this slot takes, and it must differ
   * from the one on injectMainThreadScheduler because both setters take the same Scheduler type.
   */
  @Named("ioScheduler")
  public static void injectIoScheduler(NewPropertyRepositoryImpl instance, Scheduler ioScheduler) {
    instance.ioScheduler = ioScheduler;
  }

  /**
   * Counterpart of injectIoScheduler with the mainScheduler qualifier; it fills the
   * mainThreadScheduler field, whose name differs from the qualifier.
   */
  @Named("mainScheduler")
  public static void injectMainThreadScheduler(NewPropertyRepositoryImpl instance,
      Scheduler mainThreadScheduler) {
    instance.mainThreadScheduler = mainThreadScheduler;
  }

  public static void injectBuildingRepository(NewPropertyRepositoryImpl instance,
      BuildingRepository buildingRepository) {
    instance.buildingRepository = buildingRepository;
  }

  public static void injectPreferenceHelper(NewPropertyRepositoryImpl instance,
      PreferenceHelper preferenceHelper) {
    instance.preferenceHelper = preferenceHelper;
  }

  public static void injectUserGroupRepository(NewPropertyRepositoryImpl instance,
      UserGroupRepository userGroupRepository) {
    instance.userGroupRepository = userGroupRepository;
  }
}
