/*
 * Supplies MainModule's EventBus, and DaggerMainComponent calls the static method directly when
 * injecting MainViewModel. The module method is called on every request, and a null return throws
 * NullPointerException with the message shown.
 */
package com.norrerex.app.main.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.greenrobot.eventbus.EventBus;

public final class MainModule_ProvideEventBus$app_releaseFactory implements Factory<EventBus> {
  private final MainModule module;

  public MainModule_ProvideEventBus$app_releaseFactory(MainModule module) {
    this.module = module;
  }

  @Override
  public EventBus get() {
    return provideEventBus$app_release(module);
  }

  public static MainModule_ProvideEventBus$app_releaseFactory create(MainModule module) {
    return new MainModule_ProvideEventBus$app_releaseFactory(module);
  }

  public static EventBus provideEventBus$app_release(MainModule instance) {
    return Preconditions.checkNotNull(instance.provideEventBus$app_release(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
