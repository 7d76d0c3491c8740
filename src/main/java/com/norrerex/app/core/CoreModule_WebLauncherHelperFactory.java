/*
 * Lets the component obtain WebLauncherHelper through CoreModule. Each get() builds a new helper
 * from the application's resources. Reuse relies on the component caching the first result, since
 * the module marks the binding @Singleton.
 */
package com.norrerex.app.core;

import com.norrerex.app.web.WebLauncherHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies WebLauncherHelper from CoreModule.webLauncherHelper().
 */
public final class CoreModule_WebLauncherHelperFactory implements Factory<WebLauncherHelper> {
  private final CoreModule module;

  public CoreModule_WebLauncherHelperFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public WebLauncherHelper get() {
    return webLauncherHelper(module);
  }

  public static CoreModule_WebLauncherHelperFactory create(CoreModule module) {
    return new CoreModule_WebLauncherHelperFactory(module);
  }

  public static WebLauncherHelper webLauncherHelper(CoreModule instance) {
    return Preconditions.checkNotNull(instance.webLauncherHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
