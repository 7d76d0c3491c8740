/*
 * Sets NewInspectionViewModel's repository field. injectMembers pulls one repository from the
 * provider on each call, while the static injectRepository, which the component uses, takes one
 * that is already built.
 */
package com.norrerex.app.newinspection;

import com.norrerex.app.newinspection.repository.NewInspectionRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewInspectionViewModel_MembersInjector implements MembersInjector<NewInspectionViewModel> {
  private final Provider<NewInspectionRepository> repositoryProvider;

  public NewInspectionViewModel_MembersInjector(
      Provider<NewInspectionRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<NewInspectionViewModel> create(
      Provider<NewInspectionRepository> repositoryProvider) {
    return new NewInspectionViewModel_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(NewInspectionViewModel instance) {
    injectRepository(instance, repositoryProvider.get());
  }

  public static void injectRepository(NewInspectionViewModel instance,
      NewInspectionRepository repository) {
    // Writes the field directly, so it must stay reachable from this package. There is no null
    // check here, so a null repository would be stored as given.
    instance.repository = repository;
  }
}
