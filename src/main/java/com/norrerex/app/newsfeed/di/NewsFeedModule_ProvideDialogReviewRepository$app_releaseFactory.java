/*
 * Exposes NewsFeedModule's dialog review provider as a Provider. get pulls an implementation from
 * the held provider and hands it to the module, which returns the NewsFeedDialogReviewRepository
 * interface. DaggerNewsFeedComponent calls the static helper directly instead of creating this
 * object.
 */
package com.norrerex.app.newsfeed.di;

import com.norrerex.app.newsfeed.repository.NewsFeedDialogReviewRepository;
import com.norrerex.app.newsfeed.repository.NewsFeedDialogReviewRepositoryImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NewsFeedModule_ProvideDialogReviewRepository$app_releaseFactory implements Factory<NewsFeedDialogReviewRepository> {
  private final NewsFeedModule module;

  /**
   * Queried once per get call, so each get uses whatever this provider yields at that moment.
   */
  private final Provider<NewsFeedDialogReviewRepositoryImpl> repositoryProvider;

  public NewsFeedModule_ProvideDialogReviewRepository$app_releaseFactory(NewsFeedModule module,
      Provider<NewsFeedDialogReviewRepositoryImpl> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public NewsFeedDialogReviewRepository get() {
    return provideDialogReviewRepository$app_release(module, repositoryProvider.get());
  }

  public static NewsFeedModule_ProvideDialogReviewRepository$app_releaseFactory create(
      NewsFeedModule module,
      Provider<NewsFeedDialogReviewRepositoryImpl> repositoryProvider) {
    return new NewsFeedModule_ProvideDialogReviewRepository$app_releaseFactory(module, repositoryProvider);
  }

  /**
   * A null module result throws NullPointerException with the message below, so callers can rely
   * on a non-null repository.
   */
  public static NewsFeedDialogReviewRepository provideDialogReviewRepository$app_release(
      NewsFeedModule instance, NewsFeedDialogReviewRepositoryImpl repository) {
    return Preconditions.checkNotNull(instance.provideDialogReviewRepository$app_release(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
