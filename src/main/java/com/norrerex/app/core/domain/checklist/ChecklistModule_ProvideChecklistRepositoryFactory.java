/*
 * Exposes a ChecklistRepository by obtaining a ChecklistRepositoryImpl from its provider and
 * passing it to ChecklistModule.provideChecklistRepository. Whatever that method returns is the
 * value bound as ChecklistRepository.
 */
package com.norrerex.app.core.domain.checklist;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ChecklistModule_ProvideChecklistRepositoryFactory implements Factory<ChecklistRepository> {
  private final ChecklistModule module;

  private final Provider<ChecklistRepositoryImpl> repositoryProvider;

  public ChecklistModule_ProvideChecklistRepositoryFactory(ChecklistModule module,
      Provider<ChecklistRepositoryImpl> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ChecklistRepository get() {
    // A fresh call to the repository provider happens on every get(), so sharing one repository
    // depends on that provider's scoping.
    return provideChecklistRepository(module, repositoryProvider.get());
  }

  public static ChecklistModule_ProvideChecklistRepositoryFactory create(ChecklistModule module,
      Provider<ChecklistRepositoryImpl> repositoryProvider) {
    return new ChecklistModule_ProvideChecklistRepositoryFactory(module, repositoryProvider);
  }

  public static ChecklistRepository provideChecklistRepository(ChecklistModule instance,
      ChecklistRepositoryImpl repository) {
    // Preconditions.checkNotNull throws a NullPointerException with this message if the module
    // returns null, so a null never reaches classes that depend on ChecklistRepository.
    return Preconditions.checkNotNull(
        instance.provideChecklistRepository(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
