/*
 * Turns a SynchronizationRepositoryImpl into the SynchronizationRepository interface by calling
 * the module method of the same name. The Factory form takes a new implementation from its
 * provider on every get and passes it through the static method. DaggerSynchronizationComponent
 * uses only the static method and hands it an implementation it has already injected.
 */
package com.norrerex.app.synchronization.di;

import com.norrerex.app.synchronization.repository.SynchronizationRepository;
import com.norrerex.app.synchronization.repository.SynchronizationRepositoryImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SynchronizationModule_ProvideSynchronizationRepository$app_releaseFactory implements Factory<SynchronizationRepository> {
  private final SynchronizationModule module;

  /**
   * Each get takes a value from this provider before calling the module, so any cost of building
   * the implementation comes first.
   */
  private final Provider<SynchronizationRepositoryImpl> repositoryImplProvider;

  public SynchronizationModule_ProvideSynchronizationRepository$app_releaseFactory(
      SynchronizationModule module,
      Provider<SynchronizationRepositoryImpl> repositoryImplProvider) {
    this.module = module;
    this.repositoryImplProvider = repositoryImplProvider;
  }

  /**
   * Delegates to the static method, so the Factory path and the direct path apply the same null
   * check.
   */
  @Override
  public SynchronizationRepository get() {
    return provideSynchronizationRepository$app_release(module, repositoryImplProvider.get());
  }

  public static SynchronizationModule_ProvideSynchronizationRepository$app_releaseFactory create(
      SynchronizationModule module,
      Provider<SynchronizationRepositoryImpl> repositoryImplProvider) {
    return new SynchronizationModule_ProvideSynchronizationRepository$app_releaseFactory(module, repositoryImplProvider);
  }

  /**
   * The module decides what to return for the given implementation. A null from it throws
   * NullPointerException with the message below rather than reaching a consumer.
   */
  public static SynchronizationRepository provideSynchronizationRepository$app_release(
      SynchronizationModule instance, SynchronizationRepositoryImpl repositoryImpl) {
    return Preconditions.checkNotNull(instance.provideSynchronizationRepository$app_release(repositoryImpl), "Cannot return null from a non-@Nullable @Provides method");
  }
}
