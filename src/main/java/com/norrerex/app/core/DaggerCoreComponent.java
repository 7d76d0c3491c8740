/*
 * Wires the app's core dependency graph and hands out its objects through the CoreComponent
 * accessors. The Builder gathers the modules, and the private constructor stores the core module
 * and runs initialize(). initialize() links each provider to the ones it depends on, so the
 * assignments must run in dependency order. Most providers are wrapped in DoubleCheck, so they
 * build their object once and share it. The nested inspection-categories component builds new
 * repositories and helpers on each injection but reuses the parent's cached singletons.
 */
package com.norrerex.app.core;

import android.content.Context;
import android.content.res.Resources;

import com.norrerex.app.core.dao.building.BuildingDao;
import com.norrerex.app.core.data.BuildingCacheService;
import com.norrerex.app.core.data.ChecklistCacheService;
import com.norrerex.app.core.data.NorreRexDatabase;
import com.norrerex.app.core.data.InspectionCacheService;
import com.norrerex.app.core.database.ChecklistDb;
import com.norrerex.app.core.database.ChecklistDb_Factory;
import com.norrerex.app.core.database.InspectionDb;
import com.norrerex.app.core.database.InspectionDb_Factory;
import com.norrerex.app.core.domain.ChecklistDelegate;
import com.norrerex.app.core.domain.SchedulerProvider;
import com.norrerex.app.core.domain.building.BuildingModule;
import com.norrerex.app.core.domain.building.BuildingModule_ProvideBuildingDaoFactory;
import com.norrerex.app.core.domain.building.BuildingModule_ProvideBuildingRepositoryFactory;
import com.norrerex.app.core.domain.building.BuildingRepository;
import com.norrerex.app.core.domain.building.BuildingRepositoryImpl;
import com.norrerex.app.core.domain.building.BuildingRepositoryImpl_Factory;
import com.norrerex.app.core.domain.checklist.ChecklistModule;
import com.norrerex.app.core.domain.checklist.ChecklistModule_ProvideChecklistRepositoryFactory;
import com.norrerex.app.core.domain.checklist.ChecklistRepository;
import com.norrerex.app.core.domain.checklist.ChecklistRepositoryImpl;
import com.norrerex.app.core.domain.checklist.ChecklistRepositoryImpl_Factory;
import com.norrerex.app.core.domain.inspection.InspectionModule;
import com.norrerex.app.core.domain.inspection.InspectionModule_ProvideInspectionRepository$app_releaseFactory;
import com.norrerex.app.core.domain.inspection.InspectionRepository;
import com.norrerex.app.core.domain.inspection.InspectionRepositoryImpl;
import com.norrerex.app.core.domain.inspection.InspectionRepositoryImpl_Factory;
import com.norrerex.app.core.domain.usergroup.UserGroupRepository;
import com.norrerex.app.core.domain.usergroup.UserGroupRepositoryImpl;
import com.norrerex.app.core.domain.usergroup.UserGroupRepositoryImpl_Factory;
import com.norrerex.app.core.domain.usergroup.UserGroupRepositoryImpl_MembersInjector;
import com.norrerex.app.inspection.InspectionViewModel;
import com.norrerex.app.inspection.InspectionViewModel_MembersInjector;
import com.norrerex.app.inspection.di.InspectionCategoriesComponent;
import com.norrerex.app.inspection.di.InspectionCategoriesModule;
import com.norrerex.app.inspection.di.InspectionCategoriesModule_ProvideInspectionCategoriesRepositoryFactory;
import com.norrerex.app.inspection.di.InspectionCategoriesModule_ProvideInspectionUtilsFactory;
import com.norrerex.app.inspection.di.InspectionCategoriesModule_ProvideUserGroupRepositoryFactory;
import com.norrerex.app.inspection.repository.InspectionCategoriesRepository;
import com.norrerex.app.inspection.repository.InspectionCategoriesRepositoryImpl;
import com.norrerex.app.inspection.repository.InspectionCategoriesRepositoryImpl_Factory;
import com.norrerex.app.inspection.repository.InspectionCategoriesRepositoryImpl_MembersInjector;
import com.norrerex.app.login.domain.FirebaseAuthService;
import com.norrerex.app.login.domain.FirebaseAuthServiceImpl;
import com.norrerex.app.login.domain.FirebaseAuthServiceImpl_Factory;
import com.norrerex.app.model.SyncingInspection;
import com.norrerex.app.model.UploadProgress;
import com.norrerex.app.service.InspectionChecklistService;
import com.norrerex.app.support.ZendeskService;
import com.norrerex.app.support.ZendeskServiceImpl;
import com.norrerex.app.support.ZendeskServiceImpl_Factory;
import com.norrerex.app.util.InspectionUtils;
import com.norrerex.app.util.NotificationHelper;
import com.norrerex.app.util.PreferenceHelper;
import com.norrerex.app.web.WebLauncherHelper;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;
import com.stripe.android.PaymentConfiguration;
import com.stripe.android.Stripe;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.processors.BehaviorProcessor;

import javax.inject.Provider;

import zendesk.core.Zendesk;

/**
 * Holds one Provider field per binding. The fields are filled once in initialize() and then only
 * read. Accessors either call get() on a cached provider or call a module method directly on each
 * request.
 */
public final class DaggerCoreComponent implements CoreComponent {
  /**
   * Not wrapped in DoubleCheck, so each get() asks the core module for the context again. It is
   * passed to the auth, Zendesk, Stripe, payment and database factories.
   */
  private Provider<Context> contextProvider;

  private Provider<PreferenceHelper> providePreferenceHelperProvider;

  private Provider<String> appIdSyncProvider;

  private Provider<BuildingCacheService> provideBuildingCacheServiceProvider;

  private Provider<ChecklistCacheService> provideChecklistCacheServiceProvider;

  private Provider<InspectionCacheService> provideInspectionCacheServiceProvider;

  private Provider<InspectionChecklistService> provideInspectionChecklistServiceProvider;

  private Provider<ChecklistDelegate> provideChecklistDelegateProvider;

  /**
   * Cached by DoubleCheck, so every caller shares a single BehaviorProcessor. Emissions from one
   * place reach all subscribers, and a new subscriber receives the latest value.
   */
  private Provider<BehaviorProcessor<SyncingInspection>> syncingInspectionProcessorProvider;

  private Provider<BehaviorProcessor<UploadProgress>> uploadProgressBroacasterProvider;

  private Provider<NotificationHelper> notificationHelperProvider;

  private Provider<WebLauncherHelper> webLauncherHelperProvider;

  private Provider<FirebaseAuth> authProvider;

  private Provider<RemoteConfiguration> provideRemoteConfigurationProvider;

  private Provider<FirebaseAuthServiceImpl> firebaseAuthServiceImplProvider;

  private Provider<FirebaseAuthService> provideFirebaseAuthServiceProvider;

  private Provider<Scheduler> provideIOSchedulerProvider;

  private Provider<Scheduler> provideMainSchedulerProvider;

  private Provider<Zendesk> provideZendeskProvider;

  private Provider<ZendeskServiceImpl> zendeskServiceImplProvider;

  private Provider<ZendeskService> provideZendeskServiceProvider;

  private Provider<Stripe> provideStripeProvider;

  private Provider<PaymentConfiguration> providePaymentConfigurationProvider;

  private Provider<BuildingDao> provideBuildingDaoProvider;

  private Provider<NorreRexDatabase> provideNorreRexDatabaseProvider;

  private Provider<BuildingRepositoryImpl> buildingRepositoryImplProvider;

  private Provider<BuildingRepository> provideBuildingRepositoryProvider;

  private Provider<ChecklistDb> checklistDbProvider;

  private Provider<ChecklistRepositoryImpl> checklistRepositoryImplProvider;

  private Provider<ChecklistRepository> provideChecklistRepositoryProvider;

  private Provider<InspectionDb> inspectionDbProvider;

  private Provider<InspectionRepositoryImpl> inspectionRepositoryImplProvider;

  private Provider<InspectionRepository> provideInspectionRepository$app_releaseProvider;

  /**
   * Kept for the accessors and the nested component, which call core module methods directly
   * instead of going through a stored provider.
   */
  private final CoreModule coreModule;

  /**
   * Callable only from Builder.build(), which fills in any optional module left unset. None of the
   * parameters can be null.
   */
  private DaggerCoreComponent(CoreModule coreModuleParam, BuildingModule buildingModuleParam, ChecklistModule checklistModuleParam, InspectionModule inspectionModuleParam) {

    this.coreModule = coreModuleParam;
    initialize(coreModuleParam, buildingModuleParam, checklistModuleParam, inspectionModuleParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each factory keeps the provider objects handed to it. A provider field must therefore be
   * assigned before any later line that passes it on, or that factory would hold null.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final CoreModule coreModuleParam, final BuildingModule buildingModuleParam, final ChecklistModule checklistModuleParam, final InspectionModule inspectionModuleParam) {

    // Assigned first because the Zendesk service, the checklist repository and the nested
    // component all read this cached preference helper.
    this.providePreferenceHelperProvider =
        DoubleCheck.provider(CoreModule_ProvidePreferenceHelperFactory.create(coreModuleParam));
    this.appIdSyncProvider = DoubleCheck.provider(CoreModule_AppIdSyncFactory.create(coreModuleParam));
    this.provideBuildingCacheServiceProvider =
        DoubleCheck.provider(CoreModule_ProvideBuildingCacheServiceFactory.create(coreModuleParam));
    this.provideChecklistCacheServiceProvider =
        DoubleCheck.provider(CoreModule_ProvideChecklistCacheServiceFactory.create(coreModuleParam));
    this.provideInspectionCacheServiceProvider =
        DoubleCheck.provider(CoreModule_ProvideInspectionCacheServiceFactory.create(coreModuleParam));
    this.provideInspectionChecklistServiceProvider =
        DoubleCheck.provider(CoreModule_ProvideInspectionChecklistServiceFactory.create(coreModuleParam));
    this.provideChecklistDelegateProvider =
        DoubleCheck.provider(CoreModule_ProvideChecklistDelegateFactory.create(coreModuleParam));
    this.syncingInspectionProcessorProvider =
        DoubleCheck.provider(CoreModule_SyncingInspectionProcessorFactory.create(coreModuleParam));
    this.uploadProgressBroacasterProvider =
        DoubleCheck.provider(CoreModule_UploadProgressBroacasterFactory.create(coreModuleParam));
    this.notificationHelperProvider =
        DoubleCheck.provider(CoreModule_NotificationHelperFactory.create(coreModuleParam));
    this.webLauncherHelperProvider =
        DoubleCheck.provider(CoreModule_WebLauncherHelperFactory.create(coreModuleParam));
    this.authProvider = DoubleCheck.provider(CoreModule_AuthFactory.create(coreModuleParam));
    // Assigned before its first use on the FirebaseAuthServiceImpl line. Moving it lower would
    // give that factory a null context provider.
    this.contextProvider = CoreModule_ContextFactory.create(coreModuleParam);
    this.provideRemoteConfigurationProvider =
        DoubleCheck.provider(CoreModule_ProvideRemoteConfigurationFactory.create(coreModuleParam));
    // The impl provider is unscoped, but the DoubleCheck wrapper on the next statement calls it
    // only once. The auth service is therefore built a single time, on first request.
    this.firebaseAuthServiceImplProvider = FirebaseAuthServiceImpl_Factory.create(authProvider, contextProvider, provideRemoteConfigurationProvider);
    this.provideFirebaseAuthServiceProvider =
        DoubleCheck.provider(CoreModule_ProvideFirebaseAuthServiceFactory.create(coreModuleParam, firebaseAuthServiceImplProvider));
    this.provideIOSchedulerProvider = DoubleCheck.provider(CoreModule_ProvideIOSchedulerFactory.create(coreModuleParam));
    this.provideMainSchedulerProvider = DoubleCheck.provider(CoreModule_ProvideMainSchedulerFactory.create(coreModuleParam));
    this.provideZendeskProvider = DoubleCheck.provider(CoreModule_ProvideZendeskFactory.create(coreModuleParam));
    this.zendeskServiceImplProvider = ZendeskServiceImpl_Factory.create(provideRemoteConfigurationProvider, contextProvider, provideZendeskProvider, authProvider, providePreferenceHelperProvider);
    this.provideZendeskServiceProvider =
        DoubleCheck.provider(CoreModule_ProvideZendeskServiceFactory.create(coreModuleParam, zendeskServiceImplProvider));
    this.provideStripeProvider = DoubleCheck.provider(CoreModule_ProvideStripeFactory.create(coreModuleParam, contextProvider));
    this.providePaymentConfigurationProvider = DoubleCheck.provider(CoreModule_ProvidePaymentConfigurationFactory.create(coreModuleParam, contextProvider));
    // Not cached here, so each get() calls the module's database method again. The DAO and the two
    // Db factories below all pull the database through this provider.
    this.provideNorreRexDatabaseProvider = CoreModule_ProvideNorreRexDatabaseFactory.create(coreModuleParam, contextProvider);
    this.provideBuildingDaoProvider = BuildingModule_ProvideBuildingDaoFactory.create(buildingModuleParam, provideNorreRexDatabaseProvider);
    // Unscoped chain: each get() would build a new DAO and a new repository impl. The DoubleCheck
    // around the repository provider below means this happens only on the first
    // buildingRepository() call.
    this.buildingRepositoryImplProvider = BuildingRepositoryImpl_Factory.create(provideBuildingDaoProvider);
    this.provideBuildingRepositoryProvider =
        DoubleCheck.provider(BuildingModule_ProvideBuildingRepositoryFactory.create(buildingModuleParam, buildingRepositoryImplProvider));
    this.checklistDbProvider = ChecklistDb_Factory.create(provideNorreRexDatabaseProvider);
    // The impl takes four providers. The preference helper and checklist cache arrive already
    // cached, while the database and ChecklistDb are resolved through their unscoped providers
    // when the impl is built.
    this.checklistRepositoryImplProvider = ChecklistRepositoryImpl_Factory.create(checklistDbProvider, provideNorreRexDatabaseProvider, provideChecklistCacheServiceProvider, providePreferenceHelperProvider);
    this.provideChecklistRepositoryProvider =
        DoubleCheck.provider(ChecklistModule_ProvideChecklistRepositoryFactory.create(checklistModuleParam, checklistRepositoryImplProvider));
    // Same pattern as the checklist chain: an unscoped Db and impl feed a cached inspection
    // repository. The impl receives the database and the cached inspection cache service as well.
    this.inspectionDbProvider = InspectionDb_Factory.create(provideNorreRexDatabaseProvider);
    this.inspectionRepositoryImplProvider = InspectionRepositoryImpl_Factory.create(provideNorreRexDatabaseProvider, inspectionDbProvider, provideInspectionCacheServiceProvider);
    this.provideInspectionRepository$app_releaseProvider = DoubleCheck.provider(InspectionModule_ProvideInspectionRepository$app_releaseFactory.create(inspectionModuleParam, inspectionRepositoryImplProvider));
  }

  @Override
  public Context context() {
    // Calls the core module on every request instead of using contextProvider, so what is returned
    // depends on the module method alone.
    return CoreModule_ContextFactory.context(coreModule);
  }

  @Override
  public Resources resources() {
    // Like context(), this goes straight to the module each time and holds no provider field.
    return CoreModule_ResourcesFactory.resources(coreModule);
  }

  @Override
  public SchedulerProvider schedulerProvider() {
    // Not cached here. Each call asks the module for a SchedulerProvider, unlike ioScheduler() and
    // mainScheduler(), which return cached schedulers.
    return CoreModule_ProvideSchedulerProviderFactory.provideSchedulerProvider(coreModule);
  }

  @Override
  public PreferenceHelper preferenceHelper() {
    return providePreferenceHelperProvider.get();
  }

  @Override
  public NorreRexDatabase norreRexDatabase() {
    // Uses neither stored provider. It reads the context from the module and passes it to the
    // database method on every call, just as get() on the database provider would.
    return CoreModule_ProvideNorreRexDatabaseFactory.provideNorreRexDatabase(coreModule, CoreModule_ContextFactory.context(coreModule));
  }

  @Override
  public String timeOffset() {
    // Recomputed on each call from the single cached PreferenceHelper, so a changed preference
    // value can show up in the next result.
    return CoreModule_ProvideTimeOffsetFactory.provideTimeOffset(coreModule, providePreferenceHelperProvider.get());
  }

  @Override
  public String appVersion() {
    return CoreModule_ProvideVersionFactory.provideVersion(coreModule);
  }

  @Override
  public Flowable<String> appId() {
    // The Flowable comes from the module on every call. appIdSync() instead returns a String that
    // is cached after its first computation.
    return CoreModule_ProvideAppIdFactory.provideAppId(coreModule);
  }

  @Override
  public String appIdSync() {
    // The first call computes the value through the core module. Every later call returns that
    // same String.
    return appIdSyncProvider.get();
  }

  @Override
  public Gson gson() {
    return CoreModule_ProvideGsonFactory.provideGson(coreModule);
  }

  @Override
  public BuildingCacheService buildingCacheService() {
    return provideBuildingCacheServiceProvider.get();
  }

  @Override
  public ChecklistCacheService checklistCacheService() {
    return provideChecklistCacheServiceProvider.get();
  }

  @Override
  public InspectionCacheService inspectionCacheService() {
    return provideInspectionCacheServiceProvider.get();
  }

  @Override
  public InspectionChecklistService inspectionChecklistService() {
    return provideInspectionChecklistServiceProvider.get();
  }

  @Override
  public ChecklistDelegate checklistDelegate() {
    return provideChecklistDelegateProvider.get();
  }

  @Override
  public BehaviorProcessor<SyncingInspection> syncingInspectionProcessor() {
    // The same processor that other holders of this component receive. Values pushed here are seen
    // by every subscriber.
    return syncingInspectionProcessorProvider.get();
  }

  @Override
  public BehaviorProcessor<UploadProgress> uploadProgressBroadcaster() {
    // The accessor is named uploadProgressBroadcaster, while the field it reads is
    // uploadProgressBroacasterProvider. Both refer to the same cached processor.
    return uploadProgressBroacasterProvider.get();
  }

  @Override
  public NotificationHelper notificationHelper() {
    return notificationHelperProvider.get();
  }

  @Override
  public WebLauncherHelper webLauncherHelper() {
    return webLauncherHelperProvider.get();
  }

  @Override
  public FirebaseAuth auth() {
    return authProvider.get();
  }

  @Override
  public FirebaseAuthService firebaseAuthService() {
    // The first call builds FirebaseAuthServiceImpl from the cached FirebaseAuth, the context and
    // the cached RemoteConfiguration. The module then picks the instance returned, and that result
    // is cached.
    return provideFirebaseAuthServiceProvider.get();
  }

  @Override
  public RemoteConfiguration remoteConfiguration() {
    return provideRemoteConfigurationProvider.get();
  }

  @Override
  public Scheduler ioScheduler() {
    return provideIOSchedulerProvider.get();
  }

  @Override
  public Scheduler mainScheduler() {
    return provideMainSchedulerProvider.get();
  }

  @Override
  public Zendesk zendesk() {
    return provideZendeskProvider.get();
  }

  @Override
  public ZendeskService zendeskService() {
    return provideZendeskServiceProvider.get();
  }

  @Override
  public Stripe stripe() {
    return provideStripeProvider.get();
  }

  @Override
  public PaymentConfiguration paymentConfiguration() {
    return providePaymentConfigurationProvider.get();
  }

  @Override
  public BuildingRepository buildingRepository() {
    // The first call resolves the chain database, DAO, impl, repository. Later calls return the
    // cached repository without touching the database provider again.
    return provideBuildingRepositoryProvider.get();
  }

  @Override
  public ChecklistRepository checklistRepository() {
    return provideChecklistRepositoryProvider.get();
  }

  @Override
  public InspectionRepository inspectionRepository() {
    return provideInspectionRepository$app_releaseProvider.get();
  }

  @Override
  public InspectionCategoriesComponent plusInspectionCategoriesComponent() {
    // Each call creates a separate nested component with its own InspectionCategoriesModule. The
    // parent's cached singletons are still shared across all of them.
    return new InspectionCategoriesComponentImpl();
  }

  /**
   * Only coreModule must be set. The other three modules default to new no-argument instances in
   * build().
   */
  public static final class Builder {
    private CoreModule coreModule;

    private BuildingModule buildingModule;

    private ChecklistModule checklistModule;

    private InspectionModule inspectionModule;

    private Builder() {
    }

    public Builder coreModule(CoreModule coreModule) {
      // checkNotNull throws NullPointerException on a null argument, so an explicit null is
      // rejected here rather than being treated as unset. The other setters behave the same way.
      this.coreModule = Preconditions.checkNotNull(coreModule);
      return this;
    }

    public Builder buildingModule(BuildingModule buildingModule) {
      this.buildingModule = Preconditions.checkNotNull(buildingModule);
      return this;
    }

    public Builder checklistModule(ChecklistModule checklistModule) {
      this.checklistModule = Preconditions.checkNotNull(checklistModule);
      return this;
    }

    public Builder inspectionModule(InspectionModule inspectionModule) {
      this.inspectionModule = Preconditions.checkNotNull(inspectionModule);
      return this;
    }

    public CoreComponent build() {
      // Throws IllegalStateException if coreModule() was never called, because no default core
      // module exists.
      Preconditions.checkBuilderRequirement(coreModule, CoreModule.class);
      // Null here means the setter was not called, since setters refuse null. The default module
      // is then created.
      if (buildingModule == null) {
        this.buildingModule = new BuildingModule();
      }
      if (checklistModule == null) {
        this.checklistModule = new ChecklistModule();
      }
      if (inspectionModule == null) {
        this.inspectionModule = new InspectionModule();
      }
      return new DaggerCoreComponent(coreModule, buildingModule, checklistModule, inspectionModule);
    }
  }

  /**
   * Scoped to one call of plusInspectionCategoriesComponent(). It caches nothing itself, so every
   * getter builds a fresh object on each use.
   */
  private final class InspectionCategoriesComponentImpl implements InspectionCategoriesComponent {
    private final InspectionCategoriesModule inspectionCategoriesModule;

    private InspectionCategoriesComponentImpl() {
      this.inspectionCategoriesModule = new InspectionCategoriesModule();


    }

    /**
     * Builds a new impl and field-injects its preference helper. A new impl is made on every call.
     */
    private UserGroupRepositoryImpl getUserGroupRepositoryImpl() {
      return injectUserGroupRepositoryImpl(UserGroupRepositoryImpl_Factory.newInstance());
    }

    /**
     * The module takes the new impl and decides what repository object is returned.
     */
    private UserGroupRepository getUserGroupRepository() {
      return InspectionCategoriesModule_ProvideUserGroupRepositoryFactory.provideUserGroupRepository(inspectionCategoriesModule, getUserGroupRepositoryImpl());
    }

    /**
     * The impl starts empty from the no-argument constructor. All of its collaborators come from
     * the field injection that follows.
     */
    private InspectionCategoriesRepositoryImpl getInspectionCategoriesRepositoryImpl() {
      return injectInspectionCategoriesRepositoryImpl(InspectionCategoriesRepositoryImpl_Factory.newInstance());
    }

    private InspectionCategoriesRepository getInspectionCategoriesRepository() {
      return InspectionCategoriesModule_ProvideInspectionCategoriesRepositoryFactory.provideInspectionCategoriesRepository(inspectionCategoriesModule, getInspectionCategoriesRepositoryImpl());
    }

    /**
     * Built again on every inject() call from the module's context and the parent's cached
     * preference helper.
     */
    private InspectionUtils getInspectionUtils() {
      return InspectionCategoriesModule_ProvideInspectionUtilsFactory.provideInspectionUtils(inspectionCategoriesModule, CoreModule_ContextFactory.context(DaggerCoreComponent.this.coreModule), DaggerCoreComponent.this.providePreferenceHelperProvider.get());
    }

    /**
     * Fills the fields of an existing view model and does not create it. Two calls on the same
     * view model give it two different category repositories.
     */
    @Override
    public void inject(InspectionViewModel viewModel) {
      injectInspectionViewModel(viewModel);
    }

    private UserGroupRepositoryImpl injectUserGroupRepositoryImpl(UserGroupRepositoryImpl instance) {
      UserGroupRepositoryImpl_MembersInjector.injectPreferenceHelper(instance, DaggerCoreComponent.this.providePreferenceHelperProvider.get());
      return instance;
    }

    /**
     * The inspection, checklist and building repositories, the preference helper and the
     * inspection checklist service are shared parent singletons. The user group repository is the
     * only collaborator newly built here.
     */
    private InspectionCategoriesRepositoryImpl injectInspectionCategoriesRepositoryImpl(InspectionCategoriesRepositoryImpl instance) {
      InspectionCategoriesRepositoryImpl_MembersInjector.injectInspectionRepository(instance, DaggerCoreComponent.this.provideInspectionRepository$app_releaseProvider.get());
      InspectionCategoriesRepositoryImpl_MembersInjector.injectChecklistRepository(instance, DaggerCoreComponent.this.provideChecklistRepositoryProvider.get());
      InspectionCategoriesRepositoryImpl_MembersInjector.injectPreferenceHelper(instance, DaggerCoreComponent.this.providePreferenceHelperProvider.get());
      InspectionCategoriesRepositoryImpl_MembersInjector.injectInspectionChecklistService(instance, DaggerCoreComponent.this.provideInspectionChecklistServiceProvider.get());
      // Builds a new UserGroupRepositoryImpl for this category repository. Separate injections
      // therefore never share one.
      InspectionCategoriesRepositoryImpl_MembersInjector.injectUserGroupRepository(instance, getUserGroupRepository());
      InspectionCategoriesRepositoryImpl_MembersInjector.injectBuildingRepository(instance, DaggerCoreComponent.this.provideBuildingRepositoryProvider.get());
      return instance;
    }

    /**
     * Field order follows the statements: repository, then preference helper, then inspection
     * utils. The view model is returned only after all three are set.
     */
    private InspectionViewModel injectInspectionViewModel(InspectionViewModel instance) {
      // Each injection builds a full repository tree. Resolving it may, on first use, trigger the
      // parent's cached inspection, checklist and building repositories and the database access
      // behind them.
      InspectionViewModel_MembersInjector.injectRepository(instance, getInspectionCategoriesRepository());
      InspectionViewModel_MembersInjector.injectPreferenceHelper(instance, DaggerCoreComponent.this.providePreferenceHelperProvider.get());
      InspectionViewModel_MembersInjector.injectInspectionUtils(instance, getInspectionUtils());
      return instance;
    }
  }
}
