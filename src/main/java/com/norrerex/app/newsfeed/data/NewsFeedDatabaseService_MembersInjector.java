/*
 * Sets the newsFeedDatabase field on an already constructed NewsFeedDatabaseService, taking the
 * value from the stored provider each time injectMembers runs.
 */
package com.norrerex.app.newsfeed.data;

import com.norrerex.app.newsfeed.data.database.NewsFeedDatabase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewsFeedDatabaseService_MembersInjector implements MembersInjector<NewsFeedDatabaseService> {
  private final Provider<NewsFeedDatabase> newsFeedDatabaseProvider;

  public NewsFeedDatabaseService_MembersInjector(
      Provider<NewsFeedDatabase> newsFeedDatabaseProvider) {
    this.newsFeedDatabaseProvider = newsFeedDatabaseProvider;
  }

  public static MembersInjector<NewsFeedDatabaseService> create(
      Provider<NewsFeedDatabase> newsFeedDatabaseProvider) {
    return new NewsFeedDatabaseService_MembersInjector(newsFeedDatabaseProvider);
  }

  @Override
  public void injectMembers(NewsFeedDatabaseService instance) {
    injectNewsFeedDatabase(instance, newsFeedDatabaseProvider.get());
  }

  /**
   * Shared by injectMembers and NewsFeedDatabaseService_Factory.get; it writes the field directly
   * with no check, so a null argument leaves the service without a database.
   */
  public static void injectNewsFeedDatabase(NewsFeedDatabaseService instance,
      NewsFeedDatabase newsFeedDatabase) {
    instance.newsFeedDatabase = newsFeedDatabase;
  }
}
