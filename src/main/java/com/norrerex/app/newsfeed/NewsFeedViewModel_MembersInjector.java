/*
 * Sets the four dependency fields of a NewsFeedViewModel that already exists. injectMembers pulls
 * one value from each provider and passes it to a static setter that assigns the field directly.
 * Two of the four values are Scheduler objects, which are kept apart by the mainScheduler and
 * ioScheduler qualifiers on their setters and by the order of the constructor arguments.
 */
package com.norrerex.app.newsfeed;

import com.norrerex.app.newsfeed.repository.NewsFeedDialogReviewRepository;
import com.norrerex.app.newsfeed.repository.NewsFeedRepository;

import dagger.MembersInjector;

import io.reactivex.Scheduler;

import javax.inject.Named;
import javax.inject.Provider;

public final class NewsFeedViewModel_MembersInjector implements MembersInjector<NewsFeedViewModel> {
  private final Provider<NewsFeedRepository> repositoryProvider;

  private final Provider<NewsFeedDialogReviewRepository> dialogRepositoryProvider;

  private final Provider<Scheduler> mainSchedulerProvider;

  private final Provider<Scheduler> ioSchedulerProvider;

  /**
   * Argument order matters here: mainSchedulerProvider comes before ioSchedulerProvider, the
   * reverse of the order in NewPropertyRepositoryImpl's injector, and both are typed
   * Provider<Scheduler>, so a mix-up compiles.
   */
  public NewsFeedViewModel_MembersInjector(Provider<NewsFeedRepository> repositoryProvider,
      Provider<NewsFeedDialogReviewRepository> dialogRepositoryProvider,
      Provider<Scheduler> mainSchedulerProvider, Provider<Scheduler> ioSchedulerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.dialogRepositoryProvider = dialogRepositoryProvider;
    this.mainSchedulerProvider = mainSchedulerProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
  }

  public static MembersInjector<NewsFeedViewModel> create(
      Provider<NewsFeedRepository> repositoryProvider,
      Provider<NewsFeedDialogReviewRepository> dialogRepositoryProvider,
      Provider<Scheduler> mainSchedulerProvider, Provider<Scheduler> ioSchedulerProvider) {
    return new NewsFeedViewModel_MembersInjector(repositoryProvider, dialogRepositoryProvider, mainSchedulerProvider, ioSchedulerProvider);
  }

  @Override
  public void injectMembers(NewsFeedViewModel instance) {
    // Fields are set in field order, so an exception from any provider leaves the later fields as
    // they were before the call.
    injectRepository(instance, repositoryProvider.get());
    injectDialogRepository(instance, dialogRepositoryProvider.get());
    injectMainScheduler(instance, mainSchedulerProvider.get());
    injectIoScheduler(instance, ioSchedulerProvider.get());
  }

  /**
   * Direct field writes; the view model's fields must be visible in this package for these lines
   * to compile.
   */
  public static void injectRepository(NewsFeedViewModel instance, NewsFeedRepository repository) {
    instance.repository = repository;
  }

  public static void injectDialogRepository(NewsFeedViewModel instance,
      NewsFeedDialogReviewRepository dialogRepository) {
    instance.dialogRepository = dialogRepository;
  }

  @Named("mainScheduler")
  public static void injectMainScheduler(NewsFeedViewModel instance, Scheduler mainScheduler) {
    instance.mainScheduler = mainScheduler;
  }

  @Named("ioScheduler")
  public static void injectIoScheduler(NewsFeedViewModel instance, Scheduler ioScheduler) {
    instance.ioScheduler = ioScheduler;
  }
}
