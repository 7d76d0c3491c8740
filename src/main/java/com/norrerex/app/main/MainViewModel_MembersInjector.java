/*
 * Fills the dependencies of a MainViewModel that has already been built: the event bus, main
 * repository, resources, database, support service and an app id stream. injectMembers pulls one
 * value from each of its six providers and passes it to the matching static setter.
 * DaggerMainComponent skips the providers and calls the setters directly with values it resolves
 * itself. The setters write package-visible fields with no checks, so the view model receives its
 * dependencies only after its constructor has run.
 */
package com.norrerex.app.main;

import android.content.res.Resources;

import com.norrerex.app.core.data.NorreRexDatabase;
import com.norrerex.app.main.repository.MainRepository;
import com.norrerex.app.support.ZendeskService;

import dagger.MembersInjector;

import io.reactivex.Flowable;

import javax.inject.Named;
import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class MainViewModel_MembersInjector implements MembersInjector<MainViewModel> {
  private final Provider<EventBus> eventBusProvider;

  private final Provider<MainRepository> repositoryProvider;

  private final Provider<Resources> resourcesProvider;

  private final Provider<NorreRexDatabase> dbProvider;

  private final Provider<ZendeskService> zendeskServiceProvider;

  /**
   * Unlike the plain String injected into LoginCacheService, this app id is provided as a
   * Flowable<String> stream rather than a single value.
   */
  private final Provider<Flowable<String>> appIdProvider;

  public MainViewModel_MembersInjector(
      Provider<EventBus> eventBusProvider,
      Provider<MainRepository> repositoryProvider,
      Provider<Resources> resourcesProvider,
      Provider<NorreRexDatabase> dbProvider,
      Provider<ZendeskService> zendeskServiceProvider,
      Provider<Flowable<String>> appIdProvider) {
    this.eventBusProvider = eventBusProvider;
    this.repositoryProvider = repositoryProvider;
    this.resourcesProvider = resourcesProvider;
    this.dbProvider = dbProvider;
    this.zendeskServiceProvider = zendeskServiceProvider;
    this.appIdProvider = appIdProvider;
  }

  public static MembersInjector<MainViewModel> create(
      Provider<EventBus> eventBusProvider,
      Provider<MainRepository> repositoryProvider,
      Provider<Resources> resourcesProvider,
      Provider<NorreRexDatabase> dbProvider,
      Provider<ZendeskService> zendeskServiceProvider,
      Provider<Flowable<String>> appIdProvider) {
    return new MainViewModel_MembersInjector(eventBusProvider, repositoryProvider, resourcesProvider, dbProvider, zendeskServiceProvider, appIdProvider);
  }

  /**
   * The providers are called in field order. If one throws, the fields before it are already set
   * and the later ones keep their old values.
   */
  @Override
  public void injectMembers(MainViewModel instance) {
    injectEventBus(instance, eventBusProvider.get());
    injectRepository(instance, repositoryProvider.get());
    injectResources(instance, resourcesProvider.get());
    injectDb(instance, dbProvider.get());
    injectZendeskService(instance, zendeskServiceProvider.get());
    injectAppId(instance, appIdProvider.get());
  }

  public static void injectEventBus(MainViewModel instance, EventBus eventBus) {
    instance.eventBus = eventBus;
  }

  public static void injectRepository(MainViewModel instance, MainRepository repository) {
    instance.repository = repository;
  }

  public static void injectResources(MainViewModel instance, Resources resources) {
    instance.resources = resources;
  }

  public static void injectDb(MainViewModel instance, NorreRexDatabase db) {
    instance.db = db;
  }

  public static void injectZendeskService(MainViewModel instance, ZendeskService zendeskService) {
    instance.zendeskService = zendeskService;
  }

  /**
   * The "appid" qualifier keeps this stream apart from other String-typed bindings.
   * DaggerMainComponent fills it from the core component's appId().
   */
  @Named("appid")
  public static void injectAppId(MainViewModel instance, Flowable<String> appId) {
    instance.appId = appId;
  }
}
