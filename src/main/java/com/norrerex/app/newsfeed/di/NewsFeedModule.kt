/*
 * Dagger module for the news feed: binds the repository and user-group interfaces to their
 * implementations by cast, and supplies the Room database and the default EventBus. None of its
 * providers carries a scope annotation.
 */
package com.norrerex.app.newsfeed.di

import android.content.Context
import com.norrerex.app.core.domain.usergroup.UserGroupRepository
import com.norrerex.app.core.domain.usergroup.UserGroupRepositoryImpl
import com.norrerex.app.newsfeed.data.database.NewsFeedDatabase
import com.norrerex.app.newsfeed.repository.NewsFeedDialogReviewRepository
import com.norrerex.app.newsfeed.repository.NewsFeedDialogReviewRepositoryImpl
import com.norrerex.app.newsfeed.repository.NewsFeedRepository
import com.norrerex.app.newsfeed.repository.NewsFeedRepositoryImpl
import dagger.Module
import dagger.Provides
import org.greenrobot.eventbus.EventBus

@Module
class NewsFeedModule {

    @Provides
    internal fun provideReviewInspectionRepository(repository: NewsFeedRepositoryImpl) = repository as NewsFeedRepository

    @Provides
    internal fun provideDialogReviewRepository(repository: NewsFeedDialogReviewRepositoryImpl) = repository as NewsFeedDialogReviewRepository

    /**
     * Unscoped, but getDatabase keeps one shared instance, so every injection gets the same
     * database.
     */
    @Provides
    internal fun provideNewsfeedDatabase(context: Context) : NewsFeedDatabase {
        return NewsFeedDatabase.getDatabase(context)
    }

    @Provides
    internal fun provideEventBus(): EventBus {
        // getDefault returns the process-wide bus, so events posted through it reach subscribers
        // registered anywhere on that default bus.
        return EventBus.getDefault()
    }

    @Provides
    internal fun provideUserGroupPermissions(repositoryImpl: UserGroupRepositoryImpl) = repositoryImpl as UserGroupRepository
}
