/*
 * Sets the db field of an existing ChecklistDb from a NorreRexDatabase provider. injectMembers
 * fetches a database on each call, while the static injectDb lets ChecklistDb_Factory assign one
 * it has already obtained.
 */
package com.norrerex.app.core.database;

import com.norrerex.app.core.data.NorreRexDatabase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChecklistDb_MembersInjector implements MembersInjector<ChecklistDb> {
  private final Provider<NorreRexDatabase> dbProvider;

  public ChecklistDb_MembersInjector(Provider<NorreRexDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  public static MembersInjector<ChecklistDb> create(Provider<NorreRexDatabase> dbProvider) {
    return new ChecklistDb_MembersInjector(dbProvider);
  }

  @Override
  public void injectMembers(ChecklistDb instance) {
    injectDb(instance, dbProvider.get());
  }

  public static void injectDb(ChecklistDb instance, NorreRexDatabase db) {
    // The field is written directly, so db must be visible within this package.
    instance.db = db;
  }
}
