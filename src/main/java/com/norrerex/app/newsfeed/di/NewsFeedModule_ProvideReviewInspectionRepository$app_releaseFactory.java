/*
 * Turns a NewsFeedRepositoryImpl into the NewsFeedRepository interface through the module's review
 * inspection method. This happens either via get on this Provider or via the static helper that
 * the component calls directly.
 */
package com.norrerex.app.newsfeed.di;

import com.norrerex.app.newsfeed.repository.NewsFeedRepository;
import com.norrerex.app.newsfeed.repository.NewsFeedRepositoryImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NewsFeedModule_ProvideReviewInspectionRepository$app_releaseFactory implements Factory<NewsFeedRepository> {
  private final NewsFeedModule module;

  /**
   * Each get asks it for an implementation; whether that instance is new or reused depends on this
   * provider.
   */
  private final Provider<NewsFeedRepositoryImpl> repositoryProvider;

  public NewsFeedModule_ProvideReviewInspectionRepository$app_releaseFactory(NewsFeedModule module,
      Provider<NewsFeedRepositoryImpl> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public NewsFeedRepository get() {
    return provideReviewInspectionRepository$app_release(module, repositoryProvider.get());
  }

  public static NewsFeedModule_ProvideReviewInspectionRepository$app_releaseFactory create(
      NewsFeedModule module, Provider<NewsFeedRepositoryImpl> repositoryProvider) {
    return new NewsFeedModule_ProvideReviewInspectionRepository$app_releaseFactory(module, repositoryProvider);
  }

  /**
   * Passes the implementation to the module and throws NullPointerException if the module returns
   * null, so any value that comes back is non-null.
   */
  public static NewsFeedRepository provideReviewInspectionRepository$app_release(
      NewsFeedModule instance, NewsFeedRepositoryImpl repository) {
    return Preconditions.checkNotNull(instance.provideReviewInspectionRepository$app_release(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
