/*
 * Builds the new-property dependency graph on top of a CoreComponent and injects
 * NewPropertyViewModel instances. The Builder insists on a CoreComponent and creates a default
 * module if none is given. initialize then chains the providers: five adapters that forward to the
 * core component, a factory for UserGroupRepositoryImpl, and two module bindings wrapped in
 * DoubleCheck. inject puts the cached repository and the core Resources into the view model. Every
 * view model injected by one component instance shares one NewPropertyRepository and one
 * UserGroupRepository, while a new component builds new ones.
 */
package com.norrerex.app.newproperty.di;

import com.norrerex.app.core.CoreComponent;
import com.norrerex.app.core.domain.SchedulerProvider;
import com.norrerex.app.core.domain.building.BuildingRepository;
import com.norrerex.app.core.domain.usergroup.UserGroupRepository;
import com.norrerex.app.core.domain.usergroup.UserGroupRepositoryImpl;
import com.norrerex.app.core.domain.usergroup.UserGroupRepositoryImpl_Factory;
import com.norrerex.app.newproperty.NewPropertyViewModel;
import com.norrerex.app.newproperty.NewPropertyViewModel_MembersInjector;
import com.norrerex.app.newproperty.repository.NewPropertyRepository;
import com.norrerex.app.newproperty.repository.NewPropertyRepositoryImpl;
import com.norrerex.app.newproperty.repository.NewPropertyRepositoryImpl_Factory;
import com.norrerex.app.util.PreferenceHelper;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class DaggerNewPropertyComponent implements NewPropertyComponent {
  /**
   * These five adapters hold no cache. Each get goes back to coreComponent.
   */
  private Provider<SchedulerProvider> schedulerProvider;

  private Provider<Scheduler> ioSchedulerProvider;

  private Provider<Scheduler> mainSchedulerProvider;

  private Provider<BuildingRepository> buildingRepositoryProvider;

  private Provider<PreferenceHelper> preferenceHelperProvider;

  private Provider<UserGroupRepositoryImpl> userGroupRepositoryImplProvider;

  /**
   * Cached through DoubleCheck, so NewPropertyRepositoryImpl and any later reader of this provider
   * see one UserGroupRepository per component.
   */
  private Provider<UserGroupRepository> provideUserGroupRepositoryProvider;

  private Provider<NewPropertyRepositoryImpl> newPropertyRepositoryImplProvider;

  private Provider<NewPropertyRepository> provideNewPropertyRepositoryProvider;

  /**
   * Kept as a field because injectNewPropertyViewModel asks it for Resources directly rather than
   * through a provider.
   */
  private final CoreComponent coreComponent;

  private DaggerNewPropertyComponent(NewPropertyModule newPropertyModuleParam,
      CoreComponent coreComponentParam) {
    this.coreComponent = coreComponentParam;
    initialize(newPropertyModuleParam, coreComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The order of these lines matters. Each create call receives the current value of the provider
   * fields passed to it, so a field used as an argument must be assigned on an earlier line.
   * Moving the preferenceHelper line below the UserGroupRepositoryImpl line, for example, would
   * hand that factory null.
   */
  private void initialize(final NewPropertyModule newPropertyModuleParam,
      final CoreComponent coreComponentParam) {
    this.schedulerProvider = new CoreComponentSchedulerProvider(coreComponentParam);
    this.ioSchedulerProvider = new CoreComponentIoSchedulerProvider(coreComponentParam);
    this.mainSchedulerProvider = new CoreComponentMainSchedulerProvider(coreComponentParam);
    this.buildingRepositoryProvider = new CoreComponentBuildingRepositoryProvider(coreComponentParam);
    this.preferenceHelperProvider = new CoreComponentPreferenceHelperProvider(coreComponentParam);
    // Unscoped on its own: each get builds a new UserGroupRepositoryImpl. In this class only the
    // DoubleCheck on the next line reads it, so one is made per component.
    this.userGroupRepositoryImplProvider = UserGroupRepositoryImpl_Factory.create(preferenceHelperProvider);
    this.provideUserGroupRepositoryProvider = DoubleCheck.provider(NewPropertyModule_ProvideUserGroupRepositoryFactory.create(newPropertyModuleParam, userGroupRepositoryImplProvider));
    // Also unscoped. The adapters it receives still go back to the core component whenever this
    // factory resolves them.
    this.newPropertyRepositoryImplProvider = NewPropertyRepositoryImpl_Factory.create(schedulerProvider, ioSchedulerProvider, mainSchedulerProvider, buildingRepositoryProvider, preferenceHelperProvider, provideUserGroupRepositoryProvider);
    // The first get builds the repository and stores it. Later calls return the stored instance,
    // and the unscoped factory above is not asked again.
    this.provideNewPropertyRepositoryProvider = DoubleCheck.provider(NewPropertyModule_ProvideNewPropertyRepositoryFactory.create(newPropertyModuleParam, newPropertyRepositoryImplProvider));
  }

  @Override
  public void inject(NewPropertyViewModel newPropertyViewModel) {
    injectNewPropertyViewModel(newPropertyViewModel);
  }

  private NewPropertyViewModel injectNewPropertyViewModel(
      NewPropertyViewModel instance) {
    NewPropertyViewModel_MembersInjector.injectRepository(instance, provideNewPropertyRepositoryProvider.get());
    // Resources come straight from the core component on every injection. A null from it throws
    // NullPointerException with this message instead of leaving the field empty.
    NewPropertyViewModel_MembersInjector.injectResources(instance, Preconditions.checkNotNull(coreComponent.resources(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  public static final class Builder {
    private NewPropertyModule newPropertyModule;

    private CoreComponent coreComponent;

    private Builder() {
    }

    public Builder newPropertyModule(NewPropertyModule newPropertyModule) {
      // A null is rejected at once. Leaving this call out is the way to get the default module.
      this.newPropertyModule = Preconditions.checkNotNull(newPropertyModule);
      return this;
    }

    public Builder coreComponent(CoreComponent coreComponent) {
      this.coreComponent = Preconditions.checkNotNull(coreComponent);
      return this;
    }

    public NewPropertyComponent build() {
      // The module is optional and replaced by a new one when unset. A missing CoreComponent makes
      // checkBuilderRequirement throw IllegalStateException naming that class.
      if (newPropertyModule == null) {
        this.newPropertyModule = new NewPropertyModule();
      }
      Preconditions.checkBuilderRequirement(coreComponent, CoreComponent.class);
      return new DaggerNewPropertyComponent(newPropertyModule, coreComponent);
    }
  }

  private static class CoreComponentBuildingRepositoryProvider implements Provider<BuildingRepository> {
    private final CoreComponent coreComponent;

    CoreComponentBuildingRepositoryProvider(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public BuildingRepository get() {
      // The null check runs on every get. A core component that returns null fails here with
      // NullPointerException rather than passing null on.
      return Preconditions.checkNotNull(coreComponent.buildingRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class CoreComponentIoSchedulerProvider implements Provider<Scheduler> {
    private final CoreComponent coreComponent;

    CoreComponentIoSchedulerProvider(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public Scheduler get() {
      return Preconditions.checkNotNull(coreComponent.ioScheduler(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class CoreComponentMainSchedulerProvider implements Provider<Scheduler> {
    private final CoreComponent coreComponent;

    CoreComponentMainSchedulerProvider(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public Scheduler get() {
      return Preconditions.checkNotNull(coreComponent.mainScheduler(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class CoreComponentPreferenceHelperProvider implements Provider<PreferenceHelper> {
    private final CoreComponent coreComponent;

    CoreComponentPreferenceHelperProvider(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public PreferenceHelper get() {
      return Preconditions.checkNotNull(coreComponent.preferenceHelper(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class CoreComponentSchedulerProvider implements Provider<SchedulerProvider> {
    private final CoreComponent coreComponent;

    CoreComponentSchedulerProvider(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public SchedulerProvider get() {
      return Preconditions.checkNotNull(coreComponent.schedulerProvider(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
