/*
 * Supplies InspectionRepository by delegating to InspectionModule. get() pulls an
 * InspectionRepositoryImpl from its provider and passes it to the module's provide method, and
 * that method's result must not be null. The static create and provide methods let callers build
 * the factory or run the same binding without one.
 */
package com.norrerex.app.core.domain.inspection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InspectionModule_ProvideInspectionRepository$app_releaseFactory implements Factory<InspectionRepository> {
  private final InspectionModule module;

  private final Provider<InspectionRepositoryImpl> repositoryImplProvider;

  public InspectionModule_ProvideInspectionRepository$app_releaseFactory(InspectionModule module,
      Provider<InspectionRepositoryImpl> repositoryImplProvider) {
    this.module = module;
    this.repositoryImplProvider = repositoryImplProvider;
  }

  @Override
  public InspectionRepository get() {
    // The provider is asked for an implementation on every call and nothing is kept here, so each
    // get() repeats the whole lookup.
    return provideInspectionRepository$app_release(module, repositoryImplProvider.get());
  }

  public static InspectionModule_ProvideInspectionRepository$app_releaseFactory create(
      InspectionModule module, Provider<InspectionRepositoryImpl> repositoryImplProvider) {
    return new InspectionModule_ProvideInspectionRepository$app_releaseFactory(module, repositoryImplProvider);
  }

  public static InspectionRepository provideInspectionRepository$app_release(
      InspectionModule instance, InspectionRepositoryImpl repositoryImpl) {
    return Preconditions.checkNotNull(instance.provideInspectionRepository$app_release(repositoryImpl), "Cannot return null from a non-@Nullable @Provides method");
  }
}
