/*
 * Builds a MainRepository by taking a MainRepositoryImpl from repositoryProvider and passing it
 * through MainModule.provideMainRepository, whose result is null-checked before it is returned.
 */
package com.norrerex.app.main.di;

import com.norrerex.app.main.repository.MainRepository;
import com.norrerex.app.main.repository.MainRepositoryImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_ProvideMainRepositoryFactory implements Factory<MainRepository> {
  private final MainModule module;

  private final Provider<MainRepositoryImpl> repositoryProvider;

  public MainModule_ProvideMainRepositoryFactory(MainModule module,
      Provider<MainRepositoryImpl> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public MainRepository get() {
    // Nothing is cached here, so every get() call asks the provider again and reruns the module
    // method.
    return provideMainRepository(module, repositoryProvider.get());
  }

  public static MainModule_ProvideMainRepositoryFactory create(MainModule module,
      Provider<MainRepositoryImpl> repositoryProvider) {
    return new MainModule_ProvideMainRepositoryFactory(module, repositoryProvider);
  }

  public static MainRepository provideMainRepository(MainModule instance,
      MainRepositoryImpl repository) {
    // Preconditions.checkNotNull throws with this message if the module method returns null, so
    // callers never receive a null repository.
    return Preconditions.checkNotNull(instance.provideMainRepository(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
