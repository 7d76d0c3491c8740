/*
 * Sets the five dependency fields of an existing NotificationPresenterImpl for Dagger. It can set
 * them together through injectMembers(), using the stored Providers, or one at a time through the
 * public static setters. NotificationPresenterImpl_Factory calls those setters after construction.
 * Each setter is a direct field assignment with no checks, so the presenter's fields must be
 * visible within this package.
 */
package com.norrerex.app.notification.presentation.presenter;

import android.content.Context;

import com.norrerex.app.notification.domain.NotificationDelegate;
import com.norrerex.app.notification.presentation.service.NotificationService;
import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class NotificationPresenterImpl_MembersInjector implements MembersInjector<NotificationPresenterImpl> {
  private final Provider<Gson> gsonProvider;

  private final Provider<NotificationDelegate> delegateProvider;

  private final Provider<NotificationService> serviceProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<Context> contextProvider;

  /**
   * Providers are kept uncalled; each is queried only when injectMembers() runs.
   */
  public NotificationPresenterImpl_MembersInjector(Provider<Gson> gsonProvider,
      Provider<NotificationDelegate> delegateProvider,
      Provider<NotificationService> serviceProvider, Provider<EventBus> eventBusProvider,
      Provider<Context> contextProvider) {
    this.gsonProvider = gsonProvider;
    this.delegateProvider = delegateProvider;
    this.serviceProvider = serviceProvider;
    this.eventBusProvider = eventBusProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<NotificationPresenterImpl> create(Provider<Gson> gsonProvider,
      Provider<NotificationDelegate> delegateProvider,
      Provider<NotificationService> serviceProvider, Provider<EventBus> eventBusProvider,
      Provider<Context> contextProvider) {
    return new NotificationPresenterImpl_MembersInjector(gsonProvider, delegateProvider, serviceProvider, eventBusProvider, contextProvider);
  }

  @Override
  public void injectMembers(NotificationPresenterImpl instance) {
    // Fetches a value from every provider on each call and overwrites the fields in the same order
    // NotificationPresenterImpl_Factory.get() uses. A provider that throws leaves the later fields
    // untouched.
    injectGson(instance, gsonProvider.get());
    injectDelegate(instance, delegateProvider.get());
    injectService(instance, serviceProvider.get());
    injectEventBus(instance, eventBusProvider.get());
    injectContext(instance, contextProvider.get());
  }

  public static void injectGson(NotificationPresenterImpl instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectDelegate(NotificationPresenterImpl instance,
      NotificationDelegate delegate) {
    instance.delegate = delegate;
  }

  public static void injectService(NotificationPresenterImpl instance,
      NotificationService service) {
    instance.service = service;
  }

  public static void injectEventBus(NotificationPresenterImpl instance, EventBus eventBus) {
    instance.eventBus = eventBus;
  }

  /**
   * Stores whatever Context it is given, null included, without checking what kind of Context it
   * is.
   */
  public static void injectContext(NotificationPresenterImpl instance, Context context) {
    instance.context = context;
  }
}
