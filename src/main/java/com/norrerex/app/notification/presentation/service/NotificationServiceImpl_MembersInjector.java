/*
 * Fills the presenter, delegate and preferenceHelper fields of an already constructed
 * NotificationServiceImpl. injectMembers pulls one value from each held provider and passes it to
 * the matching static setter. NotificationServiceImpl_Factory calls the same static setters
 * directly, so both paths assign fields in the same order: presenter, delegate, then preference
 * helper.
 */
package com.norrerex.app.notification.presentation.service;

import com.norrerex.app.notification.domain.NotificationDelegate;
import com.norrerex.app.notification.presentation.presenter.NotificationPresenterImpl;
import com.norrerex.app.util.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationServiceImpl_MembersInjector implements MembersInjector<NotificationServiceImpl> {
  private final Provider<NotificationPresenterImpl> presenterProvider;

  private final Provider<NotificationDelegate> delegateProvider;

  private final Provider<PreferenceHelper> preferenceHelperProvider;

  public NotificationServiceImpl_MembersInjector(Provider<NotificationPresenterImpl> presenterProvider,
      Provider<NotificationDelegate> delegateProvider,
      Provider<PreferenceHelper> preferenceHelperProvider) {
    this.presenterProvider = presenterProvider;
    this.delegateProvider = delegateProvider;
    this.preferenceHelperProvider = preferenceHelperProvider;
  }

  public static MembersInjector<NotificationServiceImpl> create(
      Provider<NotificationPresenterImpl> presenterProvider,
      Provider<NotificationDelegate> delegateProvider,
      Provider<PreferenceHelper> preferenceHelperProvider) {
    return new NotificationServiceImpl_MembersInjector(presenterProvider, delegateProvider, preferenceHelperProvider);
  }

  /**
   * Overwrites whatever the instance already holds, so injecting twice replaces all three fields
   * with what the providers return on the second call.
   */
  @Override
  public void injectMembers(NotificationServiceImpl instance) {
    injectPresenter(instance, presenterProvider.get());
    injectDelegate(instance, delegateProvider.get());
    injectPreferenceHelper(instance, preferenceHelperProvider.get());
  }

  /**
   * Writes the field directly, so the field in NotificationServiceImpl must be reachable from this
   * package; there is no null check, so a null argument leaves the field null.
   */
  public static void injectPresenter(NotificationServiceImpl instance,
      NotificationPresenterImpl presenter) {
    instance.presenter = presenter;
  }

  public static void injectDelegate(NotificationServiceImpl instance,
      NotificationDelegate delegate) {
    instance.delegate = delegate;
  }

  public static void injectPreferenceHelper(NotificationServiceImpl instance,
      PreferenceHelper preferenceHelper) {
    instance.preferenceHelper = preferenceHelper;
  }
}
