/*
 * Turns an AvatarRepositoryImpl into the AvatarRepository that callers depend on by passing it
 * through AvatarModule's provide method. Each get() first obtains an implementation from
 * repositoryProvider and then asks the module. A null result from the module is rejected with a
 * NullPointerException.
 */
package com.norrerex.app.avatar.di;

import com.norrerex.app.avatar.repository.AvatarRepository;
import com.norrerex.app.avatar.repository.AvatarRepositoryImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AvatarModule_ProvideAvatarRepository$app_releaseFactory implements Factory<AvatarRepository> {
  private final AvatarModule module;

  private final Provider<AvatarRepositoryImpl> repositoryProvider;

  public AvatarModule_ProvideAvatarRepository$app_releaseFactory(AvatarModule module,
      Provider<AvatarRepositoryImpl> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AvatarRepository get() {
    // repositoryProvider.get() runs on every call, and in DaggerAvatarComponent that provider is
    // unscoped. The outer DoubleCheck there means this line runs only on the first request per
    // component.
    return provideAvatarRepository$app_release(module, repositoryProvider.get());
  }

  public static AvatarModule_ProvideAvatarRepository$app_releaseFactory create(
      AvatarModule module, Provider<AvatarRepositoryImpl> repositoryProvider) {
    return new AvatarModule_ProvideAvatarRepository$app_releaseFactory(module, repositoryProvider);
  }

  public static AvatarRepository provideAvatarRepository$app_release(AvatarModule instance,
      AvatarRepositoryImpl repository) {
    return Preconditions.checkNotNull(instance.provideAvatarRepository$app_release(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
