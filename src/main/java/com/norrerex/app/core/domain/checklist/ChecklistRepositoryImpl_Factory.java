/*
 * Builds ChecklistRepositoryImpl in two stages. First a ChecklistDb is passed to its constructor;
 * then the NorreRexDatabase, ChecklistCacheService and PreferenceHelper are set as fields through
 * ChecklistRepositoryImpl_MembersInjector. Each get() draws values from all four providers, so
 * whether instances share them depends on how those providers are scoped.
 */
package com.norrerex.app.core.domain.checklist;

import com.norrerex.app.core.data.ChecklistCacheService;
import com.norrerex.app.core.data.NorreRexDatabase;
import com.norrerex.app.core.database.ChecklistDb;
import com.norrerex.app.util.PreferenceHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChecklistRepositoryImpl_Factory implements Factory<ChecklistRepositoryImpl> {
  private final Provider<ChecklistDb> checklistDbProvider;

  private final Provider<NorreRexDatabase> dbProvider;

  private final Provider<ChecklistCacheService> checklistCacheServiceProvider;

  private final Provider<PreferenceHelper> preferenceHelperProvider;

  public ChecklistRepositoryImpl_Factory(Provider<ChecklistDb> checklistDbProvider,
      Provider<NorreRexDatabase> dbProvider,
      Provider<ChecklistCacheService> checklistCacheServiceProvider,
      Provider<PreferenceHelper> preferenceHelperProvider) {
    this.checklistDbProvider = checklistDbProvider;
    this.dbProvider = dbProvider;
    this.checklistCacheServiceProvider = checklistCacheServiceProvider;
    this.preferenceHelperProvider = preferenceHelperProvider;
  }

  @Override
  public ChecklistRepositoryImpl get() {
    // Only checklistDb reaches the constructor. This factory sets db, checklistCacheService and
    // preferenceHelper only in the three injections below, so the constructor cannot use them.
    ChecklistRepositoryImpl instance = newInstance(checklistDbProvider.get());
    // The three injections write separate fields, so their order here does not affect the result.
    ChecklistRepositoryImpl_MembersInjector.injectDb(instance, dbProvider.get());
    ChecklistRepositoryImpl_MembersInjector.injectChecklistCacheService(instance, checklistCacheServiceProvider.get());
    ChecklistRepositoryImpl_MembersInjector.injectPreferenceHelper(instance, preferenceHelperProvider.get());
    return instance;
  }

  public static ChecklistRepositoryImpl_Factory create(Provider<ChecklistDb> checklistDbProvider,
      Provider<NorreRexDatabase> dbProvider,
      Provider<ChecklistCacheService> checklistCacheServiceProvider,
      Provider<PreferenceHelper> preferenceHelperProvider) {
    return new ChecklistRepositoryImpl_Factory(checklistDbProvider, dbProvider, checklistCacheServiceProvider, preferenceHelperProvider);
  }

  /**
   * newInstance supplies only the constructor dependency; a caller using it directly must inject
   * the other three fields itself.
   */
  public static ChecklistRepositoryImpl newInstance(ChecklistDb checklistDb) {
    return new ChecklistRepositoryImpl(checklistDb);
  }
}
