/*
 * Wires the splash screen's dependencies. A Builder collects an optional SplashModule and a
 * required CoreComponent, and initialize turns them into a chain of providers. The seven leaf
 * providers delegate to CoreComponent getters; LoginCacheService and SplashRepositoryImpl are
 * built by their factories from those leaves. The SplashRepository binding is wrapped so it is
 * created once per component. inject then writes that repository into a SplashViewModel, and the
 * CoreComponent getters run only when a provider's get is reached.
 */
package com.norrerex.app.splash.di;

import com.norrerex.app.core.CoreComponent;
import com.norrerex.app.core.domain.building.BuildingRepository;
import com.norrerex.app.core.domain.checklist.ChecklistRepository;
import com.norrerex.app.core.domain.inspection.InspectionRepository;
import com.norrerex.app.login.data.LoginCacheService;
import com.norrerex.app.login.data.LoginCacheService_Factory;
import com.norrerex.app.service.InspectionChecklistService;
import com.norrerex.app.splash.SplashViewModel;
import com.norrerex.app.splash.SplashViewModel_MembersInjector;
import com.norrerex.app.splash.repository.SplashRepository;
import com.norrerex.app.splash.repository.SplashRepositoryImpl;
import com.norrerex.app.splash.repository.SplashRepositoryImpl_Factory;
import com.norrerex.app.util.PreferenceHelper;
import com.google.firebase.auth.FirebaseAuth;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerSplashComponent implements SplashComponent {
  /**
   * Each provider field is assigned once in initialize; only provideSplashRepositoryProvider is
   * read by inject, and the others feed into it.
   */
  private Provider<PreferenceHelper> preferenceHelperProvider;

  private Provider<FirebaseAuth> authProvider;

  private Provider<String> appIdSyncProvider;

  private Provider<LoginCacheService> loginCacheServiceProvider;

  private Provider<InspectionChecklistService> inspectionChecklistServiceProvider;

  private Provider<BuildingRepository> buildingRepositoryProvider;

  private Provider<ChecklistRepository> checklistRepositoryProvider;

  private Provider<InspectionRepository> inspectionRepositoryProvider;

  private Provider<SplashRepositoryImpl> splashRepositoryImplProvider;

  private Provider<SplashRepository> provideSplashRepositoryProvider;

  /**
   * Private, so instances come only from Builder.build, which has already checked the
   * CoreComponent.
   */
  private DaggerSplashComponent(SplashModule splashModuleParam,
      CoreComponent coreComponentParam) {
    initialize(splashModuleParam, coreComponentParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final SplashModule splashModuleParam,
      final CoreComponent coreComponentParam) {
    this.preferenceHelperProvider = new PreferenceHelperProvider(coreComponentParam);
    this.authProvider = new AuthProvider(coreComponentParam);
    this.appIdSyncProvider = new AppIdSyncProvider(coreComponentParam);
    // Order matters: the three providers passed here must already be assigned, since the field
    // values are copied into the factory at this point and a null would be captured.
    this.loginCacheServiceProvider = LoginCacheService_Factory.create(
        this.preferenceHelperProvider, this.authProvider, this.appIdSyncProvider);
    this.inspectionChecklistServiceProvider = new InspectionChecklistServiceProvider(coreComponentParam);
    this.buildingRepositoryProvider = new BuildingRepositoryProvider(coreComponentParam);
    this.checklistRepositoryProvider = new ChecklistRepositoryProvider(coreComponentParam);
    this.inspectionRepositoryProvider = new InspectionRepositoryProvider(coreComponentParam);
    // The same preferenceHelperProvider also goes to LoginCacheService; it is not memoized, so
    // each get calls coreComponent.preferenceHelper() again.
    this.splashRepositoryImplProvider = SplashRepositoryImpl_Factory.create(
        loginCacheServiceProvider,
        inspectionChecklistServiceProvider,
        buildingRepositoryProvider,
        checklistRepositoryProvider,
        inspectionRepositoryProvider,
        preferenceHelperProvider);
    // DoubleCheck memoizes: the first get runs the module method, and every later get returns that
    // same repository, so all view models injected by this component share it.
    this.provideSplashRepositoryProvider = DoubleCheck.provider(SplashModule_ProvideSplashRepositoryFactory.create(splashModuleParam, splashRepositoryImplProvider));
  }

  @Override
  public void inject(SplashViewModel viewModel) {
    injectSplashViewModel(viewModel);
  }

  private SplashViewModel injectSplashViewModel(SplashViewModel instance) {
    // Every inject call reuses the memoized repository from the provider above.
    SplashViewModel_MembersInjector.injectRepository(instance, provideSplashRepositoryProvider.get());
    return instance;
  }

  /**
   * Setters reject null with checkNotNull, may be called in any order, and the last call wins.
   */
  public static final class Builder {
    private SplashModule splashModule;

    private CoreComponent coreComponent;

    private Builder() {
    }

    public Builder splashModule(SplashModule splashModule) {
      this.splashModule = Preconditions.checkNotNull(splashModule);
      return this;
    }

    public Builder coreComponent(CoreComponent coreComponent) {
      this.coreComponent = Preconditions.checkNotNull(coreComponent);
      return this;
    }

    public SplashComponent build() {
      // SplashModule is optional; a default instance is created when none was supplied.
      if (splashModule == null) {
        this.splashModule = new SplashModule();
      }
      // CoreComponent is mandatory; build throws IllegalStateException if it was never set.
      Preconditions.checkBuilderRequirement(coreComponent, CoreComponent.class);
      return new DaggerSplashComponent(splashModule, coreComponent);
    }
  }

  /**
   * Adapts one CoreComponent getter into a Provider: get calls the getter each time and throws
   * NullPointerException with this message on a null result. The six classes below follow the same
   * pattern.
   */
  private static class InspectionRepositoryProvider implements Provider<InspectionRepository> {
    private final CoreComponent coreComponent;

    InspectionRepositoryProvider(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public InspectionRepository get() {
      return Preconditions.checkNotNull(coreComponent.inspectionRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ChecklistRepositoryProvider implements Provider<ChecklistRepository> {
    private final CoreComponent coreComponent;

    ChecklistRepositoryProvider(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public ChecklistRepository get() {
      return Preconditions.checkNotNull(coreComponent.checklistRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class BuildingRepositoryProvider implements Provider<BuildingRepository> {
    private final CoreComponent coreComponent;

    BuildingRepositoryProvider(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public BuildingRepository get() {
      return Preconditions.checkNotNull(coreComponent.buildingRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class InspectionChecklistServiceProvider implements Provider<InspectionChecklistService> {
    private final CoreComponent coreComponent;

    InspectionChecklistServiceProvider(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public InspectionChecklistService get() {
      return Preconditions.checkNotNull(coreComponent.inspectionChecklistService(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the plain String passed to LoginCacheService as its third argument.
   */
  private static class AppIdSyncProvider implements Provider<String> {
    private final CoreComponent coreComponent;

    AppIdSyncProvider(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public String get() {
      return Preconditions.checkNotNull(coreComponent.appIdSync(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AuthProvider implements Provider<FirebaseAuth> {
    private final CoreComponent coreComponent;

    AuthProvider(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public FirebaseAuth get() {
      return Preconditions.checkNotNull(coreComponent.auth(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class PreferenceHelperProvider implements Provider<PreferenceHelper> {
    private final CoreComponent coreComponent;

    PreferenceHelperProvider(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public PreferenceHelper get() {
      return Preconditions.checkNotNull(coreComponent.preferenceHelper(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
