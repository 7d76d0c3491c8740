/*
 * Fills a NewPropertyViewModel with its repository and the Android Resources by assigning its
 * fields after the view model exists. injectMembers takes one value from each provider, repository
 * first. DaggerNewPropertyComponent skips injectMembers and calls the static setters directly,
 * passing its cached repository and the Resources from the core component.
 */
package com.norrerex.app.newproperty;

import android.content.res.Resources;

import com.norrerex.app.newproperty.repository.NewPropertyRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewPropertyViewModel_MembersInjector implements MembersInjector<NewPropertyViewModel> {
  private final Provider<NewPropertyRepository> repositoryProvider;

  private final Provider<Resources> resourcesProvider;

  public NewPropertyViewModel_MembersInjector(Provider<NewPropertyRepository> repositoryProvider,
      Provider<Resources> resourcesProvider) {
    this.repositoryProvider = repositoryProvider;
    this.resourcesProvider = resourcesProvider;
  }

  public static MembersInjector<NewPropertyViewModel> create(
      Provider<NewPropertyRepository> repositoryProvider, Provider<Resources> resourcesProvider) {
    return new NewPropertyViewModel_MembersInjector(repositoryProvider, resourcesProvider);
  }

  @Override
  public void injectMembers(NewPropertyViewModel instance) {
    injectRepository(instance, repositoryProvider.get());
    injectResources(instance, resourcesProvider.get());
  }

  public static void injectRepository(NewPropertyViewModel instance,
      NewPropertyRepository repository) {
    instance.repository = repository;
  }

  public static void injectResources(NewPropertyViewModel instance, Resources resources) {
    instance.resources = resources;
  }
}
