/*
 * Supplies the bindings MainComponent needs beyond those from CoreComponent. It maps repository
 * interfaces to their implementations and wraps static accessors for the newsfeed database, the S3
 * transfer helper and the default event bus. Only the activity-context binding is scoped, so every
 * other provider runs again on each injection request.
 */
package com.norrerex.app.main.di

import android.content.Context
import com.norrerex.app.core.domain.usergroup.UserGroupRepository
import com.norrerex.app.core.domain.usergroup.UserGroupRepositoryImpl
import com.norrerex.app.main.repository.MainRepository
import com.norrerex.app.main.repository.MainRepositoryImpl
import com.norrerex.app.newsfeed.data.database.NewsFeedDatabase
import com.norrerex.app.util.AmazonS3TransferUtil
import dagger.Module
import dagger.Provides
import javax.inject.Named
import org.greenrobot.eventbus.EventBus

@Module
class MainModule {
    @Provides
    fun provideMainRepository(repository: MainRepositoryImpl): MainRepository {
        return repository
    }

    @Provides
    fun provideNewsfeedDatabase(context: Context): NewsFeedDatabase {
        return NewsFeedDatabase.getDatabase(context)
    }

    @Provides
    fun provideAmazonS3TransferUtil(): AmazonS3TransferUtil {
        return AmazonS3TransferUtil.getInstance()
    }

    @Provides
    internal fun provideUserGroupRepository(repositoryImpl: UserGroupRepositoryImpl): UserGroupRepository {
        return repositoryImpl
    }

    @Provides
    internal fun provideEventBus(): EventBus {
        return EventBus.getDefault()
    }

    /**
     * Scoped to MainScope, so one component instance keeps the first Context it gets and
     * re-exposes that same object under the "activityContext" qualifier.
     */
    @Provides
    @MainScope
    @Named("activityContext")
    fun provideActivityContext(context: Context): Context {
        return context
    }
}
