/*
 * Adapts a concrete FirebaseAuthServiceImpl into the FirebaseAuthService interface through
 * CoreModule.provideFirebaseAuthService. Each get first pulls an implementation from
 * serviceProvider and then passes it to the module method. The module's result, not the
 * implementation object, is null-checked before it is returned.
 */
package com.norrerex.app.core;

import com.norrerex.app.login.domain.FirebaseAuthService;
import com.norrerex.app.login.domain.FirebaseAuthServiceImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CoreModule_ProvideFirebaseAuthServiceFactory implements Factory<FirebaseAuthService> {
  private final CoreModule module;

  /**
   * Source of the concrete implementation, resolved lazily at each get instead of when the factory
   * is built.
   */
  private final Provider<FirebaseAuthServiceImpl> serviceProvider;

  public CoreModule_ProvideFirebaseAuthServiceFactory(CoreModule module,
      Provider<FirebaseAuthServiceImpl> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public FirebaseAuthService get() {
    // The provider is called first, so a failure there stops the call before the module method
    // runs.
    return provideFirebaseAuthService(module, serviceProvider.get());
  }

  public static CoreModule_ProvideFirebaseAuthServiceFactory create(CoreModule module,
      Provider<FirebaseAuthServiceImpl> serviceProvider) {
    return new CoreModule_ProvideFirebaseAuthServiceFactory(module, serviceProvider);
  }

  public static FirebaseAuthService provideFirebaseAuthService(CoreModule instance,
      FirebaseAuthServiceImpl service) {
    // A null implementation argument is passed to the module unchecked; only the module's return
    // value goes through checkNotNull.
    return Preconditions.checkNotNull(instance.provideFirebaseAuthService(service), "Cannot return null from a non-@Nullable @Provides method");
  }
}
