/*
 * Creates NotificationPresenterImpl objects for Dagger. It calls the no-argument constructor, then
 * sets five fields through the static setters of NotificationPresenterImpl_MembersInjector: a Gson
 * instance, the NotificationDelegate, a NotificationService, an EventBus and an Android Context.
 * Each Provider is queried on every get(), so how the delegate and other values are built or
 * shared depends entirely on the providers supplied.
 */
package com.norrerex.app.notification.presentation.presenter;

import android.content.Context;

import com.norrerex.app.notification.domain.NotificationDelegate;
import com.norrerex.app.notification.presentation.service.NotificationService;
import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class NotificationPresenterImpl_Factory implements Factory<NotificationPresenterImpl> {
  private final Provider<Gson> gsonProvider;

  private final Provider<NotificationDelegate> delegateProvider;

  private final Provider<NotificationService> serviceProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<Context> contextProvider;

  /**
   * Stores the five providers only; nothing is resolved until get().
   */
  public NotificationPresenterImpl_Factory(Provider<Gson> gsonProvider,
      Provider<NotificationDelegate> delegateProvider,
      Provider<NotificationService> serviceProvider, Provider<EventBus> eventBusProvider,
      Provider<Context> contextProvider) {
    this.gsonProvider = gsonProvider;
    this.delegateProvider = delegateProvider;
    this.serviceProvider = serviceProvider;
    this.eventBusProvider = eventBusProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationPresenterImpl get() {
    // The object is constructed before injection, so the presenter's constructor cannot rely on
    // any of the five injected values.
    NotificationPresenterImpl instance = newInstance();
    // Injection runs in a fixed order, and a provider that throws here prevents the later fields
    // from being set.
    NotificationPresenterImpl_MembersInjector.injectGson(instance, gsonProvider.get());
    NotificationPresenterImpl_MembersInjector.injectDelegate(instance, delegateProvider.get());
    NotificationPresenterImpl_MembersInjector.injectService(instance, serviceProvider.get());
    NotificationPresenterImpl_MembersInjector.injectEventBus(instance, eventBusProvider.get());
    NotificationPresenterImpl_MembersInjector.injectContext(instance, contextProvider.get());
    // Each call returns a distinct presenter because newInstance() always constructs a new one.
    return instance;
  }

  public static NotificationPresenterImpl_Factory create(Provider<Gson> gsonProvider,
      Provider<NotificationDelegate> delegateProvider,
      Provider<NotificationService> serviceProvider, Provider<EventBus> eventBusProvider,
      Provider<Context> contextProvider) {
    return new NotificationPresenterImpl_Factory(gsonProvider, delegateProvider, serviceProvider, eventBusProvider, contextProvider);
  }

  public static NotificationPresenterImpl newInstance() {
    return new NotificationPresenterImpl();
  }
}
