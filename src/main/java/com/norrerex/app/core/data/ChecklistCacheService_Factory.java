/*
 * Builds ChecklistCacheService instances for Dagger. Each get call constructs a bare service, then
 * fills its preference helper, Gson and object reader-writer from the three providers held here.
 */
package com.norrerex.app.core.data;

import com.norrerex.app.util.ObjectReaderWriter;
import com.norrerex.app.util.PreferenceHelper;
import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChecklistCacheService_Factory implements Factory<ChecklistCacheService> {
  private final Provider<PreferenceHelper> preferenceHelperProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<ObjectReaderWriter> objectReaderWriterProvider;

  public ChecklistCacheService_Factory(
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<Gson> gsonProvider,
      Provider<ObjectReaderWriter> objectReaderWriterProvider) {
    this.preferenceHelperProvider = preferenceHelperProvider;
    this.gsonProvider = gsonProvider;
    this.objectReaderWriterProvider = objectReaderWriterProvider;
  }

  /**
   * Each provider's get is called once per call here. Whether two services share a dependency
   * therefore depends on how those providers are scoped, not on this factory.
   */
  @Override
  public ChecklistCacheService get() {
    ChecklistCacheService instance = newInstance();
    ChecklistCacheService_MembersInjector.injectPreferenceHelper(
        instance, preferenceHelperProvider.get());
    ChecklistCacheService_MembersInjector.injectGson(instance, gsonProvider.get());
    ChecklistCacheService_MembersInjector.injectObjectReaderWriter(
        instance, objectReaderWriterProvider.get());
    return instance;
  }

  /**
   * Unlike a no-dependency factory, every call builds a new factory around the given providers.
   */
  public static ChecklistCacheService_Factory create(
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<Gson> gsonProvider,
      Provider<ObjectReaderWriter> objectReaderWriterProvider) {
    return new ChecklistCacheService_Factory(
        preferenceHelperProvider, gsonProvider, objectReaderWriterProvider);
  }

  /**
   * The returned service has all three dependencies still null until the inject helpers run.
   */
  public static ChecklistCacheService newInstance() {
    return new ChecklistCacheService();
  }
}
