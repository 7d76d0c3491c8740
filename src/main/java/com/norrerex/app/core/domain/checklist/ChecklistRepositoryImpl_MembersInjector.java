/*
 * Fills three field dependencies of a ChecklistRepositoryImpl: its NorreRexDatabase,
 * ChecklistCacheService and PreferenceHelper. ChecklistDb is not handled here because it is passed
 * through the constructor instead. injectMembers fetches each value from its provider and assigns
 * it, while the static inject methods let ChecklistRepositoryImpl_Factory assign values it has
 * already fetched.
 */
package com.norrerex.app.core.domain.checklist;

import com.norrerex.app.core.data.ChecklistCacheService;
import com.norrerex.app.core.data.NorreRexDatabase;
import com.norrerex.app.util.PreferenceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChecklistRepositoryImpl_MembersInjector implements MembersInjector<ChecklistRepositoryImpl> {
  private final Provider<NorreRexDatabase> dbProvider;

  private final Provider<ChecklistCacheService> checklistCacheServiceProvider;

  private final Provider<PreferenceHelper> preferenceHelperProvider;

  public ChecklistRepositoryImpl_MembersInjector(Provider<NorreRexDatabase> dbProvider,
      Provider<ChecklistCacheService> checklistCacheServiceProvider,
      Provider<PreferenceHelper> preferenceHelperProvider) {
    this.dbProvider = dbProvider;
    this.checklistCacheServiceProvider = checklistCacheServiceProvider;
    this.preferenceHelperProvider = preferenceHelperProvider;
  }

  public static MembersInjector<ChecklistRepositoryImpl> create(
      Provider<NorreRexDatabase> dbProvider,
      Provider<ChecklistCacheService> checklistCacheServiceProvider,
      Provider<PreferenceHelper> preferenceHelperProvider) {
    return new ChecklistRepositoryImpl_MembersInjector(dbProvider, checklistCacheServiceProvider, preferenceHelperProvider);
  }

  @Override
  public void injectMembers(ChecklistRepositoryImpl instance) {
    // Each provider is called once per injection, in the order db, cache service, preference
    // helper. A provider that throws leaves the later fields unassigned.
    injectDb(instance, dbProvider.get());
    injectChecklistCacheService(instance, checklistCacheServiceProvider.get());
    injectPreferenceHelper(instance, preferenceHelperProvider.get());
  }

  public static void injectDb(ChecklistRepositoryImpl instance, NorreRexDatabase db) {
    // The fields are written directly, so db, checklistCacheService and preferenceHelper must all
    // be visible within this package.
    instance.db = db;
  }

  public static void injectChecklistCacheService(ChecklistRepositoryImpl instance,
      ChecklistCacheService checklistCacheService) {
    instance.checklistCacheService = checklistCacheService;
  }

  public static void injectPreferenceHelper(ChecklistRepositoryImpl instance,
      PreferenceHelper preferenceHelper) {
    instance.preferenceHelper = preferenceHelper;
  }
}
