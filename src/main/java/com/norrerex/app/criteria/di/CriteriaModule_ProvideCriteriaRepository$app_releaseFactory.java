/*
 * Binds the CriteriaRepository interface to a CriteriaRepositoryImpl. get() takes an
 * implementation from its provider and passes it through the module's provide method, which
 * decides what object is returned for the interface. A null result is rejected with a
 * NullPointerException.
 */
package com.norrerex.app.criteria.di;

import com.norrerex.app.criteria.repository.CriteriaRepository;
import com.norrerex.app.criteria.repository.CriteriaRepositoryImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CriteriaModule_ProvideCriteriaRepository$app_releaseFactory implements Factory<CriteriaRepository> {
  private final CriteriaModule module;

  private final Provider<CriteriaRepositoryImpl> repositoryImplProvider;

  public CriteriaModule_ProvideCriteriaRepository$app_releaseFactory(CriteriaModule module,
      Provider<CriteriaRepositoryImpl> repositoryImplProvider) {
    this.module = module;
    this.repositoryImplProvider = repositoryImplProvider;
  }

  /**
   * In DaggerCriteriaComponent this factory is wrapped in DoubleCheck, so the implementation
   * provider is asked only on the first call for each component. Used bare, every call asks the
   * implementation provider again.
   */
  @Override
  public CriteriaRepository get() {
    return provideCriteriaRepository$app_release(module, repositoryImplProvider.get());
  }

  public static CriteriaModule_ProvideCriteriaRepository$app_releaseFactory create(
      CriteriaModule module, Provider<CriteriaRepositoryImpl> repositoryImplProvider) {
    return new CriteriaModule_ProvideCriteriaRepository$app_releaseFactory(module, repositoryImplProvider);
  }

  public static CriteriaRepository provideCriteriaRepository$app_release(CriteriaModule instance,
      CriteriaRepositoryImpl repositoryImpl) {
    return Preconditions.checkNotNull(instance.provideCriteriaRepository$app_release(repositoryImpl), "Cannot return null from a non-@Nullable @Provides method");
  }
}
