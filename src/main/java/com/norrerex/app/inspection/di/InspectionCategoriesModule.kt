/*
 * Supplies the Dagger bindings for the inspection categories subcomponent. Two methods bind
 * repository interfaces to implementation classes that Dagger constructs itself. A third builds
 * InspectionUtils from a Context and a PreferenceHelper, which this module does not provide.
 */
package com.norrerex.app.inspection.di

import android.content.Context
import com.norrerex.app.core.domain.usergroup.UserGroupRepository
import com.norrerex.app.core.domain.usergroup.UserGroupRepositoryImpl
import com.norrerex.app.inspection.repository.InspectionCategoriesRepository
import com.norrerex.app.inspection.repository.InspectionCategoriesRepositoryImpl
import com.norrerex.app.util.InspectionUtils
import com.norrerex.app.util.PreferenceHelper
import dagger.Module
import dagger.Provides

@Module
class InspectionCategoriesModule {
    @Provides
    fun provideInspectionCategoriesRepository(repositoryImpl: InspectionCategoriesRepositoryImpl): InspectionCategoriesRepository {
        return repositoryImpl
    }

    @Provides
    fun provideUserGroupRepository(repositoryImpl: UserGroupRepositoryImpl): UserGroupRepository {
        return repositoryImpl
    }

    /**
     * There is no scope annotation, so each injection point gets a newly built InspectionUtils.
     */
    @Provides
    fun provideInspectionUtils(context: Context, preferenceHelper: PreferenceHelper): InspectionUtils {
        return InspectionUtils(context, preferenceHelper)
    }
}
