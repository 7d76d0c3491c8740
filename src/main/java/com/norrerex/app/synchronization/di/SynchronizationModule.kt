/*
 * Binds the repository interfaces to implementations that Dagger constructs itself, and supplies
 * the S3 transfer helper for the synchronization graph.
 */
package com.norrerex.app.synchronization.di

import com.norrerex.app.core.domain.usergroup.UserGroupRepository
import com.norrerex.app.core.domain.usergroup.UserGroupRepositoryImpl
import com.norrerex.app.synchronization.repository.SynchronizationRepository
import com.norrerex.app.synchronization.repository.SynchronizationRepositoryImpl
import com.norrerex.app.util.AmazonS3TransferUtil
import dagger.Module
import dagger.Provides

@Module
class SynchronizationModule {

    @Provides
    internal fun provideSynchronizationRepository(
        repositoryImpl: SynchronizationRepositoryImpl
    ): SynchronizationRepository = repositoryImpl

    @Provides
    fun provideUserRepository(
        repositoryImpl: UserGroupRepositoryImpl
    ): UserGroupRepository = repositoryImpl

    /**
     * No provider here carries a scope annotation, so each injection calls it again; this one
     * defers to getInstance rather than building the helper.
     */
    @Provides
    fun provideAmazonS3TransferUtil(): AmazonS3TransferUtil = AmazonS3TransferUtil.getInstance()
}
