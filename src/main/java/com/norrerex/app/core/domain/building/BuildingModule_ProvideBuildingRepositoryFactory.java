/*
 * Exposes a BuildingRepository by obtaining a BuildingRepositoryImpl from its provider and handing
 * it to BuildingModule.provideBuildingRepository. Whatever that method returns is the value bound
 * as BuildingRepository.
 */
package com.norrerex.app.core.domain.building;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BuildingModule_ProvideBuildingRepositoryFactory implements Factory<BuildingRepository> {
  private final BuildingModule module;

  private final Provider<BuildingRepositoryImpl> repositoryProvider;

  public BuildingModule_ProvideBuildingRepositoryFactory(BuildingModule module,
      Provider<BuildingRepositoryImpl> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public BuildingRepository get() {
    return provideBuildingRepository(module, repositoryProvider.get());
  }

  public static BuildingModule_ProvideBuildingRepositoryFactory create(BuildingModule module,
      Provider<BuildingRepositoryImpl> repositoryProvider) {
    return new BuildingModule_ProvideBuildingRepositoryFactory(module, repositoryProvider);
  }

  public static BuildingRepository provideBuildingRepository(BuildingModule instance,
      BuildingRepositoryImpl repository) {
    // Preconditions.checkNotNull throws a NullPointerException carrying this message if the module
    // returns null. This keeps a null from ever reaching classes that depend on
    // BuildingRepository.
    return Preconditions.checkNotNull(
        instance.provideBuildingRepository(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
