/*
 * Wires a MainViewModel by resolving every dependency from a MainModule and a parent
 * CoreComponent. inject() walks a chain of private methods. The view model needs a MainRepository,
 * and its implementation needs a login cache, an inspection database wrapper, a news feed database
 * service and a user group repository. Each of these comes from a get method that constructs the
 * object and then fills its fields. Nothing here is cached, so each inject() call creates a new
 * repository and new helpers beneath it. Values taken from coreComponent are whatever that
 * component returns on each call.
 */
package com.norrerex.app.main.di;

import com.norrerex.app.core.CoreComponent;
import com.norrerex.app.core.database.InspectionDb;
import com.norrerex.app.core.database.InspectionDb_Factory;
import com.norrerex.app.core.database.InspectionDb_MembersInjector;
import com.norrerex.app.core.domain.usergroup.UserGroupRepository;
import com.norrerex.app.core.domain.usergroup.UserGroupRepositoryImpl;
import com.norrerex.app.core.domain.usergroup.UserGroupRepositoryImpl_Factory;
import com.norrerex.app.core.domain.usergroup.UserGroupRepositoryImpl_MembersInjector;
import com.norrerex.app.login.data.LoginCacheService;
import com.norrerex.app.login.data.LoginCacheService_Factory;
import com.norrerex.app.login.data.LoginCacheService_MembersInjector;
import com.norrerex.app.main.MainViewModel;
import com.norrerex.app.main.MainViewModel_MembersInjector;
import com.norrerex.app.main.repository.MainRepository;
import com.norrerex.app.main.repository.MainRepositoryImpl;
import com.norrerex.app.main.repository.MainRepositoryImpl_Factory;
import com.norrerex.app.main.repository.MainRepositoryImpl_MembersInjector;
import com.norrerex.app.newsfeed.data.NewsFeedDatabaseService;
import com.norrerex.app.newsfeed.data.NewsFeedDatabaseService_Factory;
import com.norrerex.app.newsfeed.data.NewsFeedDatabaseService_MembersInjector;
import com.norrerex.app.newsfeed.data.database.NewsFeedDatabase;

import dagger.internal.Preconditions;

public final class DaggerMainComponent implements MainComponent {
  private final MainModule mainModule;

  /**
   * Every value taken from the core component is wrapped in checkNotNull. A null result throws
   * NullPointerException with the given message instead of being injected.
   */
  private final CoreComponent coreComponent;

  private DaggerMainComponent(MainModule mainModuleParam, CoreComponent coreComponentParam) {
    this.mainModule = mainModuleParam;
    this.coreComponent = coreComponentParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Creates a new LoginCacheService on each call, so each MainRepositoryImpl gets its own cache
   * rather than a shared one.
   */
  private LoginCacheService getLoginCacheService() {
    return injectLoginCacheService(LoginCacheService_Factory.newInstance());
  }

  private InspectionDb getInspectionDb() {
    return injectInspectionDb(InspectionDb_Factory.newInstance());
  }

  /**
   * The context comes from the core component and is null-checked before MainModule turns it into
   * a database. Each call asks the module again, so any reuse of the database object is up to
   * MainModule.
   */
  private NewsFeedDatabase getNewsFeedDatabase() {
    return MainModule_ProvideNewsfeedDatabaseFactory.provideNewsfeedDatabase(mainModule, Preconditions.checkNotNull(coreComponent.context(), "Cannot return null from a non-@Nullable component method"));
  }

  private NewsFeedDatabaseService getNewsFeedDatabaseService() {
    return injectNewsFeedDatabaseService(NewsFeedDatabaseService_Factory.newInstance());
  }

  private UserGroupRepositoryImpl getUserGroupRepositoryImpl() {
    return injectUserGroupRepositoryImpl(UserGroupRepositoryImpl_Factory.newInstance());
  }

  /**
   * The concrete implementation is built and injected first, then passed to MainModule, which
   * returns the value bound as UserGroupRepository.
   */
  private UserGroupRepository getUserGroupRepository() {
    return MainModule_ProvideUserGroupRepository$app_releaseFactory.provideUserGroupRepository$app_release(mainModule, getUserGroupRepositoryImpl());
  }

  private MainRepositoryImpl getMainRepositoryImpl() {
    return injectMainRepositoryImpl(MainRepositoryImpl_Factory.newInstance());
  }

  /**
   * Same two-step pattern as the user group repository: a fully injected MainRepositoryImpl goes
   * into MainModule, and what it returns is what the view model receives as its repository.
   */
  private MainRepository getMainRepository() {
    return MainModule_ProvideMainRepositoryFactory.provideMainRepository(mainModule, getMainRepositoryImpl());
  }

  /**
   * Fills all six MainViewModel fields on the object passed in, which must already exist. Every
   * call builds a new repository chain.
   */
  @Override
  public void inject(MainViewModel mainViewModel) {
    injectMainViewModel(mainViewModel);
  }

  /**
   * The app id here comes from appIdSync(), which matches the "appid_sync" qualifier. The view
   * model instead receives appId().
   */
  private LoginCacheService injectLoginCacheService(LoginCacheService instance) {
    LoginCacheService_MembersInjector.injectPreferenceHelper(instance, Preconditions.checkNotNull(coreComponent.preferenceHelper(), "Cannot return null from a non-@Nullable component method"));
    LoginCacheService_MembersInjector.injectAuth(instance, Preconditions.checkNotNull(coreComponent.auth(), "Cannot return null from a non-@Nullable component method"));
    LoginCacheService_MembersInjector.injectAppId(instance, Preconditions.checkNotNull(coreComponent.appIdSync(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private InspectionDb injectInspectionDb(InspectionDb instance) {
    InspectionDb_MembersInjector.injectDb(instance, Preconditions.checkNotNull(coreComponent.norreRexDatabase(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private NewsFeedDatabaseService injectNewsFeedDatabaseService(NewsFeedDatabaseService instance) {
    NewsFeedDatabaseService_MembersInjector.injectNewsFeedDatabase(instance, getNewsFeedDatabase());
    return instance;
  }

  private UserGroupRepositoryImpl injectUserGroupRepositoryImpl(UserGroupRepositoryImpl instance) {
    UserGroupRepositoryImpl_MembersInjector.injectPreferenceHelper(instance, Preconditions.checkNotNull(coreComponent.preferenceHelper(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Sets sixteen fields in order. Four of them are built by this component during the call and the
   * rest come from coreComponent. In one call, getLoginCacheService makes a new cache and
   * getInspectionDb a new wrapper. getNewsFeedDatabaseService asks MainModule for a database, and
   * getUserGroupRepository builds and wraps a new implementation. If any checkNotNull throws, the
   * method stops and the partly filled instance is never returned.
   */
  private MainRepositoryImpl injectMainRepositoryImpl(MainRepositoryImpl instance) {
    MainRepositoryImpl_MembersInjector.injectSchedulerProvider(instance, Preconditions.checkNotNull(coreComponent.schedulerProvider(), "Cannot return null from a non-@Nullable component method"));
    MainRepositoryImpl_MembersInjector.injectLoginCacheService(instance, getLoginCacheService());
    MainRepositoryImpl_MembersInjector.injectInspectionDb(instance, getInspectionDb());
    MainRepositoryImpl_MembersInjector.injectChecklistRepository(instance, Preconditions.checkNotNull(coreComponent.checklistRepository(), "Cannot return null from a non-@Nullable component method"));
    MainRepositoryImpl_MembersInjector.injectInspectionCacheService(instance, Preconditions.checkNotNull(coreComponent.inspectionCacheService(), "Cannot return null from a non-@Nullable component method"));
    MainRepositoryImpl_MembersInjector.injectResources(instance, Preconditions.checkNotNull(coreComponent.resources(), "Cannot return null from a non-@Nullable component method"));
    MainRepositoryImpl_MembersInjector.injectContext(instance, Preconditions.checkNotNull(coreComponent.context(), "Cannot return null from a non-@Nullable component method"));
    MainRepositoryImpl_MembersInjector.injectFirebaseAuthService(instance, Preconditions.checkNotNull(coreComponent.firebaseAuthService(), "Cannot return null from a non-@Nullable component method"));
    MainRepositoryImpl_MembersInjector.injectNewsfeedDatabaseService(instance, getNewsFeedDatabaseService());
    MainRepositoryImpl_MembersInjector.injectBuildingRepository(instance, Preconditions.checkNotNull(coreComponent.buildingRepository(), "Cannot return null from a non-@Nullable component method"));
    MainRepositoryImpl_MembersInjector.injectInspectionRepository(instance, Preconditions.checkNotNull(coreComponent.inspectionRepository(), "Cannot return null from a non-@Nullable component method"));
    MainRepositoryImpl_MembersInjector.injectUserGroupRepository(instance, getUserGroupRepository());
    MainRepositoryImpl_MembersInjector.injectNorrerexDatabase(instance, Preconditions.checkNotNull(coreComponent.norreRexDatabase(), "Cannot return null from a non-@Nullable component method"));
    MainRepositoryImpl_MembersInjector.injectPreferenceHelper(instance, Preconditions.checkNotNull(coreComponent.preferenceHelper(), "Cannot return null from a non-@Nullable component method"));
    MainRepositoryImpl_MembersInjector.injectInspectionChecklistService(instance, Preconditions.checkNotNull(coreComponent.inspectionChecklistService(), "Cannot return null from a non-@Nullable component method"));
    MainRepositoryImpl_MembersInjector.injectRemoteConfiguration(instance, Preconditions.checkNotNull(coreComponent.remoteConfiguration(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * The event bus comes from MainModule through its factory's static method, with a null check.
   * The repository comes from the chain above, and the other four fields come from coreComponent.
   */
  private MainViewModel injectMainViewModel(MainViewModel instance) {
    MainViewModel_MembersInjector.injectEventBus(instance, MainModule_ProvideEventBus$app_releaseFactory.provideEventBus$app_release(mainModule));
    MainViewModel_MembersInjector.injectRepository(instance, getMainRepository());
    MainViewModel_MembersInjector.injectResources(instance, Preconditions.checkNotNull(coreComponent.resources(), "Cannot return null from a non-@Nullable component method"));
    MainViewModel_MembersInjector.injectDb(instance, Preconditions.checkNotNull(coreComponent.norreRexDatabase(), "Cannot return null from a non-@Nullable component method"));
    MainViewModel_MembersInjector.injectZendeskService(instance, Preconditions.checkNotNull(coreComponent.zendeskService(), "Cannot return null from a non-@Nullable component method"));
    MainViewModel_MembersInjector.injectAppId(instance, Preconditions.checkNotNull(coreComponent.appId(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Collects the module and the parent component before build(). Both setters reject null right
   * away, so a missing value is caught at the call rather than during injection.
   */
  public static final class Builder {
    private MainModule mainModule;

    private CoreComponent coreComponent;

    private Builder() {
    }

    public Builder mainModule(MainModule mainModule) {
      this.mainModule = Preconditions.checkNotNull(mainModule);
      return this;
    }

    public Builder coreComponent(CoreComponent coreComponent) {
      this.coreComponent = Preconditions.checkNotNull(coreComponent);
      return this;
    }

    /**
     * MainModule is optional and defaults to an instance made with its no-argument constructor.
     * The core component is required: checkBuilderRequirement throws IllegalStateException if
     * coreComponent() was never called.
     */
    public MainComponent build() {
      if (mainModule == null) {
        this.mainModule = new MainModule();
      }
      Preconditions.checkBuilderRequirement(coreComponent, CoreComponent.class);
      return new DaggerMainComponent(mainModule, coreComponent);
    }
  }
}
