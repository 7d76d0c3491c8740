/*
 * Turns incoming notification payloads into app actions and reports outcomes on the injected
 * EventBus as plain string events. A new-inspection payload is parsed from JSON into the
 * inspection field, checked, saved through the delegate and announced. One error message instead
 * makes it download the checklist for that same stored inspection. Coroutines run on the main
 * dispatcher under one shared Job, so onDestroy cancels any pending work, and the injected fields
 * must be set before any handler runs.
 */
package com.norrerex.app.notification.presentation.presenter

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.view.WindowManager
import android.content.pm.PackageManager
import com.norrerex.app.analytics.NorreRexAnalytics
import com.norrerex.app.model.Inspection
import com.norrerex.app.notification.domain.NotificationDelegate
import com.norrerex.app.notification.presentation.service.NotificationService
import com.google.gson.Gson
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

class NotificationPresenterImpl @Inject constructor() : NotificationPresenter {

    ////////////////////////////////////////////////////////////////////////
    ///// Fields
    ////////////////////////////////////////////////////////////////////////

    @Inject
    lateinit var service: NotificationService
    @Inject
    lateinit var eventBus: EventBus
    @Inject
    lateinit var context: Context
    @Inject
    lateinit var gson: Gson

    @Inject
    lateinit var delegate: NotificationDelegate

    /**
     * Holds the last parsed payload. onNewInspectionReceived writes it and downloadChecklist reads
     * it again when the error fallback fires, so a newer payload replaces it.
     */
    private var inspection: Inspection? = null

    private val disposables = CompositeDisposable()

    /**
     * Parent of every coroutine launched here. Once it is cancelled, later launches under it are
     * cancelled at once.
     */
    private val job = Job()

    ////////////////////////////////////////////////////////////////////////
    ///// Handlers
    ////////////////////////////////////////////////////////////////////////

    override fun onNewInspectionReceived(data: String) {
        CoroutineScope(Dispatchers.Main + job).launch {
            try {
                service.showLoading()

                // Gson throws on malformed JSON, which lands in the catch below. A null input or a
                // JSON null literal yields null, which the id check then rejects.
                inspection = gson.fromJson(data, Inspection::class.java)

                // Both ids must be present and non-negative. For example, a checklistId of 0
                // passes, but -1 or null stops here without saving or posting.
                if (!verifyLongValue(inspection?.checklistId) || !verifyLongValue(inspection?.buildingId)) {
                    service.hideLoading()
                    return@launch
                }

                // If this fails with the message no_inspection_created (in any case),
                // handleOnError routes it to downloadChecklist.
                delegate.saveInspection(inspection!!)
                service.hideLoading()
                handleOnNext()

            } catch (err: Throwable) {
                service.hideLoading()
                handleOnError(err)
            }
        }
    }

    override fun onForceLogoutReceived() {
        //Verify app is running in foreground
        try {
            val name: String = context.packageName
            // getApplicationInfo inside the check can throw NameNotFoundException. Both exceptions
            // caught here are only printed, so the logout continues.
            isAppRunningOnForeground(name)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }

        try {
            // showLoading can throw BadTokenException when the window has no valid token. Its
            // message is then sent as an analytics error event instead of crashing.
            service.showLoading()
        } catch (e: WindowManager.BadTokenException) {
            NorreRexAnalytics.newEvent("error")
                .with(mutableMapOf(
                        "error" to e.localizedMessage
                ))
                .sendLog()

            e.printStackTrace()
        }
        eventBus.post(NOTIFICATION_FORCE_LOGOUT_START)

    }

    override fun onDestroy() {
        disposables.dispose()
        // Cancels the parent job, stopping any parse, save or checklist download still in flight.
        job.cancel()
    }


    ////////////////////////////////////////////////////////////////////////
    ///// Logic
    ////////////////////////////////////////////////////////////////////////

    private fun downloadChecklist() {
        CoroutineScope(Dispatchers.Main + job).launch {
            try {
                // A null checklistId exits through the elvis return, and a negative one exits
                // through the check.
                if (!verifyLongValue(inspection?.checklistId ?: return@launch)) {
                    return@launch
                }

                // The checklist is downloaded before the inspection is saved again.
                delegate.downloadChecklist(inspection?.checklistId!!)
                delegate.saveInspection(inspection!!)

            } catch (err: Throwable) {
                handleOnError(err)
            }
        }
    }

    private fun handleOnNext() {
        Timber.d("Successfully created inspection")
        eventBus.post(NOTIFICATION_NEW_INSPECTION_RECEIVED)
    }

    private fun handleOnError(err: Throwable?) {
        err?.apply {
            // Only the message no_inspection_created, compared ignoring case, triggers the
            // checklist download. Any other error, or one with a null message, is printed and
            // hides the loading indicator.
            if (message?.equals("no_inspection_created", true) == true) {
                downloadChecklist()
            } else {
                err.printStackTrace()
                service.hideLoading()
            }
        }
    }


    ////////////////////////////////////////////////////////////////////////
    ///// Elem logic
    ////////////////////////////////////////////////////////////////////////

    private fun verifyLongValue(value: Long?): Boolean {
        // Accepts zero and up, so -1 and null both fail.
        return value != null && value > -1
    }

    /**
     * Verifies if the given package is among the app tasks
     *
     * The param must be a package name, not the process name
     */
    @Throws(PackageManager.NameNotFoundException::class, NullPointerException::class)
    private fun isAppRunningOnForeground(packageName: String): Boolean {
        val activityManager = context.getSystemService("activity") as ActivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val appProcesses = activityManager.appTasks
            for (appTask in appProcesses) {
                val foregroundTaskInfo = appTask.taskInfo
                val foregroundTaskPackageName = foregroundTaskInfo.baseIntent.component?.packageName ?: continue
                // Verbose log of the package and its label. getApplicationInfo throws
                // NameNotFoundException for an unknown package.
                Timber.v(foregroundTaskPackageName + ":" +
                        context.packageManager.getApplicationLabel(context.packageManager.getApplicationInfo(foregroundTaskPackageName, PackageManager.GET_META_DATA)).toString())
                if (foregroundTaskPackageName.equals(packageName, ignoreCase = true)) {
                    return true
                }
            }
        } else {
            //Kept for Android below Lollipop
            val appProcesses = activityManager.getRecentTasks(20, 0)
            for (appTask in appProcesses) {
                val foregroundTaskInfo = appTask.baseIntent
                val foregroundTaskPackageName = foregroundTaskInfo.component?.packageName ?: continue
                Timber.v(foregroundTaskPackageName + ":" +
                        context.packageManager.getApplicationLabel(context.packageManager.getApplicationInfo(foregroundTaskPackageName, PackageManager.GET_META_DATA)).toString())
                if (foregroundTaskPackageName.equals(packageName, ignoreCase = true)) {
                    return true
                }
            }
        }

        return false
    }

    companion object {
        /**
         * Plain string events posted on the EventBus; subscribers must match these values exactly.
         */
        val NOTIFICATION_NEW_INSPECTION_RECEIVED: String = "new_inspection_received"
        val NOTIFICATION_FORCE_LOGOUT_START: String = "force_logout_start"
        val NOTIFICATION_FORCE_LOGOUT_END: String = "force_logout_end"
    }
}
