/*
 * Supplies notification dependencies to NotificationComponent. The Context and NotificationService
 * given to the constructor are handed out as they are. The presenter and delegate are scoped, so
 * each component creates them once, while the event bus, S3 utility, alarm manager and database
 * come from shared accessors on each request.
 */
package com.norrerex.app.notification

import android.app.AlarmManager
import android.content.Context
import com.norrerex.app.newsfeed.data.database.NewsFeedDatabase
import com.norrerex.app.notification.domain.NotificationDelegate
import com.norrerex.app.notification.presentation.presenter.NotificationPresenterImpl
import com.norrerex.app.notification.presentation.service.NotificationService
import com.norrerex.app.util.AmazonS3TransferUtil
import dagger.Module
import dagger.Provides
import org.greenrobot.eventbus.EventBus

@Module
class NotificationModule(private val context: Context, private val notificationService: NotificationService) {

    @Provides
    fun provideNotificationService(): NotificationService {
        return notificationService
    }

    @NotificationScope
    @Provides
    fun provideNotificationPresenter(): NotificationPresenterImpl {
        return NotificationPresenterImpl()
    }

    @NotificationScope
    @Provides
    fun provideNotificationDelegate(): NotificationDelegate {
        return NotificationDelegate()
    }

    @Provides
    fun provideEventBus(): EventBus {
        return EventBus.getDefault()
    }

    @Provides
    fun provideAmazonS3TransferUtil(): AmazonS3TransferUtil {
        return AmazonS3TransferUtil.getInstance()
    }

    @Provides
    fun provideAlarmManager(): AlarmManager {
        // Uses the module's constructor context, and the non-null cast throws if no alarm service
        // is returned.
        return context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    }

    @Provides
    fun provideNewsfeedDatabase(context: Context): NewsFeedDatabase {
        return NewsFeedDatabase.getDatabase(context)
    }
}
