/*
 * Supplies NewInspectionViewModel with its repository. Each inject call builds a new
 * UserGroupRepositoryImpl and a new NewInspectionRepositoryImpl, fills their fields with services
 * from CoreComponent, and passes each through NewInspectionModule's provide method. The result is
 * then assigned to the view model. Nothing is cached, so two inject calls give two separate
 * repository graphs. Instances are made through Builder, where a CoreComponent is required and the
 * module falls back to a new NewInspectionModule.
 */
package com.norrerex.app.newinspection;

import com.norrerex.app.core.CoreComponent;
import com.norrerex.app.core.domain.usergroup.UserGroupRepository;
import com.norrerex.app.core.domain.usergroup.UserGroupRepositoryImpl;
import com.norrerex.app.core.domain.usergroup.UserGroupRepositoryImpl_Factory;
import com.norrerex.app.core.domain.usergroup.UserGroupRepositoryImpl_MembersInjector;
import com.norrerex.app.newinspection.repository.NewInspectionRepository;
import com.norrerex.app.newinspection.repository.NewInspectionRepositoryImpl;
import com.norrerex.app.newinspection.repository.NewInspectionRepositoryImpl_Factory;
import com.norrerex.app.newinspection.repository.NewInspectionRepositoryImpl_MembersInjector;

import dagger.internal.Preconditions;

public final class DaggerNewInspectionComponent implements NewInspectionComponent {
  private final NewInspectionModule newInspectionModule;

  private final CoreComponent coreComponent;

  private DaggerNewInspectionComponent(NewInspectionModule newInspectionModuleParam, CoreComponent coreComponentParam) {
    this.coreComponent = coreComponentParam;
    this.newInspectionModule = newInspectionModuleParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Creates a new instance on every call and sets its preference helper before the module sees it.
   */
  private UserGroupRepositoryImpl getUserGroupRepositoryImpl() {
    return injectUserGroupRepositoryImpl(UserGroupRepositoryImpl_Factory.newInstance());
  }

  /**
   * Returns whatever the module's provide method gives back for the impl just built; a null result
   * throws NullPointerException.
   */
  private UserGroupRepository getUserGroupRepository() {
    return NewInspectionModule_ProvideUserGroupRepository$app_releaseFactory.provideUserGroupRepository$app_release(newInspectionModule, getUserGroupRepositoryImpl());
  }

  private NewInspectionRepositoryImpl getNewInspectionRepositoryImpl() {
    return injectNewInspectionRepositoryImpl(NewInspectionRepositoryImpl_Factory.newInstance());
  }

  /**
   * Builds the whole chain fresh: a new impl, whose fields include its own new user group
   * repository, then passed through the module.
   */
  private NewInspectionRepository getNewInspectionRepository() {
    return NewInspectionModule_ProvideNewInspectionRepository$app_releaseFactory.provideNewInspectionRepository$app_release(newInspectionModule, getNewInspectionRepositoryImpl());
  }

  /**
   * The only entry point. Nothing is returned, and any null from CoreComponent surfaces here as
   * NullPointerException.
   */
  @Override
  public void inject(NewInspectionViewModel viewModel) {
    injectNewInspectionViewModel(viewModel);
  }

  private UserGroupRepositoryImpl injectUserGroupRepositoryImpl(
      UserGroupRepositoryImpl instance) {
    // If CoreComponent returns null, checkNotNull throws NullPointerException with the given
    // message instead of storing null.
    UserGroupRepositoryImpl_MembersInjector.injectPreferenceHelper(instance, Preconditions.checkNotNull(coreComponent.preferenceHelper(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private NewInspectionRepositoryImpl injectNewInspectionRepositoryImpl(
      NewInspectionRepositoryImpl instance) {
    // Six fields are set in turn, and each is checked against null as above. The preference helper
    // is asked for again here, apart from the one given to the user group repository, so whether
    // both get the same object depends on CoreComponent.
    NewInspectionRepositoryImpl_MembersInjector.injectChecklistRepository(instance, Preconditions.checkNotNull(coreComponent.checklistRepository(), "Cannot return null from a non-@Nullable component method"));
    // This is not taken from CoreComponent; it is a user group repository built just for this
    // impl.
    NewInspectionRepositoryImpl_MembersInjector.injectUserGroupRepository(instance, getUserGroupRepository());
    NewInspectionRepositoryImpl_MembersInjector.injectBuildingRepository(instance, Preconditions.checkNotNull(coreComponent.buildingRepository(), "Cannot return null from a non-@Nullable component method"));
    NewInspectionRepositoryImpl_MembersInjector.injectInspectionChecklistService(instance, Preconditions.checkNotNull(coreComponent.inspectionChecklistService(), "Cannot return null from a non-@Nullable component method"));
    NewInspectionRepositoryImpl_MembersInjector.injectInspectionRepository(instance, Preconditions.checkNotNull(coreComponent.inspectionRepository(), "Cannot return null from a non-@Nullable component method"));
    NewInspectionRepositoryImpl_MembersInjector.injectPreferenceHelper(instance, Preconditions.checkNotNull(coreComponent.preferenceHelper(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private NewInspectionViewModel injectNewInspectionViewModel(NewInspectionViewModel instance) {
    NewInspectionViewModel_MembersInjector.injectRepository(instance, getNewInspectionRepository());
    return instance;
  }

  /**
   * Collects the module and the CoreComponent; each setter rejects null at once and returns the
   * builder for chaining.
   */
  public static final class Builder {
    private NewInspectionModule newInspectionModule;

    private CoreComponent coreComponent;

    private Builder() {
    }

    public Builder newInspectionModule(NewInspectionModule newInspectionModule) {
      this.newInspectionModule = Preconditions.checkNotNull(newInspectionModule);
      return this;
    }

    public Builder coreComponent(CoreComponent coreComponent) {
      this.coreComponent = Preconditions.checkNotNull(coreComponent);
      return this;
    }

    public NewInspectionComponent build() {
      // A module is optional because it can be built with no arguments.
      if (newInspectionModule == null) {
        this.newInspectionModule = new NewInspectionModule();
      }
      // Throws IllegalStateException if coreComponent was never set, since every injection above
      // reads from it.
      Preconditions.checkBuilderRequirement(coreComponent, CoreComponent.class);
      return new DaggerNewInspectionComponent(newInspectionModule, coreComponent);
    }
  }
}
