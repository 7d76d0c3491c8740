/*
 * Dagger module that binds InspectionRepository to InspectionRepositoryImpl as one singleton
 * instance.
 */
package com.norrerex.app.core.domain.inspection

import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class InspectionModule {
    @Provides
    @Singleton
    internal fun provideInspectionRepository(
        repositoryImpl: InspectionRepositoryImpl
    ): InspectionRepository {
        return repositoryImpl
    }
}
