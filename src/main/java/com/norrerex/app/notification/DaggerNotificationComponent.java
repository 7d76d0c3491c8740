/*
 * Wires the notification objects together: the notification service, its presenter and its
 * delegate. A Builder must be given both a NotificationModule and a CoreComponent before build().
 * Construction then wraps the presenter and delegate factories in single-instance caches. Each
 * inject method fills its target's fields, taking app-wide objects such as preferences, Gson,
 * context, scheduler and repositories from CoreComponent and notification-specific ones from the
 * module. Any null returned by a CoreComponent accessor is rejected at injection time.
 */
package com.norrerex.app.notification;

import com.norrerex.app.core.CoreComponent;
import com.norrerex.app.notification.domain.NotificationDelegate;
import com.norrerex.app.notification.domain.NotificationDelegate_MembersInjector;
import com.norrerex.app.notification.presentation.presenter.NotificationPresenterImpl;
import com.norrerex.app.notification.presentation.presenter.NotificationPresenterImpl_MembersInjector;
import com.norrerex.app.notification.presentation.service.NotificationServiceImpl;
import com.norrerex.app.notification.presentation.service.NotificationServiceImpl_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerNotificationComponent implements NotificationComponent {
  /**
   * Source of app-wide dependencies. Its accessors are called again on each injection; this class
   * keeps none of their results.
   */
  private final CoreComponent coreComponent;

  private final NotificationModule notificationModule;

  /**
   * DoubleCheck runs the module's provide method at most once, on first get(), so every target
   * injected by this component shares one presenter.
   */
  private Provider<NotificationPresenterImpl> provideNotificationPresenterProvider;

  /**
   * Cached the same way as the presenter, so the service and the presenter injected here receive
   * the same delegate instance.
   */
  private Provider<NotificationDelegate> provideNotificationDelegateProvider;

  private DaggerNotificationComponent(NotificationModule notificationModuleParam,
      CoreComponent coreComponentParam) {
    this.coreComponent = coreComponentParam;
    this.notificationModule = notificationModuleParam;
    // Only sets up the providers; the presenter and delegate are not created until something is
    // injected.
    initialize(notificationModuleParam, coreComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final NotificationModule notificationModuleParam,
      final CoreComponent coreComponentParam) {
    this.provideNotificationPresenterProvider = DoubleCheck.provider(NotificationModule_ProvideNotificationPresenterFactory.create(notificationModuleParam));
    this.provideNotificationDelegateProvider = DoubleCheck.provider(NotificationModule_ProvideNotificationDelegateFactory.create(notificationModuleParam));
  }

  @Override
  public void inject(NotificationServiceImpl notificationServiceImpl) {
    injectNotificationServiceImpl(notificationServiceImpl);
  }

  @Override
  public void inject(NotificationPresenterImpl notificationPresenter) {
    injectNotificationPresenterImpl(notificationPresenter);
  }

  @Override
  public void inject(NotificationDelegate notificationDelegate) {
    injectNotificationDelegate(notificationDelegate);
  }

  private NotificationServiceImpl injectNotificationServiceImpl(
      NotificationServiceImpl instance) {
    NotificationServiceImpl_MembersInjector.injectPresenter(instance, provideNotificationPresenterProvider.get());
    NotificationServiceImpl_MembersInjector.injectDelegate(instance, provideNotificationDelegateProvider.get());
    // checkNotNull throws a NullPointerException with this message if CoreComponent returns null,
    // so a missing object fails here rather than later in the service.
    NotificationServiceImpl_MembersInjector.injectPreferenceHelper(instance, Preconditions.checkNotNull(coreComponent.preferenceHelper(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * The service and event bus are not cached: each presenter injection calls the module's provide
   * methods again, so whether they are reused depends on the module itself.
   */
  private NotificationPresenterImpl injectNotificationPresenterImpl(
      NotificationPresenterImpl instance) {
    NotificationPresenterImpl_MembersInjector.injectGson(instance, Preconditions.checkNotNull(coreComponent.gson(), "Cannot return null from a non-@Nullable component method"));
    NotificationPresenterImpl_MembersInjector.injectDelegate(instance, provideNotificationDelegateProvider.get());
    NotificationPresenterImpl_MembersInjector.injectService(instance, NotificationModule_ProvideNotificationServiceFactory.provideNotificationService(notificationModule));
    NotificationPresenterImpl_MembersInjector.injectEventBus(instance, NotificationModule_ProvideEventBusFactory.provideEventBus(notificationModule));
    NotificationPresenterImpl_MembersInjector.injectContext(instance, Preconditions.checkNotNull(coreComponent.context(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * The delegate takes all seven fields from CoreComponent and nothing from the module.
   */
  private NotificationDelegate injectNotificationDelegate(NotificationDelegate instance) {
    NotificationDelegate_MembersInjector.injectSchedulerProvider(instance, Preconditions.checkNotNull(coreComponent.schedulerProvider(), "Cannot return null from a non-@Nullable component method"));
    NotificationDelegate_MembersInjector.injectInspectionCacheService(instance, Preconditions.checkNotNull(coreComponent.inspectionCacheService(), "Cannot return null from a non-@Nullable component method"));
    NotificationDelegate_MembersInjector.injectInspectionChecklistService(instance, Preconditions.checkNotNull(coreComponent.inspectionChecklistService(), "Cannot return null from a non-@Nullable component method"));
    NotificationDelegate_MembersInjector.injectBuildingRepository(instance, Preconditions.checkNotNull(coreComponent.buildingRepository(), "Cannot return null from a non-@Nullable component method"));
    NotificationDelegate_MembersInjector.injectChecklistRepository(instance, Preconditions.checkNotNull(coreComponent.checklistRepository(), "Cannot return null from a non-@Nullable component method"));
    NotificationDelegate_MembersInjector.injectInspectionRepository(instance, Preconditions.checkNotNull(coreComponent.inspectionRepository(), "Cannot return null from a non-@Nullable component method"));
    NotificationDelegate_MembersInjector.injectPreferenceHelper(instance, Preconditions.checkNotNull(coreComponent.preferenceHelper(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Both setters reject null at once, and build() throws an IllegalStateException if either one
   * was never called.
   */
  public static final class Builder {
    private NotificationModule notificationModule;

    private CoreComponent coreComponent;

    private Builder() {
    }

    public Builder notificationModule(NotificationModule notificationModule) {
      this.notificationModule = Preconditions.checkNotNull(notificationModule);
      return this;
    }

    public Builder coreComponent(CoreComponent coreComponent) {
      this.coreComponent = Preconditions.checkNotNull(coreComponent);
      return this;
    }

    public NotificationComponent build() {
      Preconditions.checkBuilderRequirement(notificationModule, NotificationModule.class);
      Preconditions.checkBuilderRequirement(coreComponent, CoreComponent.class);
      return new DaggerNotificationComponent(notificationModule, coreComponent);
    }
  }
}
