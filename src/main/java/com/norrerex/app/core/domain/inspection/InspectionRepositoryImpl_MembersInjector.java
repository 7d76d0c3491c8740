/*
 * Sets the three dependency fields of an existing InspectionRepositoryImpl. injectMembers draws
 * one value from each provider and hands it to a static setter. InspectionRepositoryImpl_Factory
 * calls the same setters directly, so both paths assign db, then inspectionDb, then
 * inspectionCacheService. Because the setters write the fields directly, those fields must be
 * visible from this package.
 */
package com.norrerex.app.core.domain.inspection;

import com.norrerex.app.core.data.NorreRexDatabase;
import com.norrerex.app.core.data.InspectionCacheService;
import com.norrerex.app.core.database.InspectionDb;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InspectionRepositoryImpl_MembersInjector implements MembersInjector<InspectionRepositoryImpl> {
  private final Provider<NorreRexDatabase> dbProvider;

  private final Provider<InspectionDb> inspectionDbProvider;

  private final Provider<InspectionCacheService> inspectionCacheServiceProvider;

  public InspectionRepositoryImpl_MembersInjector(Provider<NorreRexDatabase> dbProvider,
      Provider<InspectionDb> inspectionDbProvider,
      Provider<InspectionCacheService> inspectionCacheServiceProvider) {
    this.dbProvider = dbProvider;
    this.inspectionDbProvider = inspectionDbProvider;
    this.inspectionCacheServiceProvider = inspectionCacheServiceProvider;
  }

  public static MembersInjector<InspectionRepositoryImpl> create(
      Provider<NorreRexDatabase> dbProvider, Provider<InspectionDb> inspectionDbProvider,
      Provider<InspectionCacheService> inspectionCacheServiceProvider) {
    return new InspectionRepositoryImpl_MembersInjector(dbProvider, inspectionDbProvider, inspectionCacheServiceProvider);
  }

  @Override
  public void injectMembers(InspectionRepositoryImpl instance) {
    // Each call draws values from the providers again and overwrites whatever the fields held, so
    // running injectMembers twice on one instance replaces the earlier dependencies.
    injectDb(instance, dbProvider.get());
    injectInspectionDb(instance, inspectionDbProvider.get());
    injectInspectionCacheService(instance, inspectionCacheServiceProvider.get());
  }

  /**
   * There is no null check here, so a null argument is stored as it is.
   */
  public static void injectDb(InspectionRepositoryImpl instance, NorreRexDatabase db) {
    instance.db = db;
  }

  public static void injectInspectionDb(InspectionRepositoryImpl instance, InspectionDb inspectionDb) {
    instance.inspectionDb = inspectionDb;
  }

  public static void injectInspectionCacheService(InspectionRepositoryImpl instance,
      InspectionCacheService inspectionCacheService) {
    instance.inspectionCacheService = inspectionCacheService;
  }
}
