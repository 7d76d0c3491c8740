/*
 * Fills the repository field of an existing AvatarViewModel from a provider. DaggerAvatarComponent
 * calls the static setter directly rather than going through injectMembers.
 */
package com.norrerex.app.avatar;

import com.norrerex.app.avatar.repository.AvatarRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AvatarViewModel_MembersInjector implements MembersInjector<AvatarViewModel> {
  private final Provider<AvatarRepository> repositoryProvider;

  public AvatarViewModel_MembersInjector(Provider<AvatarRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<AvatarViewModel> create(
      Provider<AvatarRepository> repositoryProvider) {
    return new AvatarViewModel_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(AvatarViewModel instance) {
    injectRepository(instance, repositoryProvider.get());
  }

  // Writes the field with no null check, so the field must stay visible from this package.
  public static void injectRepository(AvatarViewModel instance, AvatarRepository repository) {
    instance.repository = repository;
  }
}
