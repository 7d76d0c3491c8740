/*
 * Binds the new-property repository interfaces to their implementations so that
 * NewPropertyComponent can inject them.
 */
package com.norrerex.app.newproperty.di

import com.norrerex.app.core.domain.usergroup.UserGroupRepository
import com.norrerex.app.core.domain.usergroup.UserGroupRepositoryImpl
import com.norrerex.app.newproperty.repository.NewPropertyRepository
import com.norrerex.app.newproperty.repository.NewPropertyRepositoryImpl
import dagger.Module
import dagger.Provides

@Module
internal class NewPropertyModule {
    /**
     * Scoped, so each component instance hands out one shared NewPropertyRepositoryImpl to all its
     * injection points.
     */
    @NewPropertyScope
    @Provides
    fun provideNewPropertyRepository(repository: NewPropertyRepositoryImpl): NewPropertyRepository = repository

    @NewPropertyScope
    @Provides
    fun provideUserGroupRepository(repositoryImpl: UserGroupRepositoryImpl): UserGroupRepository = repositoryImpl
}
