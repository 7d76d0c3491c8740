package com.norrerex.app.auth.di;

import com.norrerex.app.auth.repository.AuthRepository;
import com.norrerex.app.auth.repository.AuthRepositoryImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Each get() builds the repository again through the module. Reuse comes only from the DoubleCheck
 * wrapper in DaggerAuthComponent.
 */
public final class AuthModule_ProvideAuthRepositoryFactory implements Factory<AuthRepository> {
  private final AuthModule module;

  private final Provider<AuthRepositoryImpl> repositoryImpProvider;

  public AuthModule_ProvideAuthRepositoryFactory(AuthModule module,
      Provider<AuthRepositoryImpl> repositoryImpProvider) {
    this.module = module;
    this.repositoryImpProvider = repositoryImpProvider;
  }

  @Override
  public AuthRepository get() {
    return provideAuthRepository(module, repositoryImpProvider.get());
  }

  public static AuthModule_ProvideAuthRepositoryFactory create(AuthModule module,
      Provider<AuthRepositoryImpl> repositoryImpProvider) {
    return new AuthModule_ProvideAuthRepositoryFactory(module, repositoryImpProvider);
  }

  public static AuthRepository provideAuthRepository(AuthModule instance,
      AuthRepositoryImpl repositoryImp) {
    // A null from the module method throws NullPointerException here instead of reaching callers.
    return Preconditions.checkNotNull(instance.provideAuthRepository(repositoryImp), "Cannot return null from a non-@Nullable @Provides method");
  }
}
