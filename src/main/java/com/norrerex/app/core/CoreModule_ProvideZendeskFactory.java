/*
 * Lets the component obtain Zendesk through CoreModule. get() and the static provideZendesk both
 * call the module's method, and a null result fails at once with a NullPointerException carrying
 * the message shown.
 */
package com.norrerex.app.core;

import zendesk.core.Zendesk;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies Zendesk from CoreModule.provideZendesk().
 */
public final class CoreModule_ProvideZendeskFactory implements Factory<Zendesk> {
  private final CoreModule module;

  public CoreModule_ProvideZendeskFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public Zendesk get() {
    return provideZendesk(module);
  }

  public static CoreModule_ProvideZendeskFactory create(CoreModule module) {
    return new CoreModule_ProvideZendeskFactory(module);
  }

  public static Zendesk provideZendesk(CoreModule instance) {
    return Preconditions.checkNotNull(instance.provideZendesk(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
