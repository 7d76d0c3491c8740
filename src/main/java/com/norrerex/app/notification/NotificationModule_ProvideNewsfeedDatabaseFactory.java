/*
 * Supplies the news-feed database from NotificationModule, which needs a Context to build it. The
 * Context provider is stored rather than resolved up front, so each get() fetches a Context from
 * it and passes that to the module's provideNewsfeedDatabase. A null database causes a
 * NullPointerException with a message.
 */
package com.norrerex.app.notification;

import android.content.Context;

import com.norrerex.app.newsfeed.data.database.NewsFeedDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NotificationModule_ProvideNewsfeedDatabaseFactory implements Factory<NewsFeedDatabase> {
  private final NotificationModule module;

  private final Provider<Context> contextProvider;

  public NotificationModule_ProvideNewsfeedDatabaseFactory(NotificationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public NewsFeedDatabase get() {
    // The Context is looked up on every call, not once when the factory is created.
    return provideNewsfeedDatabase(module, contextProvider.get());
  }

  public static NotificationModule_ProvideNewsfeedDatabaseFactory create(NotificationModule module,
      Provider<Context> contextProvider) {
    return new NotificationModule_ProvideNewsfeedDatabaseFactory(module, contextProvider);
  }

  public static NewsFeedDatabase provideNewsfeedDatabase(NotificationModule instance,
      Context context) {
    return Preconditions.checkNotNull(instance.provideNewsfeedDatabase(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
