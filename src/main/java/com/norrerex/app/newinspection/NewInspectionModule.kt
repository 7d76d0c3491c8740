/*
 * Binds this feature's repository interfaces to their implementation classes, so anything injected
 * through NewInspectionComponent that asks for UserGroupRepository or NewInspectionRepository
 * receives the implementation instance that Dagger builds.
 */
package com.norrerex.app.newinspection

import com.norrerex.app.core.domain.usergroup.UserGroupRepository
import com.norrerex.app.core.domain.usergroup.UserGroupRepositoryImpl
import com.norrerex.app.newinspection.repository.NewInspectionRepository
import com.norrerex.app.newinspection.repository.NewInspectionRepositoryImpl
import dagger.Module
import dagger.Provides

@Module
class NewInspectionModule {

    @Provides
    internal fun provideUserGroupRepository(
            repositoryImpl: UserGroupRepositoryImpl
    ): UserGroupRepository = repositoryImpl

    /**
     * This binding has no scope, so whether callers share one instance depends only on how
     * NewInspectionRepositoryImpl itself is provided.
     */
    @Provides
    internal fun provideNewInspectionRepository(
            repository: NewInspectionRepositoryImpl
    ): NewInspectionRepository = repository
}
