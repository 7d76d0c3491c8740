/*
 * Builds a NewsFeedDatabase from a Context: get() pulls the Context from contextProvider and
 * delegates to MainModule.provideNewsfeedDatabase, rejecting a null result.
 */
package com.norrerex.app.main.di;

import android.content.Context;

import com.norrerex.app.newsfeed.data.database.NewsFeedDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_ProvideNewsfeedDatabaseFactory implements Factory<NewsFeedDatabase> {
  private final MainModule module;

  private final Provider<Context> contextProvider;

  public MainModule_ProvideNewsfeedDatabaseFactory(MainModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public NewsFeedDatabase get() {
    // The Context is fetched on each call and nothing is stored, so repeated get() calls invoke
    // the module method again every time.
    return provideNewsfeedDatabase(module, contextProvider.get());
  }

  public static MainModule_ProvideNewsfeedDatabaseFactory create(MainModule module,
      Provider<Context> contextProvider) {
    return new MainModule_ProvideNewsfeedDatabaseFactory(module, contextProvider);
  }

  public static NewsFeedDatabase provideNewsfeedDatabase(MainModule instance, Context context) {
    // A null return from the module fails here with a NullPointerException, rather than later
    // where the database is used.
    return Preconditions.checkNotNull(instance.provideNewsfeedDatabase(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
