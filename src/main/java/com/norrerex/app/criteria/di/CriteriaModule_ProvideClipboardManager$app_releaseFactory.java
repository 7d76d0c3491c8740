/*
 * Supplies a ClipboardManager: each get() asks the context provider for a Context, passes it to
 * the module's provide method, and rejects a null result.
 */
package com.norrerex.app.criteria.di;

import android.content.ClipboardManager;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CriteriaModule_ProvideClipboardManager$app_releaseFactory implements Factory<ClipboardManager> {
  private final CriteriaModule module;

  private final Provider<Context> contextProvider;

  public CriteriaModule_ProvideClipboardManager$app_releaseFactory(CriteriaModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  /**
   * Nothing is cached here, so every call fetches a Context and invokes the module again. Repeated
   * calls return whatever the module returns each time, unless the caller wraps this factory.
   */
  @Override
  public ClipboardManager get() {
    return provideClipboardManager$app_release(module, contextProvider.get());
  }

  public static CriteriaModule_ProvideClipboardManager$app_releaseFactory create(
      CriteriaModule module, Provider<Context> contextProvider) {
    return new CriteriaModule_ProvideClipboardManager$app_releaseFactory(module, contextProvider);
  }

  public static ClipboardManager provideClipboardManager$app_release(CriteriaModule instance,
      Context context) {
    return Preconditions.checkNotNull(instance.provideClipboardManager$app_release(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
