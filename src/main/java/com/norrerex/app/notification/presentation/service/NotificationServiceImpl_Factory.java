/*
 * Builds NotificationServiceImpl objects for Dagger. get() calls the no-argument constructor, then
 * sets the presenter, delegate and preference helper fields through the static setters of
 * NotificationServiceImpl_MembersInjector. The three providers are held from construction and
 * queried again on each get() call, so whether instances share dependencies depends on how those
 * providers are bound.
 */
package com.norrerex.app.notification.presentation.service;

import com.norrerex.app.notification.domain.NotificationDelegate;
import com.norrerex.app.notification.presentation.presenter.NotificationPresenterImpl;
import com.norrerex.app.util.PreferenceHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationServiceImpl_Factory implements Factory<NotificationServiceImpl> {
  private final Provider<NotificationPresenterImpl> presenterProvider;

  private final Provider<NotificationDelegate> delegateProvider;

  private final Provider<PreferenceHelper> preferenceHelperProvider;

  public NotificationServiceImpl_Factory(Provider<NotificationPresenterImpl> presenterProvider,
      Provider<NotificationDelegate> delegateProvider,
      Provider<PreferenceHelper> preferenceHelperProvider) {
    this.presenterProvider = presenterProvider;
    this.delegateProvider = delegateProvider;
    this.preferenceHelperProvider = preferenceHelperProvider;
  }

  @Override
  public NotificationServiceImpl get() {
    // The constructor takes no arguments, so every dependency arrives by field assignment
    // afterwards; a caller using newInstance() alone gets an object whose three fields are still
    // unset.
    NotificationServiceImpl instance = newInstance();
    NotificationServiceImpl_MembersInjector.injectPresenter(instance, presenterProvider.get());
    NotificationServiceImpl_MembersInjector.injectDelegate(instance, delegateProvider.get());
    NotificationServiceImpl_MembersInjector.injectPreferenceHelper(instance, preferenceHelperProvider.get());
    return instance;
  }

  public static NotificationServiceImpl_Factory create(
      Provider<NotificationPresenterImpl> presenterProvider,
      Provider<NotificationDelegate> delegateProvider,
      Provider<PreferenceHelper> preferenceHelperProvider) {
    return new NotificationServiceImpl_Factory(presenterProvider, delegateProvider, preferenceHelperProvider);
  }

  public static NotificationServiceImpl newInstance() {
    return new NotificationServiceImpl();
  }
}
