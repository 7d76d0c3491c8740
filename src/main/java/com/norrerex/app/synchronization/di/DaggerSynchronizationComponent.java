/*
 * Wires the synchronization objects from two sources: a SynchronizationModule and a CoreComponent.
 * The module supplies the transfer helper and wraps concrete repositories into their interfaces.
 * The CoreComponent exposes shared services such as the context, preference helper, Firebase auth
 * service and the building, inspection and checklist repositories. A caller gets a Builder from
 * builder(), must set a CoreComponent, and then calls inject with a SyncViewModel. inject builds
 * the whole object graph on the spot: a SynchronizationRepositoryImpl with its own UploadService
 * and UserGroupRepository, wrapped by the module, is handed to the view model. No built object is
 * stored in a field, so each inject call constructs new implementation objects.
 */
package com.norrerex.app.synchronization.di;

import com.norrerex.app.core.CoreComponent;
import com.norrerex.app.core.domain.usergroup.UserGroupRepository;
import com.norrerex.app.core.domain.usergroup.UserGroupRepositoryImpl;
import com.norrerex.app.core.domain.usergroup.UserGroupRepositoryImpl_Factory;
import com.norrerex.app.core.domain.usergroup.UserGroupRepositoryImpl_MembersInjector;
import com.norrerex.app.synchronization.SyncViewModel;
import com.norrerex.app.synchronization.SyncViewModel_MembersInjector;
import com.norrerex.app.synchronization.data.UploadService;
import com.norrerex.app.synchronization.data.UploadService_Factory;
import com.norrerex.app.synchronization.data.UploadService_MembersInjector;
import com.norrerex.app.synchronization.repository.SynchronizationRepository;
import com.norrerex.app.synchronization.repository.SynchronizationRepositoryImpl;
import com.norrerex.app.synchronization.repository.SynchronizationRepositoryImpl_Factory;
import com.norrerex.app.synchronization.repository.SynchronizationRepositoryImpl_MembersInjector;

import dagger.internal.Preconditions;

public final class DaggerSynchronizationComponent implements SynchronizationComponent {
  private final SynchronizationModule synchronizationModule;

  private final CoreComponent coreComponent;

  private DaggerSynchronizationComponent(SynchronizationModule synchronizationModuleParam,
      CoreComponent coreComponentParam) {
    this.coreComponent = coreComponentParam;
    this.synchronizationModule = synchronizationModuleParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Creates the service and fills it at once, so callers only ever receive an injected
   * UploadService.
   */
  private UploadService getUploadService() {
    return injectUploadService(UploadService_Factory.newInstance());
  }

  private UserGroupRepositoryImpl getUserGroupRepositoryImpl() {
    return injectUserGroupRepositoryImpl(UserGroupRepositoryImpl_Factory.newInstance());
  }

  /**
   * The module receives a fully injected implementation and returns the interface the
   * synchronization repository asks for.
   */
  private UserGroupRepository getUserGroupRepository() {
    return SynchronizationModule_ProvideUserRepositoryFactory.provideUserRepository(synchronizationModule, getUserGroupRepositoryImpl());
  }

  private SynchronizationRepositoryImpl getSynchronizationRepositoryImpl() {
    return injectSynchronizationRepositoryImpl(SynchronizationRepositoryImpl_Factory.newInstance());
  }

  /**
   * Same pattern as the user group repository: build and inject the implementation first, then let
   * the module turn it into the SynchronizationRepository interface.
   */
  private SynchronizationRepository getSynchronizationRepository() {
    return SynchronizationModule_ProvideSynchronizationRepository$app_releaseFactory.provideSynchronizationRepository$app_release(synchronizationModule, getSynchronizationRepositoryImpl());
  }

  /**
   * The only public entry point that injects. Calling it twice on one view model replaces its
   * repository with a newly built one.
   */
  @Override
  public void inject(SyncViewModel syncViewModel) {
    injectSyncViewModel(syncViewModel);
  }

  private UploadService injectUploadService(UploadService instance) {
    // provideAmazonS3TransferUtil is called once per consumer. One inject calls it three times:
    // here, for the synchronization repository, and for the view model.
    UploadService_MembersInjector.injectAmazonS3TransferUtil(instance, SynchronizationModule_ProvideAmazonS3TransferUtilFactory.provideAmazonS3TransferUtil(synchronizationModule));
    // Every value taken from coreComponent goes through checkNotNull. A null return makes
    // injection throw NullPointerException with this message instead of leaving a null field.
    UploadService_MembersInjector.injectContext(instance, Preconditions.checkNotNull(coreComponent.context(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private UserGroupRepositoryImpl injectUserGroupRepositoryImpl(UserGroupRepositoryImpl instance) {
    UserGroupRepositoryImpl_MembersInjector.injectPreferenceHelper(instance, Preconditions.checkNotNull(coreComponent.preferenceHelper(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Injects nine dependencies. Two of them, the UploadService and the UserGroupRepository, are
   * built recursively here, so this method sits in the middle of the object graph.
   */
  private SynchronizationRepositoryImpl injectSynchronizationRepositoryImpl(
      SynchronizationRepositoryImpl instance) {
    SynchronizationRepositoryImpl_MembersInjector.injectBuildingRepository(instance, Preconditions.checkNotNull(coreComponent.buildingRepository(), "Cannot return null from a non-@Nullable component method"));
    SynchronizationRepositoryImpl_MembersInjector.injectInspectionRepository(instance, Preconditions.checkNotNull(coreComponent.inspectionRepository(), "Cannot return null from a non-@Nullable component method"));
    // getUploadService returns a service with both its fields already set before the repository
    // receives it.
    SynchronizationRepositoryImpl_MembersInjector.injectUploadService(instance, getUploadService());
    SynchronizationRepositoryImpl_MembersInjector.injectAmazonS3TransferUtil(instance, SynchronizationModule_ProvideAmazonS3TransferUtilFactory.provideAmazonS3TransferUtil(synchronizationModule));
    // Builds a new UserGroupRepositoryImpl, with its preference helper injected, for this
    // repository alone.
    SynchronizationRepositoryImpl_MembersInjector.injectUserGroupRepository(instance, getUserGroupRepository());
    SynchronizationRepositoryImpl_MembersInjector.injectPreferenceHelper(instance, Preconditions.checkNotNull(coreComponent.preferenceHelper(), "Cannot return null from a non-@Nullable component method"));
    SynchronizationRepositoryImpl_MembersInjector.injectChecklistRepository(instance, Preconditions.checkNotNull(coreComponent.checklistRepository(), "Cannot return null from a non-@Nullable component method"));
    SynchronizationRepositoryImpl_MembersInjector.injectRemoteConfig(instance, Preconditions.checkNotNull(coreComponent.remoteConfiguration(), "Cannot return null from a non-@Nullable component method"));
    SynchronizationRepositoryImpl_MembersInjector.injectFirebaseAuthService(instance, Preconditions.checkNotNull(coreComponent.firebaseAuthService(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * The repository comes first. Building it triggers the whole chain of nested objects before the
   * transfer helper and context are assigned.
   */
  private SyncViewModel injectSyncViewModel(SyncViewModel instance) {
    SyncViewModel_MembersInjector.injectRepository(instance, getSynchronizationRepository());
    SyncViewModel_MembersInjector.injectAmazonS3TransferUtil(instance, SynchronizationModule_ProvideAmazonS3TransferUtilFactory.provideAmazonS3TransferUtil(synchronizationModule));
    SyncViewModel_MembersInjector.injectContext(instance, Preconditions.checkNotNull(coreComponent.context(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Collects the module and the core component before build. Both setters return the builder so
   * calls can be chained.
   */
  public static final class Builder {
    private SynchronizationModule synchronizationModule;

    private CoreComponent coreComponent;

    private Builder() {
    }

    /**
     * Passing null fails here through checkNotNull rather than later at build time.
     */
    public Builder synchronizationModule(SynchronizationModule synchronizationModule) {
      this.synchronizationModule = Preconditions.checkNotNull(synchronizationModule);
      return this;
    }

    public Builder coreComponent(CoreComponent coreComponent) {
      this.coreComponent = Preconditions.checkNotNull(coreComponent);
      return this;
    }

    /**
     * build succeeds only when a CoreComponent has been set. The module is optional.
     */
    public SynchronizationComponent build() {
      // A missing module is replaced with a default SynchronizationModule made through its
      // no-argument constructor.
      if (synchronizationModule == null) {
        this.synchronizationModule = new SynchronizationModule();
      }
      // Throws IllegalStateException when no CoreComponent was set, because nothing here can
      // create one.
      Preconditions.checkBuilderRequirement(coreComponent, CoreComponent.class);
      return new DaggerSynchronizationComponent(synchronizationModule, coreComponent);
    }
  }
}
