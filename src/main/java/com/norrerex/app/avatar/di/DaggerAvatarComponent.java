/*
 * Wires the avatar feature's object graph and injects the result into AvatarViewModel. Values
 * owned by CoreComponent are reached through small adapter providers, and feature objects are
 * built by factories chained on top of them. The Builder must receive a CoreComponent before
 * build(), while AvatarModule is optional and defaults to a new instance. initialize creates every
 * provider once, in dependency order. The S3 utility and the AvatarRepository are wrapped in
 * DoubleCheck, so each is made at most once per component, while the rest build or fetch a fresh
 * value on each request.
 */
package com.norrerex.app.avatar.di;

import android.content.Context;

import com.norrerex.app.avatar.AvatarViewModel;
import com.norrerex.app.avatar.AvatarViewModel_MembersInjector;
import com.norrerex.app.avatar.repository.AvatarRepository;
import com.norrerex.app.avatar.repository.AvatarRepositoryImpl;
import com.norrerex.app.avatar.repository.AvatarRepositoryImpl_Factory;
import com.norrerex.app.core.CoreComponent;
import com.norrerex.app.core.domain.SchedulerProvider;
import com.norrerex.app.login.data.LoginCacheService;
import com.norrerex.app.login.data.LoginCacheService_Factory;
import com.norrerex.app.synchronization.data.UploadService;
import com.norrerex.app.synchronization.data.UploadService_Factory;
import com.norrerex.app.util.AmazonS3TransferUtil;
import com.norrerex.app.util.PreferenceHelper;
import com.google.firebase.auth.FirebaseAuth;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class DaggerAvatarComponent implements AvatarComponent {
  private Provider<AvatarRepositoryImpl> avatarRepositoryImplProvider;

  private Provider<AvatarRepository> provideAvatarRepository$app_releaseProvider;

  private Provider<PreferenceHelper> preferenceHelperProvider;

  private Provider<SchedulerProvider> schedulerProvider;

  private Provider<FirebaseAuth> authProvider;

  private Provider<String> appIdSyncProvider;

  private Provider<LoginCacheService> loginCacheServiceProvider;

  private Provider<AmazonS3TransferUtil> provideAmazonS3Util$app_releaseProvider;

  private Provider<Context> contextProvider;

  private Provider<UploadService> uploadServiceProvider;

  /**
   * Private so that instances come only from Builder.build(), which has already checked that
   * coreComponent is present.
   */
  private DaggerAvatarComponent(AvatarModule avatarModule, CoreComponent coreComponent) {
    initialize(avatarModule, coreComponent);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AvatarModule avatarModule, final CoreComponent coreComponent) {
    // Each provider is assigned before any factory that takes it. Moving a create call above the
    // assignment of one of its inputs would hand it a null provider.
    this.preferenceHelperProvider = new com_norrerex_app_core_CoreComponent_preferenceHelper(coreComponent);
    this.schedulerProvider = new com_norrerex_app_core_CoreComponent_schedulerProvider(coreComponent);
    this.authProvider = new com_norrerex_app_core_CoreComponent_auth(coreComponent);
    this.appIdSyncProvider = new com_norrerex_app_core_CoreComponent_appIdSync(coreComponent);
    // Not scoped: each request builds a new LoginCacheService from the current preference helper,
    // Firebase auth and app id.
    this.loginCacheServiceProvider = LoginCacheService_Factory.create(preferenceHelperProvider, authProvider, appIdSyncProvider);
    // DoubleCheck caches the first result, so UploadService and AvatarRepositoryImpl both receive
    // the same AmazonS3TransferUtil from this component.
    this.provideAmazonS3Util$app_releaseProvider = DoubleCheck.provider(AvatarModule_ProvideAmazonS3Util$app_releaseFactory.create(avatarModule));
    this.contextProvider = new com_norrerex_app_core_CoreComponent_context(coreComponent);
    this.uploadServiceProvider = UploadService_Factory.create(provideAmazonS3Util$app_releaseProvider, contextProvider);
    this.avatarRepositoryImplProvider = AvatarRepositoryImpl_Factory.create(preferenceHelperProvider, schedulerProvider, loginCacheServiceProvider, provideAmazonS3Util$app_releaseProvider, uploadServiceProvider);
    // Only this provider is read by injectAvatarViewModel. Caching it means every AvatarViewModel
    // injected by one component shares one AvatarRepository, and the unscoped providers above run
    // only on its first request.
    this.provideAvatarRepository$app_releaseProvider = DoubleCheck.provider(AvatarModule_ProvideAvatarRepository$app_releaseFactory.create(avatarModule, avatarRepositoryImplProvider));
  }

  @Override
  public void inject(AvatarViewModel viewModel) {
    injectAvatarViewModel(viewModel);
  }

  /**
   * Returns the instance for chaining; inject ignores the result.
   */
  private AvatarViewModel injectAvatarViewModel(AvatarViewModel instance) {
    AvatarViewModel_MembersInjector.injectRepository(instance, provideAvatarRepository$app_releaseProvider.get());
    return instance;
  }

  public static final class Builder {
    private AvatarModule avatarModule;

    private CoreComponent coreComponent;

    private Builder() {
    }

    public Builder avatarModule(AvatarModule avatarModule) {
      // Passing null throws at once instead of falling back to the default module at build time.
      this.avatarModule = Preconditions.checkNotNull(avatarModule);
      return this;
    }

    public Builder coreComponent(CoreComponent coreComponent) {
      this.coreComponent = Preconditions.checkNotNull(coreComponent);
      return this;
    }

    /**
     * A missing AvatarModule is replaced by a default one. A missing CoreComponent makes
     * checkBuilderRequirement throw an IllegalStateException, because the core-provided values
     * cannot be built here.
     */
    public AvatarComponent build() {
      if (avatarModule == null) {
        this.avatarModule = new AvatarModule();
      }
      Preconditions.checkBuilderRequirement(coreComponent, CoreComponent.class);
      return new DaggerAvatarComponent(avatarModule, coreComponent);
    }
  }

  /**
   * Adapters like this one forward each get() to the CoreComponent accessor without caching, so
   * the object keeps whatever lifetime the core component gives it. A null from the accessor
   * becomes a NullPointerException.
   */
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

  private static class com_norrerex_app_core_CoreComponent_schedulerProvider implements Provider<SchedulerProvider> {
    private final CoreComponent coreComponent;

    com_norrerex_app_core_CoreComponent_schedulerProvider(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public SchedulerProvider get() {
      return Preconditions.checkNotNull(coreComponent.schedulerProvider(), "Cannot return null from a non-@Nullable component method");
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

  /**
   * The app id string is used in this graph only as an input to LoginCacheService.
   */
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

  /**
   * In this graph the context goes only to UploadService.
   */
  private static class com_norrerex_app_core_CoreComponent_context implements Provider<Context> {
    private final CoreComponent coreComponent;

    com_norrerex_app_core_CoreComponent_context(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public Context get() {
      return Preconditions.checkNotNull(coreComponent.context(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
