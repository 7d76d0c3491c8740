/*
 * Wires a ChangeServerViewModel to its repository. inject() builds a new
 * ChangeServerRepositoryImpl and sets its PreferenceHelper from the CoreComponent. It then passes
 * the impl through ChangeServerModule to get the ChangeServerRepository, which it stores in the
 * view model. Nothing is cached, so each inject call creates a separate repository. Instances come
 * only from Builder, which requires a CoreComponent and creates a default module if none was
 * given.
 */
package com.norrerex.app.changeserver.di;

import com.norrerex.app.changeserver.ChangeServerViewModel;
import com.norrerex.app.changeserver.ChangeServerViewModel_MembersInjector;
import com.norrerex.app.changeserver.repository.ChangeServerRepository;
import com.norrerex.app.changeserver.repository.ChangeServerRepositoryImpl;
import com.norrerex.app.changeserver.repository.ChangeServerRepositoryImpl_Factory;
import com.norrerex.app.changeserver.repository.ChangeServerRepositoryImpl_MembersInjector;
import com.norrerex.app.core.CoreComponent;

import dagger.internal.Preconditions;

public final class DaggerChangeServerComponent implements ChangeServerComponent {
  private final CoreComponent coreComponent;

  private final ChangeServerModule changeServerModule;

  private DaggerChangeServerComponent(ChangeServerModule changeServerModuleParam,
      CoreComponent coreComponentParam) {
    this.coreComponent = coreComponentParam;
    this.changeServerModule = changeServerModuleParam;

  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Makes a bare impl through the factory's newInstance and fills its field here, rather than
   * using a factory object with providers.
   */
  private ChangeServerRepositoryImpl getChangeServerRepositoryImpl() {
    return injectChangeServerRepositoryImpl(ChangeServerRepositoryImpl_Factory.newInstance());
  }

  private ChangeServerRepository getChangeServerRepository() {
    // The module receives the freshly injected impl and decides which ChangeServerRepository the
    // view model gets.
    return ChangeServerModule_ProvideChangeServerRepository$app_releaseFactory.provideChangeServerRepository$app_release(changeServerModule, getChangeServerRepositoryImpl());
  }

  @Override
  public void inject(ChangeServerViewModel viewModel) {
    injectChangeServerViewModel(viewModel);
  }

  private ChangeServerRepositoryImpl injectChangeServerRepositoryImpl(
      ChangeServerRepositoryImpl instance) {
    // The PreferenceHelper is read from coreComponent on every call. A null result throws a
    // NullPointerException here rather than being stored.
    ChangeServerRepositoryImpl_MembersInjector.injectPreferenceHelper(instance, Preconditions.checkNotNull(coreComponent.preferenceHelper(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private ChangeServerViewModel injectChangeServerViewModel(ChangeServerViewModel instance) {
    ChangeServerViewModel_MembersInjector.injectRepository(instance, getChangeServerRepository());
    return instance;
  }

  public static final class Builder {
    private ChangeServerModule changeServerModule;

    private CoreComponent coreComponent;

    private Builder() {
    }

    public Builder changeServerModule(ChangeServerModule changeServerModule) {
      // Passing null throws at once, not at build().
      this.changeServerModule = Preconditions.checkNotNull(changeServerModule);
      return this;
    }

    public Builder coreComponent(CoreComponent coreComponent) {
      this.coreComponent = Preconditions.checkNotNull(coreComponent);
      return this;
    }

    public ChangeServerComponent build() {
      // The module is optional: an unset module is replaced by a new ChangeServerModule. build()
      // therefore fails only when coreComponent was never set.
      if (changeServerModule == null) {
        changeServerModule = new ChangeServerModule();
      }
      // Throws IllegalStateException naming CoreComponent when coreComponent() was not called
      // before build().
      Preconditions.checkBuilderRequirement(coreComponent, CoreComponent.class);
      return new DaggerChangeServerComponent(changeServerModule, coreComponent);
    }
  }
}
