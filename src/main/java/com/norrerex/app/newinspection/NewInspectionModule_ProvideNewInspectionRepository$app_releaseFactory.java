/*
 * Turns NewInspectionModule's repository provide method into a Factory. get takes a
 * NewInspectionRepositoryImpl from the provider and hands it to the module. The static helper
 * holds the actual call, and the component above uses it directly with an impl it built itself.
 */
package com.norrerex.app.newinspection;

import com.norrerex.app.newinspection.repository.NewInspectionRepository;
import com.norrerex.app.newinspection.repository.NewInspectionRepositoryImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NewInspectionModule_ProvideNewInspectionRepository$app_releaseFactory implements Factory<NewInspectionRepository> {
  private final NewInspectionModule module;

  private final Provider<NewInspectionRepositoryImpl> repositoryProvider;

  public NewInspectionModule_ProvideNewInspectionRepository$app_releaseFactory(
      NewInspectionModule module,
      Provider<NewInspectionRepositoryImpl> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public NewInspectionRepository get() {
    // Calls the provider on every get, so whether instances are shared depends on the provider,
    // not on this class.
    return provideNewInspectionRepository$app_release(module, repositoryProvider.get());
  }

  public static NewInspectionModule_ProvideNewInspectionRepository$app_releaseFactory create(
      NewInspectionModule module, Provider<NewInspectionRepositoryImpl> repositoryProvider) {
    return new NewInspectionModule_ProvideNewInspectionRepository$app_releaseFactory(module, repositoryProvider);
  }

  public static NewInspectionRepository provideNewInspectionRepository$app_release(
      NewInspectionModule instance, NewInspectionRepositoryImpl repository) {
    // A null return from the module throws NullPointerException here rather than reaching the
    // caller.
    return Preconditions.checkNotNull(instance.provideNewInspectionRepository$app_release(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
