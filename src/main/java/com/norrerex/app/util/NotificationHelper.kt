/*
 * Posts this app's high-priority notifications into one channel group, each with a bug-report
 * action and a tap target that depends on how visible the app appears. The constructor registers
 * the group and the channel on Android O and later, so it must run before anything is posted. Each
 * showNotification call takes an id from generateNotificationId, which records that id, and then
 * rebuilds a grouped summary from the system's active notifications. dismissNotifications cancels
 * the summary, the base id and every recorded id, while dismissNotification cancels a single id.
 */
package com.norrerex.app.util

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
import android.content.Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.norrerex.app.core.v2.RootNavigationActivity
import com.norrerex.app.service.ReportABugService
import com.norrerex.app.splash.view.SplashViewImpl
import java.util.Random
import org.mewe.norrerex.R
import timber.log.Timber

class NotificationHelper(private val withContext: Context) {

    private val notificationRequestCode: Int = 34671
    private val notificationChannelId: String = "norrerex_channel_id_2345676543456"
    /**
     * Used both as the channel group id and as the notification group key, and
     * summarizeNotification filters active notifications by it.
     */
    private val groupKey = "com.coinspectapp.GROUP_ALL"
    private val manager: NotificationManager =
        withContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private val resources = withContext.resources
    /**
     * Serves as both the random bound and the offset in generateNotificationId, so every generated
     * id falls in 3415..10244.
     */
    private val baseNotificationId = 3415
    /**
     * Lies below every generated id, so the summary never shares an id with a posted message.
     */
    private val summaryNotificationId = 2415
    /**
     * Each id from generateNotificationId is appended here, and nothing in this class removes
     * entries, so the list grows with every post.
     */
    private val displayedNotificationIds = arrayListOf<Int>()

    /**
     * Resolved once at construction: API 23 and later use the theme-aware overload, and older
     * releases use the single-argument one.
     */
    private val color = if (SDK_INT >= Build.VERSION_CODES.M)
        resources.getColor(R.color.notification_color, withContext.theme)
    else
        resources.getColor(R.color.notification_color)


    /**
     * Channels exist only from Android O, and below that NotificationCompat.Builder ignores the
     * channel id, so nothing needs to be created.
     */
    init {
        if (SDK_INT >= Build.VERSION_CODES.O) {

            //group
            manager.createNotificationChannelGroup(
                NotificationChannelGroup(
                    groupKey,
                    "NorreRex"
                )
            )

            //channel
            val channel = NotificationChannel(
                notificationChannelId,
                "NorreRex channel",
                NotificationManager.IMPORTANCE_HIGH
            )
            // Places the channel under the group created above, which therefore has to be
            // registered first.
            channel.group = groupKey
            channel.description = "the one and only channel for now."

            manager.createNotificationChannel(channel)
        }
    }

    fun showNotification(title: String? = null, message: String) {

        // With request code 299 and flags 0, a matching live PendingIntent is reused, so all
        // notifications share one bug-report service intent.
        val reportBugIntent = PendingIntent.getService(
            withContext,
            299,
            ReportABugService.preStart(withContext),
            0
        )

        val notificationBuilder = NotificationCompat.Builder(
            withContext,
            notificationChannelId
        )
            .setSmallIcon(R.drawable.ic_norrerex_logo_icon_03)
            .setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.ic_logo))
            .setBadgeIconType(NotificationCompat.BADGE_ICON_LARGE)
            .setColor(color)
            .setContentText(message)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setGroup(groupKey)
            .setAutoCancel(true)
            .setCategory(Notification.CATEGORY_REMINDER)
            .setStyle(
                NotificationCompat.BigTextStyle()
                    .bigText(message)
            )
            .addAction(R.drawable.ic_report, getString(R.string.tv_report_bug), reportBugIntent)

        // The title is optional, and when it is null the notification shows only the message text.
        title?.run {
            notificationBuilder.setContentTitle(this)
        }

        notificationBuilder.apply {
            // The cases are tried in order: a foreground process sends the tap to
            // RootNavigationActivity and clears activities above it, a single app task topped by
            // this package reorders SplashViewImpl to the front, and otherwise SplashViewImpl is
            // started plainly.
            val contentPendingIntent: PendingIntent = if (isActivityVisible()) {
                //foreground
                PendingIntent.getActivity(
                    withContext,
                    notificationRequestCode,
                    Intent(withContext, RootNavigationActivity::class.java)
                        .setFlags(FLAG_ACTIVITY_CLEAR_TOP),
                    PendingIntent.FLAG_UPDATE_CURRENT
                )


            } else if (isActivityForeground()) {
                //foreground activity background
                PendingIntent.getActivity(
                    withContext,
                    notificationRequestCode,
                    Intent(withContext, SplashViewImpl::class.java)
                        .setFlags(FLAG_ACTIVITY_REORDER_TO_FRONT),
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            } else {
                //background
                PendingIntent.getActivity(
                    withContext,
                    notificationRequestCode,
                    Intent(withContext, SplashViewImpl::class.java),
                    0
                )
            }
            setContentIntent(contentPendingIntent)
        }

        // A fresh id for each post keeps earlier notifications instead of replacing them, and the
        // summary is rebuilt after this post so that it counts it.
        NotificationManagerCompat.from(withContext)
            .notify(generateNotificationId(), notificationBuilder.build())

        summarizeNotification()

    }

    /**
     * Cancelling an id that is no longer shown has no effect, so every known id can be cancelled
     * blindly.
     */
    fun dismissNotifications() {
        val mgr = NotificationManagerCompat.from(withContext)
        mgr.cancel(summaryNotificationId)
        mgr.cancel(baseNotificationId)
        for (i in displayedNotificationIds) {
            mgr.cancel(i)
        }
    }

    fun dismissNotification(id: Int) {
        NotificationManagerCompat.from(withContext).cancel(id)
    }

    private fun summarizeNotification() {
        if (SDK_INT >= Build.VERSION_CODES.M) {
            val inboxStyle = NotificationCompat.InboxStyle()
            var counter = 0
            // activeNotifications needs API 23, which is why this is gated, and below that no
            // summary is posted.
            val notifications = manager.activeNotifications
            for (n in notifications) {
                // Excludes the summary itself, so rebuilding it never counts the old summary.
                if (n.notification.group == groupKey && n.id != summaryNotificationId) {
                    counter++
                    Timber.d("title: " + n.notification.extras.getString(Notification.EXTRA_TITLE))
                    Timber.d("text: " + n.notification.extras.getString(Notification.EXTRA_TEXT))
                    inboxStyle.addLine(n.notification.extras.getString(Notification.EXTRA_TEXT))
                }
            }

            // A lone notification needs no summary: one active item returns here, while two give a
            // counter of 2 and post a summary numbered 2.
            if (!(counter > 1)) return

            inboxStyle.setBigContentTitle(getString(R.string.notification_summary_title, counter))
            inboxStyle.setSummaryText(getString(R.string.notification_summary_text, counter))

            val summaryBuilder = NotificationCompat.Builder(
                withContext,
                notificationChannelId
            )
                .setSmallIcon(R.drawable.ic_norrerex_logo_icon_03)
                .setColor(color)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setGroup(groupKey)
                .setGroupSummary(true)
                .setNumber(counter)
                .setStyle(inboxStyle)
                .build()
            // Posting under the fixed summary id replaces the previous summary rather than
            // stacking another one.
            NotificationManagerCompat.from(withContext)
                .notify(summaryNotificationId, summaryBuilder)
        }
    }

    /**
     * A count of 0 means no format argument, and a positive count fills the placeholder, so
     * notification_summary_title with 3 is formatted with 3.
     */
    private fun getString(resId: Int, notificationCount: Int = 0): String {
        return if (notificationCount > 0) {
            resources.getString(resId, notificationCount)
        } else {
            resources.getString(resId)
        }
    }

    /**
     * The random target is in 0..3414. The first time a target appears, the result is 3415 +
     * target + 3415. A repeated target gives 3415 + target. Each returned id is recorded. For
     * example, target 10 gives 6840 the first time and 3425 on any later draw.
     */
    private fun generateNotificationId(): Int {
        // A new Random is created on each call, and nextInt(3415) yields 0..3414.
        val target = Random().nextInt(baseNotificationId)
        var result = baseNotificationId + target
        // Looks for the first-time form of this target, which is result plus 3415, rather than for
        // result itself.
        val index = displayedNotificationIds.indexOf(result + baseNotificationId)
        if (index == -1) {
            result += baseNotificationId
        }
        displayedNotificationIds.add(result)
        return result
    }

    /**
     * Counts app tasks whose top activity belongs to this package, and only exactly one such task
     * gives true, while zero or several give false.
     */
    private fun isActivityForeground(): Boolean {
        try {
            val activityManager =
                withContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val tasks = activityManager.appTasks
                val resultTasks: MutableList<ActivityManager.AppTask> = ArrayList()
                for (task in tasks) {
                    val packageName = task.taskInfo?.topActivity?.packageName
                    if (packageName == withContext.packageName) {
                        resultTasks.add(task)
                    }
                }

                return if (resultTasks.isNotEmpty() && resultTasks.size == 1) {
                    true
                } else {
                    false
                }
            } else {
                // Before API 23, only the single most recent running task is checked.
                return if (activityManager.getRunningTasks(1)[0].topActivity?.packageName == withContext.packageName) {
                    true
                } else {
                    false
                }
            }
        } catch (e: IllegalArgumentException) {
            // An IllegalArgumentException from the task queries is printed and treated as not
            // being in the foreground.
            e.printStackTrace()
            return false
        }
    }

    private fun isActivityVisible(): Boolean {
        val activityManager =
            withContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val appProcesses = activityManager.runningAppProcesses

        // A null process list is treated the same as an empty one.
        if (appProcesses == null || appProcesses.isEmpty()) return false

        for (appProcess in appProcesses) {
            // Returns true at the first listed process with foreground importance and logs its
            // name, without comparing that process name to this app.
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                Timber.i("Foreground App %s", appProcess.processName)
                return true
            }
        }

        return false
    }

}
