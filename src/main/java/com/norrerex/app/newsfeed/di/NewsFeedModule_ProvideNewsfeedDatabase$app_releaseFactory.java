/*
 * Lets a NewsFeedDatabase be obtained through the Provider interface. get resolves a Context from
 * the held provider, passes it to the module's database method and checks the result for null.
 */
package com.norrerex.app.newsfeed.di;

import android.content.Context;

import com.norrerex.app.newsfeed.data.database.NewsFeedDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NewsFeedModule_ProvideNewsfeedDatabase$app_releaseFactory implements Factory<NewsFeedDatabase> {
  private final NewsFeedModule module;

  /**
   * Resolved on every get call and never stored.
   */
  private final Provider<Context> contextProvider;

  public NewsFeedModule_ProvideNewsfeedDatabase$app_releaseFactory(NewsFeedModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public NewsFeedDatabase get() {
    return provideNewsfeedDatabase$app_release(module, contextProvider.get());
  }

  public static NewsFeedModule_ProvideNewsfeedDatabase$app_releaseFactory create(
      NewsFeedModule module, Provider<Context> contextProvider) {
    return new NewsFeedModule_ProvideNewsfeedDatabase$app_releaseFactory(module, contextProvider);
  }

  /**
   * Used both by get and by DaggerNewsFeedComponent, which passes its core context directly. A
   * null database from the module throws NullPointerException.
   */
  public static NewsFeedDatabase provideNewsfeedDatabase$app_release(NewsFeedModule instance,
      Context context) {
    return Preconditions.checkNotNull(instance.provideNewsfeedDatabase$app_release(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
