/*
 * Registers ChecklistRepositoryImpl as the ChecklistRepository for Dagger, scoped to one instance
 * per singleton component.
 */
package com.norrerex.app.core.domain.checklist

import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class ChecklistModule {

    @Provides
    @Singleton
    fun provideChecklistRepository(repository: ChecklistRepositoryImpl): ChecklistRepository {
        return repository
    }

}
