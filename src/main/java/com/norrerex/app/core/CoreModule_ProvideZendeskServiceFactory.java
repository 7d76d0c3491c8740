/*
 * Lets the component obtain ZendeskService through CoreModule. Each get() first asks
 * serviceProvider for a ZendeskServiceImpl, then passes it to the module's method, which returns
 * it as the interface. The factory stores nothing between calls, so whether the same service comes
 * back depends on serviceProvider and on any scoping wrapped around this factory. A null from the
 * module throws a NullPointerException.
 */
package com.norrerex.app.core;

import com.norrerex.app.support.ZendeskService;
import com.norrerex.app.support.ZendeskServiceImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies ZendeskService from CoreModule.provideZendeskService(ZendeskServiceImpl).
 */
public final class CoreModule_ProvideZendeskServiceFactory implements Factory<ZendeskService> {
  private final CoreModule module;

  private final Provider<ZendeskServiceImpl> serviceProvider;

  public CoreModule_ProvideZendeskServiceFactory(CoreModule module,
      Provider<ZendeskServiceImpl> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public ZendeskService get() {
    return provideZendeskService(module, serviceProvider.get());
  }

  public static CoreModule_ProvideZendeskServiceFactory create(CoreModule module,
      Provider<ZendeskServiceImpl> serviceProvider) {
    return new CoreModule_ProvideZendeskServiceFactory(module, serviceProvider);
  }

  public static ZendeskService provideZendeskService(CoreModule instance, ZendeskServiceImpl service) {
    return Preconditions.checkNotNull(instance.provideZendeskService(service), "Cannot return null from a non-@Nullable @Provides method");
  }
}
