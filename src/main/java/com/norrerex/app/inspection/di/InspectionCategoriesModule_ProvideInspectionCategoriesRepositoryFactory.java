/*
 * Dagger Factory that produces an InspectionCategoriesRepository by handing an
 * InspectionCategoriesRepositoryImpl from its provider to the module's
 * provideInspectionCategoriesRepository method. get resolves the implementation and then delegates
 * to the static helper. The helper rejects a null module result with a NullPointerException
 * carrying the message shown.
 */
package com.norrerex.app.inspection.di;

import com.norrerex.app.inspection.repository.InspectionCategoriesRepository;
import com.norrerex.app.inspection.repository.InspectionCategoriesRepositoryImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InspectionCategoriesModule_ProvideInspectionCategoriesRepositoryFactory
    implements Factory<InspectionCategoriesRepository> {
  private final InspectionCategoriesModule module;

  private final Provider<InspectionCategoriesRepositoryImpl> repositoryImplProvider;

  public InspectionCategoriesModule_ProvideInspectionCategoriesRepositoryFactory(
      InspectionCategoriesModule module,
      Provider<InspectionCategoriesRepositoryImpl> repositoryImplProvider) {
    this.module = module;
    this.repositoryImplProvider = repositoryImplProvider;
  }

  /**
   * Nothing is cached here, so each call asks the provider again; whether callers share one
   * repository depends on that provider's scope.
   */
  @Override
  public InspectionCategoriesRepository get() {
    return provideInspectionCategoriesRepository(module, repositoryImplProvider.get());
  }

  public static InspectionCategoriesModule_ProvideInspectionCategoriesRepositoryFactory create(
      InspectionCategoriesModule module,
      Provider<InspectionCategoriesRepositoryImpl> repositoryImplProvider) {
    return new InspectionCategoriesModule_ProvideInspectionCategoriesRepositoryFactory(module, repositoryImplProvider);
  }

  /**
   * Static, so a caller that already holds the module and the implementation can use it without a
   * factory instance.
   */
  public static InspectionCategoriesRepository provideInspectionCategoriesRepository(
      InspectionCategoriesModule instance,
      InspectionCategoriesRepositoryImpl repositoryImpl) {
    return Preconditions.checkNotNull(instance.provideInspectionCategoriesRepository(repositoryImpl), "Cannot return null from a non-@Nullable @Provides method");
  }
}
