/*
 * Binds AvatarRepository to the AvatarRepositoryImpl that Dagger supplies, and provides
 * AmazonS3TransferUtil from getInstance(). Both are AvatarScope, so each AvatarComponent reuses
 * one of each.
 */
package com.norrerex.app.avatar.di

import com.norrerex.app.avatar.repository.AvatarRepository
import com.norrerex.app.avatar.repository.AvatarRepositoryImpl
import com.norrerex.app.util.AmazonS3TransferUtil
import dagger.Module
import dagger.Provides

@Module
class AvatarModule {

    @AvatarScope
    @Provides
    internal fun provideAvatarRepository(repository: AvatarRepositoryImpl) : AvatarRepository {
        return repository
    }

    @AvatarScope
    @Provides
    internal fun provideAmazonS3Util(): AmazonS3TransferUtil {
        return AmazonS3TransferUtil.getInstance()
    }

}
