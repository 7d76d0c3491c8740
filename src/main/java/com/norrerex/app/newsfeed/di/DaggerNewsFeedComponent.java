/*
 * Wires the news feed screen. inject fills a NewsFeedViewModel with two repositories and two
 * schedulers. Each repository implementation is created by hand, has its fields set from
 * CoreComponent and from sibling builders, then passes through a NewsFeedModule method that
 * returns the interface type. Nothing here caches a result, so every inject call builds a fresh
 * object graph. The Builder must receive a CoreComponent before build; the module is optional and
 * defaults to a new NewsFeedModule.
 */
package com.norrerex.app.newsfeed.di;

import com.norrerex.app.core.CoreComponent;
import com.norrerex.app.core.domain.usergroup.UserGroupRepository;
import com.norrerex.app.core.domain.usergroup.UserGroupRepositoryImpl;
import com.norrerex.app.core.domain.usergroup.UserGroupRepositoryImpl_Factory;
import com.norrerex.app.core.domain.usergroup.UserGroupRepositoryImpl_MembersInjector;
import com.norrerex.app.newsfeed.NewsFeedViewModel;
import com.norrerex.app.newsfeed.NewsFeedViewModel_MembersInjector;
import com.norrerex.app.newsfeed.data.NewsFeedDatabaseService;
import com.norrerex.app.newsfeed.data.NewsFeedDatabaseService_Factory;
import com.norrerex.app.newsfeed.data.NewsFeedDatabaseService_MembersInjector;
import com.norrerex.app.newsfeed.data.database.NewsFeedDatabase;
import com.norrerex.app.newsfeed.repository.NewsFeedDialogReviewRepository;
import com.norrerex.app.newsfeed.repository.NewsFeedDialogReviewRepositoryImpl;
import com.norrerex.app.newsfeed.repository.NewsFeedDialogReviewRepositoryImpl_Factory;
import com.norrerex.app.newsfeed.repository.NewsFeedDialogReviewRepositoryImpl_MembersInjector;
import com.norrerex.app.newsfeed.repository.NewsFeedRepository;
import com.norrerex.app.newsfeed.repository.NewsFeedRepositoryImpl;
import com.norrerex.app.newsfeed.repository.NewsFeedRepositoryImpl_Factory;
import com.norrerex.app.newsfeed.repository.NewsFeedRepositoryImpl_MembersInjector;

import dagger.internal.Preconditions;

public final class DaggerNewsFeedComponent implements NewsFeedComponent {
  /**
   * Supplies the shared dependencies: context, preferences, schedulers, and the checklist,
   * building and inspection sources. Each accessor result is null-checked where it is used, so a
   * null from CoreComponent throws during injection rather than when the component is constructed.
   */
  private final CoreComponent coreComponent;

  /**
   * Passed to every static provide helper, so the module's own methods decide which concrete
   * object is returned for each interface.
   */
  private final NewsFeedModule newsFeedModule;

  private DaggerNewsFeedComponent(NewsFeedModule newsFeedModuleParam,
      CoreComponent coreComponentParam) {
    this.coreComponent = coreComponentParam;
    this.newsFeedModule = newsFeedModuleParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Creates a new UserGroupRepositoryImpl and sets its preference helper before returning it. This
   * runs once for each NewsFeedRepositoryImpl that is built.
   */
  private UserGroupRepositoryImpl getUserGroupRepositoryImpl() {
    return injectUserGroupRepositoryImpl(UserGroupRepositoryImpl_Factory.newInstance());
  }

  /**
   * The module may return the implementation itself or another object; a null result throws
   * NullPointerException.
   */
  private UserGroupRepository getUserGroupRepository() {
    return NewsFeedModule_ProvideUserGroupPermissions$app_releaseFactory.provideUserGroupPermissions$app_release(newsFeedModule, getUserGroupRepositoryImpl());
  }

  /**
   * Asks the module for a database using the core context on every call, so whether repeated calls
   * share one database is up to the module. A null context throws before the module is reached.
   */
  private NewsFeedDatabase getNewsFeedDatabase() {
    return NewsFeedModule_ProvideNewsfeedDatabase$app_releaseFactory.provideNewsfeedDatabase$app_release(newsFeedModule, Preconditions.checkNotNull(coreComponent.context(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * The service's database field is filled from a database request made during this same call.
   */
  private NewsFeedDatabaseService getNewsFeedDatabaseService() {
    return injectNewsFeedDatabaseService(NewsFeedDatabaseService_Factory.newInstance());
  }

  /**
   * Returns a new NewsFeedRepositoryImpl with all eight fields set by
   * injectNewsFeedRepositoryImpl.
   */
  private NewsFeedRepositoryImpl getNewsFeedRepositoryImpl() {
    return injectNewsFeedRepositoryImpl(NewsFeedRepositoryImpl_Factory.newInstance());
  }

  /**
   * The view model only sees this interface, obtained through the module's review inspection
   * provider.
   */
  private NewsFeedRepository getNewsFeedRepository() {
    return NewsFeedModule_ProvideReviewInspectionRepository$app_releaseFactory.provideReviewInspectionRepository$app_release(newsFeedModule, getNewsFeedRepositoryImpl());
  }

  private NewsFeedDialogReviewRepositoryImpl getNewsFeedDialogReviewRepositoryImpl() {
    return injectNewsFeedDialogReviewRepositoryImpl(NewsFeedDialogReviewRepositoryImpl_Factory.newInstance());
  }

  /**
   * Same pattern as getNewsFeedRepository, but through the module's dialog review provider.
   */
  private NewsFeedDialogReviewRepository getNewsFeedDialogReviewRepository() {
    return NewsFeedModule_ProvideDialogReviewRepository$app_releaseFactory.provideDialogReviewRepository$app_release(newsFeedModule, getNewsFeedDialogReviewRepositoryImpl());
  }

  @Override
  public void inject(NewsFeedViewModel viewModel) {
    // One call builds the whole graph. That is one NewsFeedRepositoryImpl (with its own
    // UserGroupRepositoryImpl, its own NewsFeedDatabaseService and one database request to the
    // module), one NewsFeedDialogReviewRepositoryImpl, and one lookup for each scheduler.
    // Injecting two view models therefore builds each of these twice.
    injectNewsFeedViewModel(viewModel);
  }

  private UserGroupRepositoryImpl injectUserGroupRepositoryImpl(
      UserGroupRepositoryImpl instance) {
    UserGroupRepositoryImpl_MembersInjector.injectPreferenceHelper(instance, Preconditions.checkNotNull(coreComponent.preferenceHelper(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private NewsFeedDatabaseService injectNewsFeedDatabaseService(
      NewsFeedDatabaseService instance) {
    NewsFeedDatabaseService_MembersInjector.injectNewsFeedDatabase(instance, getNewsFeedDatabase());
    return instance;
  }

  /**
   * Fields are set in a fixed order. If any core accessor returns null, the NullPointerException
   * stops the sequence and the partly filled instance is not returned. The user group repository
   * and database service lines also create new objects on each call.
   */
  private NewsFeedRepositoryImpl injectNewsFeedRepositoryImpl(NewsFeedRepositoryImpl instance) {
    NewsFeedRepositoryImpl_MembersInjector.injectChecklistRepository(instance, Preconditions.checkNotNull(coreComponent.checklistRepository(), "Cannot return null from a non-@Nullable component method"));
    NewsFeedRepositoryImpl_MembersInjector.injectUserGroupRepository(instance, getUserGroupRepository());
    NewsFeedRepositoryImpl_MembersInjector.injectBuildingRepository(instance, Preconditions.checkNotNull(coreComponent.buildingRepository(), "Cannot return null from a non-@Nullable component method"));
    NewsFeedRepositoryImpl_MembersInjector.injectPreferenceHelper(instance, Preconditions.checkNotNull(coreComponent.preferenceHelper(), "Cannot return null from a non-@Nullable component method"));
    NewsFeedRepositoryImpl_MembersInjector.injectNewsfeedDatabaseService(instance, getNewsFeedDatabaseService());
    NewsFeedRepositoryImpl_MembersInjector.injectInspectionChecklistService(instance, Preconditions.checkNotNull(coreComponent.inspectionChecklistService(), "Cannot return null from a non-@Nullable component method"));
    NewsFeedRepositoryImpl_MembersInjector.injectMainScheduler(instance, Preconditions.checkNotNull(coreComponent.mainScheduler(), "Cannot return null from a non-@Nullable component method"));
    NewsFeedRepositoryImpl_MembersInjector.injectIoScheduler(instance, Preconditions.checkNotNull(coreComponent.ioScheduler(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Every field here comes straight from CoreComponent and none depends on other builders in this
   * class. This instance therefore shares with NewsFeedRepositoryImpl only what CoreComponent
   * itself hands out.
   */
  private NewsFeedDialogReviewRepositoryImpl injectNewsFeedDialogReviewRepositoryImpl(
      NewsFeedDialogReviewRepositoryImpl instance) {
    NewsFeedDialogReviewRepositoryImpl_MembersInjector.injectSchedulerProvider(instance, Preconditions.checkNotNull(coreComponent.schedulerProvider(), "Cannot return null from a non-@Nullable component method"));
    NewsFeedDialogReviewRepositoryImpl_MembersInjector.injectInspectionChecklistService(instance, Preconditions.checkNotNull(coreComponent.inspectionChecklistService(), "Cannot return null from a non-@Nullable component method"));
    NewsFeedDialogReviewRepositoryImpl_MembersInjector.injectInspectionRepository(instance, Preconditions.checkNotNull(coreComponent.inspectionRepository(), "Cannot return null from a non-@Nullable component method"));
    NewsFeedDialogReviewRepositoryImpl_MembersInjector.injectChecklistRepository(instance, Preconditions.checkNotNull(coreComponent.checklistRepository(), "Cannot return null from a non-@Nullable component method"));
    NewsFeedDialogReviewRepositoryImpl_MembersInjector.injectPreferenceHelper(instance, Preconditions.checkNotNull(coreComponent.preferenceHelper(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Both repositories are resolved before the schedulers, so a failure while building a repository
   * stops injection before any scheduler is set.
   */
  private NewsFeedViewModel injectNewsFeedViewModel(NewsFeedViewModel instance) {
    NewsFeedViewModel_MembersInjector.injectRepository(instance, getNewsFeedRepository());
    NewsFeedViewModel_MembersInjector.injectDialogRepository(instance, getNewsFeedDialogReviewRepository());
    NewsFeedViewModel_MembersInjector.injectMainScheduler(instance, Preconditions.checkNotNull(coreComponent.mainScheduler(), "Cannot return null from a non-@Nullable component method"));
    NewsFeedViewModel_MembersInjector.injectIoScheduler(instance, Preconditions.checkNotNull(coreComponent.ioScheduler(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Collects the module and the core component. Each setter rejects null immediately, and calling
   * the same setter again replaces the earlier value.
   */
  public static final class Builder {
    private NewsFeedModule newsFeedModule;

    private CoreComponent coreComponent;

    private Builder() {
    }

    public Builder newsFeedModule(NewsFeedModule newsFeedModule) {
      this.newsFeedModule = Preconditions.checkNotNull(newsFeedModule);
      return this;
    }

    public Builder coreComponent(CoreComponent coreComponent) {
      this.coreComponent = Preconditions.checkNotNull(coreComponent);
      return this;
    }

    public NewsFeedComponent build() {
      // A missing module is allowed because a default NewsFeedModule can be created with no
      // arguments.
      if (newsFeedModule == null) {
        this.newsFeedModule = new NewsFeedModule();
      }
      // CoreComponent has no default, so calling build without coreComponent fails here with an
      // IllegalStateException.
      Preconditions.checkBuilderRequirement(coreComponent, CoreComponent.class);
      return new DaggerNewsFeedComponent(newsFeedModule, coreComponent);
    }
  }
}
