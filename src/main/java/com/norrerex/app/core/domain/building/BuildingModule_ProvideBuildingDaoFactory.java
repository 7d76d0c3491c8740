/*
 * Supplies a BuildingDao by taking a NorreRexDatabase from its provider and passing it to
 * BuildingModule.provideBuildingDao. The static provideBuildingDao wraps that call in a null
 * check, so a module method that returns null throws a NullPointerException with the given message
 * instead of handing null to dependents.
 */
package com.norrerex.app.core.domain.building;

import com.norrerex.app.core.dao.building.BuildingDao;
import com.norrerex.app.core.data.NorreRexDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BuildingModule_ProvideBuildingDaoFactory implements Factory<BuildingDao> {
  private final BuildingModule module;

  private final Provider<NorreRexDatabase> databaseProvider;

  public BuildingModule_ProvideBuildingDaoFactory(BuildingModule module,
      Provider<NorreRexDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public BuildingDao get() {
    // A database is requested from the provider on each get(), so whether DAOs share one database
    // depends on how that provider is scoped.
    return provideBuildingDao(module, databaseProvider.get());
  }

  public static BuildingModule_ProvideBuildingDaoFactory create(BuildingModule module,
      Provider<NorreRexDatabase> databaseProvider) {
    return new BuildingModule_ProvideBuildingDaoFactory(module, databaseProvider);
  }

  public static BuildingDao provideBuildingDao(BuildingModule instance,
      NorreRexDatabase database) {
    return Preconditions.checkNotNull(
        instance.provideBuildingDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
