/*
 * Receives Firebase Cloud Messaging pushes and token updates, and turns them into system
 * notifications, presenter calls and server registration. Each incoming message first builds a
 * Dagger component on a fresh thread. That component injects the presenter, preference helper and
 * delegate into this service, and only then is the data payload parsed. A new-inspection action
 * posts a notification that opens RootNavigationActivity with the payload value, while a
 * force-logout action goes straight to the presenter. Token refreshes run in a background
 * coroutine that builds the component if it is missing, uploads the token, and registers it with
 * Zendesk only after the upload returns without throwing.
 */
package com.norrerex.app.notification.presentation.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.os.bundleOf
import com.norrerex.app.NorreRexApp
import com.norrerex.app.core.network.API
import com.norrerex.app.core.network.NetworkModule
import com.norrerex.app.core.v2.RootNavigationActivity
import com.norrerex.app.notification.DaggerNotificationComponent
import com.norrerex.app.notification.NotificationComponent
import com.norrerex.app.notification.NotificationModule
import com.norrerex.app.notification.domain.NotificationDelegate
import com.norrerex.app.notification.presentation.presenter.NotificationPresenterImpl
import com.norrerex.app.service.ZendeskService
import com.norrerex.app.util.PreferenceHelper
import com.norrerex.app.util.getColorCompat
import com.firebase.jobdispatcher.FirebaseJobDispatcher
import com.firebase.jobdispatcher.GooglePlayDriver
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import org.mewe.norrerex.R
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Acts as both the messaging service and the View handed to NotificationModule; its lateinit
 * fields stay unset until initialize has run.
 */
class NotificationServiceImpl @Inject constructor() : FirebaseMessagingService(), NotificationService {

    @Inject
    lateinit var presenter: NotificationPresenterImpl
    @Inject
    lateinit var preferenceHelper: PreferenceHelper
    @Inject
    lateinit var delegate: NotificationDelegate
    /**
     * Holds the latest component; onMessageReceived replaces it for every message, while
     * onNewToken builds it only when it is still null.
     */
    private var notificationComponent: NotificationComponent? = null
    private var dispatcher: FirebaseJobDispatcher? = null

    /**
     * This is resolved again on each access and reads preferenceHelper, so inject(this) must have
     * run first.
     */
    private val api: API
        get() = NetworkModule.getInstance().provideAPI(preferenceHelper)

    override fun onCreate() {
        super.onCreate()
        dispatcher = FirebaseJobDispatcher(GooglePlayDriver(this))
        // Registers the channel when the service is created, before onMessageReceived can post
        // anything, because on Android O and above showNotificationOreo posts to
        // NOTIFICATION_CHANNEL_ID and a notification on an unregistered channel is not shown.
        tryCreateNotificationChannel()
    }

    /**
     * Wraps initialize in a cold Observable so the Dagger build and injection run on whatever
     * scheduler the subscriber picks; it emits the new component once and completes, and an
     * exception from initialize reaches the subscriber's error callback.
     */
    private fun doInitialization(): Observable<NotificationComponent> {
        return Observable.create { emitter ->
            notificationComponent = initialize()
            emitter.onNext(notificationComponent!!)
            emitter.onComplete()
        }
    }

    private fun initialize(): NotificationComponent {
        // initialize the components
        val builder =
            DaggerNotificationComponent.builder()
                .coreComponent((application as NorreRexApp).coreComponent)
                .notificationModule(NotificationModule(this, this))
        val component = builder.build()

        // inject dependencies
        component.inject(this)
        // delegate and presenter are themselves injected fields, so they exist only after
        // inject(this); these two calls fill their own dependencies and must stay after it.
        component.inject(delegate)
        component.inject(presenter)

        return component
    }

    private fun parseReceivedMessage(remoteMessage: RemoteMessage) {
        Timber.d("FCMService: parseReceivedMessage: from: ${remoteMessage.from}")
        Timber.d("FCMService: parseReceivedMessage: bundle: ${remoteMessage.data}")


        if (remoteMessage.data != null) {
            val keyPairs = remoteMessage.data
            var actionValue: String?
            var notificationValue: String?

            keyPairs.keys.forEach {
                Timber.d("key: %s" ,it)
                if (it.equals("action", true)) {
                    actionValue = remoteMessage.data["action"]
                    if (actionValue.equals(NOTIFICATION_ACTION_NEW_INSPECTION, true)) {
                        notificationValue = remoteMessage.data["value"]
                        // Without a "value" entry the new-inspection action does nothing, neither
                        // notifying nor calling the presenter.
                        notificationValue?.let { dataValue ->

                            showNotification(
                                getString(R.string.new_inspection_3),
                                getString(R.string.new_inspection_3_content),
                                0,
                                dataValue
                            )

                            presenter.onNewInspectionReceived(dataValue)
                        }
                    }
                    else if (actionValue.equals(NOTIFICATION_ACTION_FORCE_LOGOUT, true)) {
                        presenter.onForceLogoutReceived()
                    }
                }
            }
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        Timber.d("FCMService: notification received")
        Timber.d("FCMService: from: ${remoteMessage.from}")
        Timber.d("FCMService: bundle: ${remoteMessage.data}")

        // doOnNext runs on the new thread right after the component is emitted, so presenter is
        // injected before parseReceivedMessage reads it; any exception from building or parsing
        // ends in onInitializeError, which only logs it.
        doInitialization()
            .subscribeOn(Schedulers.newThread())
            .doOnNext { parseReceivedMessage(remoteMessage) }
            .subscribe({ done -> onInitializeCompleted(done) },
                { throwable -> onInitializeError(throwable) })
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Timber.d("RegistrationID token, %s", token)
        // Runs on the IO dispatcher outside any lifecycle scope, and each step catches its own
        // failures so nothing escapes the coroutine.
        GlobalScope.launch(Dispatchers.IO + SupervisorJob()) {
            try {
                // The api getter reads preferenceHelper, so the component must be built and
                // injected before the upload call.
                if (notificationComponent == null) notificationComponent = initialize()
                api.updatePushNotificationToken(token)
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                // A failed upload skips Zendesk registration, so Zendesk only receives tokens
                // whose server upload did not throw.
                return@launch
            }

            try {
                ZendeskService.registerZendeskPushNotification(token)
            } catch (throwable: Throwable) {
                // A Zendesk failure is only printed; the server upload has already happened and is
                // not undone.
                throwable.printStackTrace()
            }
        }
    }

    /**
     * Receives the emitted component but only logs, because the message was already handled in
     * doOnNext.
     */
    private fun onInitializeCompleted(done: Any?) {
        Timber.v("Finished initializing the app")
    }

    private fun onInitializeError(throwable: Throwable) {
        Timber.e(throwable, "Failed to initialize the app")
    }

    override fun showLoading() {
        // TODO: show loading view
        Timber.d("show loading")
    }

    override fun hideLoading() {
        // TODO: hide loading view
        Timber.d("hide loading")
    }

    /**
     * Builds a notification whose tap opens RootNavigationActivity with the payload value under
     * NOTIFICATION_VALUE; on Android O and above it defers entirely to showNotificationOreo.
     */
    private fun showNotification(
        title: String?,
        content: String?,
        totalProgress: Int,
        value: String
    ) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            showNotificationOreo(title, content, totalProgress, value)
        } else {
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // Below Android O there are no channels, so PRIORITY_HIGH is what sets how prominently
            // this notification appears.
            val notificationBuilder = Notification.Builder(this)
                .setSmallIcon(R.drawable.ic_norrerex_logo_icon_03)
                .setColor(getColorCompat(R.color.notification_color))
                .setContentTitle(title)
                .setContentText(content)
                .setPriority(Notification.PRIORITY_HIGH)
                .setStyle(Notification.BigTextStyle().bigText(content))

            val resultIntent = Intent(this, RootNavigationActivity::class.java)
            // Uses the same action and extras as the Oreo path, so the activity gets identical
            // input on every API level.
            resultIntent.action = "org.mewe.norrerex.action.NEW_INSPECTION"
            resultIntent.putExtras(bundleOf(NOTIFICATION_VALUE to value))

            val resultPendingIntent =
                TaskStackBuilder.create(this).run {
                    // addParentStack places the manifest-declared parents of
                    // RootNavigationActivity beneath it, so Back from the opened screen follows
                    // that hierarchy.
                    addParentStack(RootNavigationActivity::class.java)
                    addNextIntent(resultIntent)
                    // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and
                    // replaces its extras; for example, values 7 then 9 map to the same intent,
                    // which afterwards carries 9.
                    getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT)
                }
            notificationBuilder.setContentIntent(resultPendingIntent)

            // The fixed id makes each new notification replace the previous one instead of
            // stacking.
            NotificationManagerCompat.from(this).notify(3415, notificationBuilder.build())
        }
    }

    private fun showNotificationOreo(
        title: String?,
        content: String?,
        totalProgress: Int,
        value: String
    ) {
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // On Android O and above importance comes from the channel created in
        // tryCreateNotificationChannel, so no priority is set on the builder.
        val notificationBuilder = Notification.Builder(this, NOTIFICATION_CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_norrerex_logo_icon_03)
            .setColor(getColorCompat(R.color.notification_color))
            .setContentTitle(title)
            .setContentText(content)
            .setStyle(Notification.BigTextStyle().bigText(content))

        val resultIntent = Intent(this, RootNavigationActivity::class.java)
        resultIntent.action = "org.mewe.norrerex.action.NEW_INSPECTION"
        resultIntent.putExtras(bundleOf(NOTIFICATION_VALUE to value))

        val resultPendingIntent =
            TaskStackBuilder.create(this).run {
                addParentStack(RootNavigationActivity::class.java)
                addNextIntent(resultIntent)
                getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT)
            }
        notificationBuilder.setContentIntent(resultPendingIntent)

        // Shares the fixed id with the pre-O branch, so either path keeps at most one of these
        // notifications visible.
        NotificationManagerCompat.from(this).notify(3415, notificationBuilder.build())
    }

    /**
     * Runs on every onCreate; creating a channel whose id already exists does not duplicate it,
     * and the importance from the first creation is kept.
     */
    private fun tryCreateNotificationChannel() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val name = getString(R.string.notification_channel_inspection)
            val description = getString(R.string.notification_channel_inspection_description)
            val importance = NotificationManager.IMPORTANCE_DEFAULT

            val channel = NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance)
            channel.description = description

            // Register the channel with the system.
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * Keys and action names of the push data payload; NOTIFICATION_VALUE is also the extras key
     * put on the launch intent.
     */
    companion object {
        const val NOTIFICATION_CHANNEL_ID = "69861"
        const val NOTIFICATION_ACTION = "action"
        const val NOTIFICATION_ACTION_NEW_INSPECTION = "NEW_INSPECTION"
        const val NOTIFICATION_ACTION_FORCE_SYNC = "FORCE_SYNC"
        const val NOTIFICATION_ACTION_FORCE_LOGOUT = "FORCE_LOGOUT"
        const val NOTIFICATION_VALUE = "value"
    }
}
