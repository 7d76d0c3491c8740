/*
 * Fills the three dependencies of a ChecklistCacheService that was constructed elsewhere.
 * injectMembers pulls one value from each provider, and the static helpers write them straight
 * into the service's fields. The factory reuses these same helpers, so both paths assign the
 * fields identically.
 */
package com.norrerex.app.core.data;

import com.norrerex.app.util.ObjectReaderWriter;
import com.norrerex.app.util.PreferenceHelper;
import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChecklistCacheService_MembersInjector implements MembersInjector<ChecklistCacheService> {
  private final Provider<PreferenceHelper> preferenceHelperProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<ObjectReaderWriter> objectReaderWriterProvider;

  public ChecklistCacheService_MembersInjector(
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<Gson> gsonProvider,
      Provider<ObjectReaderWriter> objectReaderWriterProvider) {
    this.preferenceHelperProvider = preferenceHelperProvider;
    this.gsonProvider = gsonProvider;
    this.objectReaderWriterProvider = objectReaderWriterProvider;
  }

  public static MembersInjector<ChecklistCacheService> create(
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<Gson> gsonProvider,
      Provider<ObjectReaderWriter> objectReaderWriterProvider) {
    return new ChecklistCacheService_MembersInjector(
        preferenceHelperProvider, gsonProvider, objectReaderWriterProvider);
  }

  /**
   * Values are fetched and assigned in a fixed order: preference helper, then Gson, then object
   * reader-writer. A provider that throws leaves the fields assigned before it set and the later
   * ones untouched.
   */
  @Override
  public void injectMembers(ChecklistCacheService instance) {
    injectPreferenceHelper(instance, preferenceHelperProvider.get());
    injectGson(instance, gsonProvider.get());
    injectObjectReaderWriter(instance, objectReaderWriterProvider.get());
  }

  /**
   * The helpers write the target fields directly, so those fields must stay visible within this
   * package. A null argument is stored as is.
   */
  public static void injectPreferenceHelper(ChecklistCacheService instance,
      PreferenceHelper preferenceHelper) {
    instance.preferenceHelper = preferenceHelper;
  }

  public static void injectGson(ChecklistCacheService instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectObjectReaderWriter(ChecklistCacheService instance,
      ObjectReaderWriter objectReaderWriter) {
    instance.objectReaderWriter = objectReaderWriter;
  }
}
