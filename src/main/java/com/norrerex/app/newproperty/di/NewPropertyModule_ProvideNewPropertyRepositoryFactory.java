/*
 * Turns NewPropertyModule.provideNewPropertyRepository into a provider of the
 * NewPropertyRepository interface. get pulls a NewPropertyRepositoryImpl from the stored provider
 * and hands it to the module method. The static form serves callers that already hold an
 * implementation. Nothing is cached here, which is why DaggerNewPropertyComponent wraps this
 * factory in DoubleCheck to keep one repository per component.
 */
package com.norrerex.app.newproperty.di;

import com.norrerex.app.newproperty.repository.NewPropertyRepository;
import com.norrerex.app.newproperty.repository.NewPropertyRepositoryImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NewPropertyModule_ProvideNewPropertyRepositoryFactory implements Factory<NewPropertyRepository> {
  private final NewPropertyModule module;

  private final Provider<NewPropertyRepositoryImpl> repositoryProvider;

  public NewPropertyModule_ProvideNewPropertyRepositoryFactory(NewPropertyModule module,
      Provider<NewPropertyRepositoryImpl> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public NewPropertyRepository get() {
    // Each call builds a fresh implementation through repositoryProvider before the module sees
    // it.
    return provideNewPropertyRepository(module, repositoryProvider.get());
  }

  public static NewPropertyModule_ProvideNewPropertyRepositoryFactory create(
      NewPropertyModule module, Provider<NewPropertyRepositoryImpl> repositoryProvider) {
    return new NewPropertyModule_ProvideNewPropertyRepositoryFactory(module, repositoryProvider);
  }

  public static NewPropertyRepository provideNewPropertyRepository(NewPropertyModule instance,
      NewPropertyRepositoryImpl repository) {
    // A null returned by the module method throws NullPointerException with this message instead
    // of being handed on.
    return Preconditions.checkNotNull(instance.provideNewPropertyRepository(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
