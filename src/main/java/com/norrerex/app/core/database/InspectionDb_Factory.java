/*
 * Builds InspectionDb objects for Dagger. get() calls the no-argument constructor and then sets
 * the db field through InspectionDb_MembersInjector. Each call yields a new instance with a
 * database taken from the provider at that moment.
 */
package com.norrerex.app.core.database;

import com.norrerex.app.core.data.NorreRexDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InspectionDb_Factory implements Factory<InspectionDb> {
  private final Provider<NorreRexDatabase> dbProvider;

  public InspectionDb_Factory(Provider<NorreRexDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public InspectionDb get() {
    InspectionDb instance = newInstance();
    // The database is assigned only after construction, so the InspectionDb constructor cannot
    // rely on db.
    InspectionDb_MembersInjector.injectDb(instance, dbProvider.get());
    return instance;
  }

  public static InspectionDb_Factory create(Provider<NorreRexDatabase> dbProvider) {
    return new InspectionDb_Factory(dbProvider);
  }

  public static InspectionDb newInstance() {
    return new InspectionDb();
  }
}
