/*
 * Sets the db field of an existing InspectionDb from a NorreRexDatabase provider. injectMembers
 * fetches a database on each call, while the static injectDb lets InspectionDb_Factory assign one
 * it has already obtained.
 */
package com.norrerex.app.core.database;

import com.norrerex.app.core.data.NorreRexDatabase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InspectionDb_MembersInjector implements MembersInjector<InspectionDb> {
  private final Provider<NorreRexDatabase> dbProvider;

  public InspectionDb_MembersInjector(Provider<NorreRexDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  public static MembersInjector<InspectionDb> create(Provider<NorreRexDatabase> dbProvider) {
    return new InspectionDb_MembersInjector(dbProvider);
  }

  @Override
  public void injectMembers(InspectionDb instance) {
    injectDb(instance, dbProvider.get());
  }

  public static void injectDb(InspectionDb instance, NorreRexDatabase db) {
    // The field is written directly, so db must be visible within this package.
    instance.db = db;
  }
}
