/*
 * Bridges SplashModule's provideSplashRepository method to a Provider of SplashRepository. get
 * fetches a SplashRepositoryImpl and hands it, with the module, to the static helper, which
 * rejects a null result.
 */
package com.norrerex.app.splash.di;

import com.norrerex.app.splash.repository.SplashRepository;
import com.norrerex.app.splash.repository.SplashRepositoryImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SplashModule_ProvideSplashRepositoryFactory
    implements Factory<SplashRepository> {
  private final SplashModule module;

  private final Provider<SplashRepositoryImpl> splashRepositoryImplProvider;

  public SplashModule_ProvideSplashRepositoryFactory(SplashModule module,
      Provider<SplashRepositoryImpl> splashRepositoryImplProvider) {
    this.module = module;
    this.splashRepositoryImplProvider = splashRepositoryImplProvider;
  }

  @Override
  public SplashRepository get() {
    // Each call asks the impl provider anew; caching comes only from a wrapper such as the
    // DoubleCheck used in DaggerSplashComponent.
    return provideSplashRepository(module, splashRepositoryImplProvider.get());
  }

  public static SplashModule_ProvideSplashRepositoryFactory create(SplashModule module,
      Provider<SplashRepositoryImpl> splashRepositoryImplProvider) {
    return new SplashModule_ProvideSplashRepositoryFactory(module, splashRepositoryImplProvider);
  }

  public static SplashRepository provideSplashRepository(SplashModule instance,
      SplashRepositoryImpl splashRepositoryImpl) {
    // A null return from the module throws NullPointerException with this message, because the
    // method is not marked nullable.
    return Preconditions.checkNotNull(instance.provideSplashRepository(splashRepositoryImpl), "Cannot return null from a non-@Nullable @Provides method");
  }
}
