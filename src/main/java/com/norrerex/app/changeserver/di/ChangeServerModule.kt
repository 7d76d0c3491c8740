/*
 * Binds the ChangeServerRepository interface to ChangeServerRepositoryImpl, which Dagger builds
 * through its @Inject constructor, so injection sites receive the implementation.
 */
package com.norrerex.app.changeserver.di

import com.norrerex.app.changeserver.repository.ChangeServerRepository
import com.norrerex.app.changeserver.repository.ChangeServerRepositoryImpl
import dagger.Module
import dagger.Provides

@Module
class ChangeServerModule {

    @Provides
    internal fun provideChangeServerRepository(
        repositoryImpl: ChangeServerRepositoryImpl
    ): ChangeServerRepository = repositoryImpl
}
