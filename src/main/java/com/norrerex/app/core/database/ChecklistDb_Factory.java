/*
 * Builds ChecklistDb objects for Dagger. get() calls the no-argument constructor and then sets the
 * db field through ChecklistDb_MembersInjector. Each call yields a new instance with a database
 * taken from the provider at that moment.
 */
package com.norrerex.app.core.database;

import com.norrerex.app.core.data.NorreRexDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChecklistDb_Factory implements Factory<ChecklistDb> {
  private final Provider<NorreRexDatabase> dbProvider;

  public ChecklistDb_Factory(Provider<NorreRexDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public ChecklistDb get() {
    ChecklistDb instance = newInstance();
    // The database is assigned only after construction, so the ChecklistDb constructor cannot rely
    // on db.
    ChecklistDb_MembersInjector.injectDb(instance, dbProvider.get());
    return instance;
  }

  public static ChecklistDb_Factory create(Provider<NorreRexDatabase> dbProvider) {
    return new ChecklistDb_Factory(dbProvider);
  }

  public static ChecklistDb newInstance() {
    return new ChecklistDb();
  }
}
