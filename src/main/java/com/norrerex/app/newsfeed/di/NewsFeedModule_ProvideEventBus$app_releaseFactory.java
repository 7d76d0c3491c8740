/*
 * Wraps the module's event bus method as a Provider with a null check. get calls the module again
 * each time, so any single shared bus must come from the module itself.
 */
package com.norrerex.app.newsfeed.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.greenrobot.eventbus.EventBus;

public final class NewsFeedModule_ProvideEventBus$app_releaseFactory implements Factory<EventBus> {
  private final NewsFeedModule module;

  public NewsFeedModule_ProvideEventBus$app_releaseFactory(NewsFeedModule module) {
    this.module = module;
  }

  @Override
  public EventBus get() {
    return provideEventBus$app_release(module);
  }

  public static NewsFeedModule_ProvideEventBus$app_releaseFactory create(NewsFeedModule module) {
    return new NewsFeedModule_ProvideEventBus$app_releaseFactory(module);
  }

  /**
   * A null return from the module throws NullPointerException here.
   */
  public static EventBus provideEventBus$app_release(NewsFeedModule instance) {
    return Preconditions.checkNotNull(instance.provideEventBus$app_release(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
