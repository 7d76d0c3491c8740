package com.norrerex.app.auth.di;

import com.norrerex.app.auth.AuthViewModel;
import com.norrerex.app.auth.AuthViewModel_MembersInjector;
import com.norrerex.app.auth.repository.AuthRepository;
import com.norrerex.app.auth.repository.AuthRepositoryImpl;
import com.norrerex.app.auth.repository.AuthRepositoryImpl_Factory;
import com.norrerex.app.core.CoreComponent;
import com.norrerex.app.core.RemoteConfiguration;
import com.norrerex.app.core.network.api.AuthenticationNetworkServiceImpl;
import com.norrerex.app.core.network.api.AuthenticationNetworkServiceImpl_Factory;
import com.norrerex.app.login.data.LoginCacheService;
import com.norrerex.app.login.data.LoginCacheService_Factory;
import com.norrerex.app.login.domain.FirebaseAuthService;
import com.norrerex.app.util.PreferenceHelper;
import com.google.firebase.auth.FirebaseAuth;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Auth dependency graph. Everything except the module's repository binding is fetched from the
 * parent CoreComponent.
 */
public final class DaggerAuthComponent implements AuthComponent {
  private Provider<PreferenceHelper> preferenceHelperProvider;

  private Provider<FirebaseAuth> authProvider;

  private Provider<String> appIdSyncProvider;

  private Provider<LoginCacheService> loginCacheServiceProvider;

  private Provider<String> appVersionProvider;

  private Provider<AuthenticationNetworkServiceImpl> authenticationNetworkServiceImplProvider;

  private Provider<FirebaseAuthService> firebaseAuthServiceProvider;

  private Provider<RemoteConfiguration> remoteConfigurationProvider;

  private Provider<AuthRepositoryImpl> authRepositoryImplProvider;

  private Provider<AuthRepository> provideAuthRepositoryProvider;

  private final CoreComponent coreComponent;

  private DaggerAuthComponent(AuthModule authModuleParam, CoreComponent coreComponentParam) {
    coreComponent = coreComponentParam;
    initialize(authModuleParam, coreComponentParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AuthModule authModuleParam,
      final CoreComponent coreComponentParam) {
    // Assigned in dependency order: each factory captures the provider objects passed to it, so
    // moving a line above the providers it uses would hand it null.
    this.preferenceHelperProvider = new com_norrerex_app_core_CoreComponent_preferenceHelper(coreComponentParam);
    this.authProvider = new com_norrerex_app_core_CoreComponent_auth(coreComponentParam);
    this.appIdSyncProvider = new com_norrerex_app_core_CoreComponent_appIdSync(coreComponentParam);
    this.loginCacheServiceProvider = LoginCacheService_Factory.create(preferenceHelperProvider, authProvider, appIdSyncProvider);
    this.appVersionProvider = new com_norrerex_app_core_CoreComponent_appVersion(coreComponentParam);
    this.authenticationNetworkServiceImplProvider = AuthenticationNetworkServiceImpl_Factory.create(preferenceHelperProvider, loginCacheServiceProvider, appVersionProvider);
    this.firebaseAuthServiceProvider = new com_norrerex_app_core_CoreComponent_firebaseAuthService(coreComponentParam);
    this.remoteConfigurationProvider = new com_norrerex_app_core_CoreComponent_remoteConfiguration(coreComponentParam);
    this.authRepositoryImplProvider = AuthRepositoryImpl_Factory.create(authenticationNetworkServiceImplProvider, loginCacheServiceProvider, preferenceHelperProvider, firebaseAuthServiceProvider, remoteConfigurationProvider);
    // Only the repository is wrapped in DoubleCheck, so one AuthRepository is built per component
    // and shared by every inject call. The other providers fetch or create on each get().
    this.provideAuthRepositoryProvider = DoubleCheck.provider(AuthModule_ProvideAuthRepositoryFactory.create(authModuleParam, authRepositoryImplProvider));
  }

  @Override
  public void inject(AuthViewModel viewModel) {
    injectAuthViewModel(viewModel);
  }

  private AuthViewModel injectAuthViewModel(AuthViewModel instance) {
    AuthViewModel_MembersInjector.injectRepository(instance, provideAuthRepositoryProvider.get());
    // ZendeskService is fetched from the core component on every injection and is not cached here.
    AuthViewModel_MembersInjector.injectZendeskService(instance, Preconditions.checkNotNull(coreComponent.zendeskService(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  public static final class Builder {
    private AuthModule authModule;

    private CoreComponent coreComponent;

    private Builder() {
    }

    public Builder authModule(AuthModule authModule) {
      // A null argument throws NullPointerException immediately rather than at build time.
      this.authModule = Preconditions.checkNotNull(authModule);
      return this;
    }

    public Builder coreComponent(CoreComponent coreComponent) {
      this.coreComponent = Preconditions.checkNotNull(coreComponent);
      return this;
    }

    public AuthComponent build() {
      // AuthModule is optional and defaults to a new instance. CoreComponent is required, and
      // build throws IllegalStateException without it.
      if (authModule == null) {
        this.authModule = new AuthModule();
      }
      Preconditions.checkBuilderRequirement(coreComponent, CoreComponent.class);
      return new DaggerAuthComponent(authModule, coreComponent);
    }
  }

  /**
   * This adapter and the ones below forward get() to the matching CoreComponent method on every
   * call, with no caching. A null result becomes a NullPointerException with the message shown.
   */
  private static class com_norrerex_app_core_CoreComponent_remoteConfiguration implements Provider<RemoteConfiguration> {
    private final CoreComponent coreComponent;

    com_norrerex_app_core_CoreComponent_remoteConfiguration(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public RemoteConfiguration get() {
      return Preconditions.checkNotNull(coreComponent.remoteConfiguration(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class com_norrerex_app_core_CoreComponent_firebaseAuthService implements Provider<FirebaseAuthService> {
    private final CoreComponent coreComponent;

    com_norrerex_app_core_CoreComponent_firebaseAuthService(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public FirebaseAuthService get() {
      return Preconditions.checkNotNull(coreComponent.firebaseAuthService(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class com_norrerex_app_core_CoreComponent_appVersion implements Provider<String> {
    private final CoreComponent coreComponent;

    com_norrerex_app_core_CoreComponent_appVersion(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public String get() {
      return Preconditions.checkNotNull(coreComponent.appVersion(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class com_norrerex_app_core_CoreComponent_appIdSync implements Provider<String> {
    private final CoreComponent coreComponent;

    com_norrerex_app_core_CoreComponent_appIdSync(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public String get() {
      return Preconditions.checkNotNull(coreComponent.appIdSync(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class com_norrerex_app_core_CoreComponent_auth implements Provider<FirebaseAuth> {
    private final CoreComponent coreComponent;

    com_norrerex_app_core_CoreComponent_auth(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public FirebaseAuth get() {
      return Preconditions.checkNotNull(coreComponent.auth(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class com_norrerex_app_core_CoreComponent_preferenceHelper implements Provider<PreferenceHelper> {
    private final CoreComponent coreComponent;

    com_norrerex_app_core_CoreComponent_preferenceHelper(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public PreferenceHelper get() {
      return Preconditions.checkNotNull(coreComponent.preferenceHelper(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
