/*
 * Supplies NewsFeedDatabaseService objects: get() constructs one with the no-argument constructor
 * and then sets its single newsFeedDatabase field through the static setter on
 * NewsFeedDatabaseService_MembersInjector.
 */
package com.norrerex.app.newsfeed.data;

import com.norrerex.app.newsfeed.data.database.NewsFeedDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NewsFeedDatabaseService_Factory implements Factory<NewsFeedDatabaseService> {
  private final Provider<NewsFeedDatabase> newsFeedDatabaseProvider;

  public NewsFeedDatabaseService_Factory(Provider<NewsFeedDatabase> newsFeedDatabaseProvider) {
    this.newsFeedDatabaseProvider = newsFeedDatabaseProvider;
  }

  @Override
  public NewsFeedDatabaseService get() {
    // The database field stays unset between construction and the next line, so a caller who uses
    // only newInstance() receives a service without its database.
    NewsFeedDatabaseService instance = newInstance();
    NewsFeedDatabaseService_MembersInjector.injectNewsFeedDatabase(instance, newsFeedDatabaseProvider.get());
    return instance;
  }

  public static NewsFeedDatabaseService_Factory create(
      Provider<NewsFeedDatabase> newsFeedDatabaseProvider) {
    return new NewsFeedDatabaseService_Factory(newsFeedDatabaseProvider);
  }

  public static NewsFeedDatabaseService newInstance() {
    return new NewsFeedDatabaseService();
  }
}
