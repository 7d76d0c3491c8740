/*
 * Lets the component obtain Resources through CoreModule. get() calls the module's resources() on
 * every call and throws a NullPointerException with the message shown if it returns null.
 */
package com.norrerex.app.core;

import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the application Resources from CoreModule.resources().
 */
public final class CoreModule_ResourcesFactory implements Factory<Resources> {
  private final CoreModule module;

  public CoreModule_ResourcesFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public Resources get() {
    return resources(module);
  }

  public static CoreModule_ResourcesFactory create(CoreModule module) {
    return new CoreModule_ResourcesFactory(module);
  }

  public static Resources resources(CoreModule instance) {
    return Preconditions.checkNotNull(instance.resources(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
