/*
 * Builds InspectionRepositoryImpl in two steps. newInstance() calls the no-argument constructor,
 * then get() fills the db, inspectionDb and inspectionCacheService fields through the static
 * setters of InspectionRepositoryImpl_MembersInjector. Each of the three providers is asked once
 * per get() and nothing is cached, so every call yields a new object.
 */
package com.norrerex.app.core.domain.inspection;

import com.norrerex.app.core.data.NorreRexDatabase;
import com.norrerex.app.core.data.InspectionCacheService;
import com.norrerex.app.core.database.InspectionDb;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InspectionRepositoryImpl_Factory implements Factory<InspectionRepositoryImpl> {
  private final Provider<NorreRexDatabase> dbProvider;

  private final Provider<InspectionDb> inspectionDbProvider;

  private final Provider<InspectionCacheService> inspectionCacheServiceProvider;

  public InspectionRepositoryImpl_Factory(Provider<NorreRexDatabase> dbProvider,
      Provider<InspectionDb> inspectionDbProvider,
      Provider<InspectionCacheService> inspectionCacheServiceProvider) {
    this.dbProvider = dbProvider;
    this.inspectionDbProvider = inspectionDbProvider;
    this.inspectionCacheServiceProvider = inspectionCacheServiceProvider;
  }

  @Override
  public InspectionRepositoryImpl get() {
    // The object exists before its fields are set, so its constructor cannot rely on db,
    // inspectionDb or inspectionCacheService. They stay null until the three lines below run.
    InspectionRepositoryImpl instance = newInstance();
    InspectionRepositoryImpl_MembersInjector.injectDb(instance, dbProvider.get());
    InspectionRepositoryImpl_MembersInjector.injectInspectionDb(instance, inspectionDbProvider.get());
    InspectionRepositoryImpl_MembersInjector.injectInspectionCacheService(instance, inspectionCacheServiceProvider.get());
    return instance;
  }

  public static InspectionRepositoryImpl_Factory create(Provider<NorreRexDatabase> dbProvider,
      Provider<InspectionDb> inspectionDbProvider,
      Provider<InspectionCacheService> inspectionCacheServiceProvider) {
    return new InspectionRepositoryImpl_Factory(dbProvider, inspectionDbProvider, inspectionCacheServiceProvider);
  }

  /**
   * Returns an object with no fields injected, so anyone who calls this directly must inject the
   * members themselves.
   */
  public static InspectionRepositoryImpl newInstance() {
    return new InspectionRepositoryImpl();
  }
}
