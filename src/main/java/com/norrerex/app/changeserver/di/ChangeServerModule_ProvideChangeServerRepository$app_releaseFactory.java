/*
 * Supplies ChangeServerRepository by delegating to ChangeServerModule's provider method, passing
 * it a ChangeServerRepositoryImpl from the stored provider. get() forwards to the static method of
 * the same name. DaggerChangeServerComponent calls that static method directly with a module and
 * an impl it already holds, so no factory object is needed on that path.
 */
package com.norrerex.app.changeserver.di;

import com.norrerex.app.changeserver.repository.ChangeServerRepository;
import com.norrerex.app.changeserver.repository.ChangeServerRepositoryImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ChangeServerModule_ProvideChangeServerRepository$app_releaseFactory implements Factory<ChangeServerRepository> {
  private final ChangeServerModule module;

  private final Provider<ChangeServerRepositoryImpl> repositoryImplProvider;

  public ChangeServerModule_ProvideChangeServerRepository$app_releaseFactory(
      ChangeServerModule module, Provider<ChangeServerRepositoryImpl> repositoryImplProvider) {
    this.module = module;
    this.repositoryImplProvider = repositoryImplProvider;
  }

  @Override
  public ChangeServerRepository get() {
    // Asks repositoryImplProvider for a new impl on every get(), unless that provider is scoped.
    return provideChangeServerRepository$app_release(module, repositoryImplProvider.get());
  }

  public static ChangeServerModule_ProvideChangeServerRepository$app_releaseFactory create(
      ChangeServerModule module, Provider<ChangeServerRepositoryImpl> repositoryImplProvider) {
    return new ChangeServerModule_ProvideChangeServerRepository$app_releaseFactory(module, repositoryImplProvider);
  }

  public static ChangeServerRepository provideChangeServerRepository$app_release(
      ChangeServerModule instance, ChangeServerRepositoryImpl repositoryImpl) {
    // If the module method returns null, checkNotNull throws a NullPointerException with this
    // message. That stops null from reaching the view model, because the provider method is not
    // marked @Nullable.
    return Preconditions.checkNotNull(instance.provideChangeServerRepository$app_release(repositoryImpl), "Cannot return null from a non-@Nullable @Provides method");
  }
}
