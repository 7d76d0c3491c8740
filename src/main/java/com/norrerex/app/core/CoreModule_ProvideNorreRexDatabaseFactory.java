/*
 * On each get a Context is fetched first and then handed to CoreModule.provideNorreRexDatabase,
 * whose NorreRexDatabase result is null-checked before it is returned. Nothing here caches the
 * database. Whether repeated calls share one database object depends entirely on what the module
 * method returns.
 */
package com.norrerex.app.core;

import android.content.Context;

import com.norrerex.app.core.data.NorreRexDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds NorreRexDatabase from a Context taken from contextProvider.
 */
public final class CoreModule_ProvideNorreRexDatabaseFactory implements Factory<NorreRexDatabase> {
  private final CoreModule module;

  /**
   * Resolved at each get rather than at construction, so the Context need not exist when the
   * factory is created.
   */
  private final Provider<Context> contextProvider;

  public CoreModule_ProvideNorreRexDatabaseFactory(CoreModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public NorreRexDatabase get() {
    return provideNorreRexDatabase(module, contextProvider.get());
  }

  public static CoreModule_ProvideNorreRexDatabaseFactory create(CoreModule module,
      Provider<Context> contextProvider) {
    return new CoreModule_ProvideNorreRexDatabaseFactory(module, contextProvider);
  }

  public static NorreRexDatabase provideNorreRexDatabase(CoreModule instance, Context context) {
    // The context argument is not checked here; only the module's returned database is passed
    // through checkNotNull.
    return Preconditions.checkNotNull(instance.provideNorreRexDatabase(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
