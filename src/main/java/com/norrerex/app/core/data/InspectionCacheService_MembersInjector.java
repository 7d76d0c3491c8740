/*
 * Assigns the three dependencies of an InspectionCacheService that already exists. injectMembers
 * reads one value from each stored provider and passes it to a static helper that sets the
 * matching field. The factory calls the same helpers after constructing an instance, so both
 * injection paths stay consistent.
 */
package com.norrerex.app.core.data;

import com.norrerex.app.util.ObjectReaderWriter;
import com.norrerex.app.util.PreferenceHelper;
import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InspectionCacheService_MembersInjector implements MembersInjector<InspectionCacheService> {
  private final Provider<PreferenceHelper> preferenceHelperProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<ObjectReaderWriter> objectReaderWriterProvider;

  public InspectionCacheService_MembersInjector(
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<Gson> gsonProvider,
      Provider<ObjectReaderWriter> objectReaderWriterProvider) {
    this.preferenceHelperProvider = preferenceHelperProvider;
    this.gsonProvider = gsonProvider;
    this.objectReaderWriterProvider = objectReaderWriterProvider;
  }

  public static MembersInjector<InspectionCacheService> create(
      Provider<PreferenceHelper> preferenceHelperProvider,
      Provider<Gson> gsonProvider,
      Provider<ObjectReaderWriter> objectReaderWriterProvider) {
    return new InspectionCacheService_MembersInjector(
        preferenceHelperProvider, gsonProvider, objectReaderWriterProvider);
  }

  /**
   * The order is fixed: preference helper, Gson, then object reader-writer. If a provider fails
   * partway, the fields assigned before it keep their new values.
   */
  @Override
  public void injectMembers(InspectionCacheService instance) {
    injectPreferenceHelper(instance, preferenceHelperProvider.get());
    injectGson(instance, gsonProvider.get());
    injectObjectReaderWriter(instance, objectReaderWriterProvider.get());
  }

  /**
   * Each helper overwrites the field with no check, so calling it twice replaces the earlier value
   * and passing null clears it.
   */
  public static void injectPreferenceHelper(InspectionCacheService instance,
      PreferenceHelper preferenceHelper) {
    instance.preferenceHelper = preferenceHelper;
  }

  public static void injectGson(InspectionCacheService instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectObjectReaderWriter(InspectionCacheService instance,
      ObjectReaderWriter objectReaderWriter) {
    instance.objectReaderWriter = objectReaderWriter;
  }
}
