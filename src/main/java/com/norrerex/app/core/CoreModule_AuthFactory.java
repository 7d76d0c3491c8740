/*
 * Hands out the FirebaseAuth returned by CoreModule.auth and asks the module again on every get
 * call. The result passes through Preconditions.checkNotNull, so a null from the module becomes a
 * NullPointerException with the stated message instead of a returned null.
 */
package com.norrerex.app.core;

import com.google.firebase.auth.FirebaseAuth;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreModule_AuthFactory implements Factory<FirebaseAuth> {
  private final CoreModule module;

  public CoreModule_AuthFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public FirebaseAuth get() {
    return auth(module);
  }

  public static CoreModule_AuthFactory create(CoreModule module) {
    return new CoreModule_AuthFactory(module);
  }

  public static FirebaseAuth auth(CoreModule instance) {
    return Preconditions.checkNotNull(instance.auth(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
