/*
 * Wraps one shared Analytics instance so the app can create named events that carry a UTC
 * timestamp and a refreshed set of default device and account parameters. initialize must run
 * first: it enables the Crashlytics and Timber targets from the build flags, starts a background
 * read of device identifiers, and stores the application context. Until that context is set, the
 * event helpers skip the device info refresh. Each helper (newEvent, newScreen, both onError
 * overloads, requestResult) builds a parameter map and passes it through
 * analytics.newEvent(...).with(...). Event, Param, Default and Screen hold the strings used as
 * event names and map keys.
 */
package com.norrerex.app.analytics

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.norrerex.app.analytics.core.Analytics
import com.norrerex.app.analytics.core.AnalyticsEventBuilder
import com.norrerex.app.analytics.core.FileUdid
import com.norrerex.app.analytics.core.SharedPrefUdid
import com.norrerex.app.analytics.core.Target
import com.norrerex.app.util.PreferenceHelper
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import java.util.HashMap
import java.util.LinkedHashMap
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.mewe.norrerex.R

object NorreRexAnalytics {

    /**
     * Every helper draws its event builders from this instance. initialize enables targets on it,
     * and updateDeviceInfo and setIdentifiers push default parameters into it. Because it is a
     * var, replacing it after initialize leaves those targets and defaults on the old instance.
     */
    var analytics: Analytics = Analytics()
    /**
     * This is null until initialize runs. Each helper copies it into a local before the null check
     * so the smart cast holds for a var property, and skips the device info refresh while it is
     * null.
     */
    var context: Context? = null

    /**
     * Names passed to analytics.newEvent, plus nested sets of keys for per-event and default
     * parameters.
     */
    object Event {

        const val AVATAR_UPDATE = "avatar_update"
        const val AVATAR_UPDATE_COMPLETE = "avatar_update_complete"
        const val API_REQUEST_RESULT = "api_result"
        const val APP_CLOSE = "app_close"
        const val APP_OPEN = "app_open"
        const val ADD_MEDIA_SELECT = "add_media_select"
        const val BARCODE_VALUE = "barcode_value"
        const val BUILDING_ENTITY_TO_MODEL = "building_entity_to_model"
        const val DATABASE_DESTRUCTIVE_MIGRATION = "database_destructive_migration"
        const val ERROR = "error"
        const val ERROR_MEDIA_UPLOAD = "error_media_upload"
        const val ERROR_NETWORK = "error_network"
        const val ERROR_PARSE = "error_parse"
        const val ERROR_PARSE_CHECKLIST = "error_parse_checklist"
        const val FILTER_APPLY = "filter_apply"
        const val FILTER_RESET = "filter_reset"
        const val FILTER_SELECT_CHECKLIST = "filter_select_checklist"
        const val FILTER_SELECT_CHECKLIST_COMPLETE = "filter_select_checklist_complete"
        const val FILTER_SELECT_DATE = "filter_select_date"
        const val FILTER_SELECT_PROPERTY = "filter_select_property"
        const val FILTER_SELECT_PROPERTY_COMPLETE = "filter_select_property_complete"
        const val HOME_INSPECTION_ITEM = "home_inspections_item"
        const val INSPECTIONS_CANCEL = "inspections_cancel"
        const val INSPECTIONS_NEW_INSPECTION = "inspections_new_inspection"
        const val INSPECTIONS_OPEN = "inspections_open"
        const val INSPECTIONS_SELECT_PROPERTY = "inspections_select_property"
        const val INSPECTIONS_SELECT_TAB = "inspections_select_tab"
        const val INSPECTION_ENTITY_RETRIEVE = "inspection_entity_retrieve"
        const val INSPECTION_LOAD_CATEGORIES = "inspection_load_categories"
        const val INSPECTION_MARK_AS_DONE = "inspection_mark_as_done"
        const val INSPECTION_SELECT_CATEGORY = "inspection_select_category"
        const val INSPECTION_SELECT_QUESTION = "inspection_select_question"
        const val INSPECTION_SUMMARY_NEW_INSPECTION = "inspection_summary_new_inspection"
        const val INSPECTION_SUMMARY_REVIEW = "inspection_summary_review"
        const val INSPECTION_VIEW_REPORT = "inspection_view_report"
        const val LOGIN = "login"
        const val LOGIN_EMAIL_FORGOT_PASSWORD = "login_email_forgot_password"
        const val LOGIN_EMAIL_LOGIN = "login_email_login"
        const val LOGIN_EMAIL_REMEMBER_ME = "login_email_remember_me"
        const val LOGIN_EMAIL_TYPE = "login_email_type"
        const val LOGIN_LOGIN_COMPLETE = "login_login_complete"
        const val LOGIN_PHONE_LOGIN = "login_phone_login"
        const val LOGIN_PHONE_SEND_VERIFICATION_CODE = "login_phone_send_verification_code"
        const val LOGIN_PHONE_TYPE = "login_phone_type"
        const val LOGIN_PROFILE_AVATAR = "login_profile_avatar"
        const val LOGIN_PROFILE_SAVE = "login_profile_save"
        const val LOGIN_PROFILE_SAVE_COMPLETE = "login_profile_save_complete"
        const val LOGIN_RESET_PASSWORD = "login_reset_password"
        const val LOGIN_RESET_PASSWORD_COMPLETE = "login_reset_password_complete"
        const val LOGIN_RESET_PASSWORD_LOGOUT = "login_reset_password_logout"
        const val LOGIN_SILENT = "login_silent"
        const val LOGIN_SILENT_COMPLETE = "login_silent_complete"
        const val LOGIN_SILENT_UPDATE_PASSWORD = "login_silent_update_password"
        const val LOGIN_TYPE = "login_type"
        const val LOGIN_WELCOME_SIGN_IN = "login_welcome_sign_in"
        const val LOGIN_WELCOME_SIGN_UP = "login_welcome_sign_up"
        const val MAIN_FILTER = "main_filter"
        const val MAIN_NEW_INSPECTION = "main_new_inspection"
        const val MAIN_PREVIEW_NEWSFEED = "main_preview_newsfeed"
        const val MAIN_SCROLL_NEWSFEED = "main_scroll_newsfeed"
        const val MAIN_SELECT_NEWSFEED = "main_select_newsfeed"
        const val MAIN_SELECT_SHORTCUT = "main_select_shortcut"
        const val MAIN_SELECT_TAB = "main_select_tab"
        const val MEDIA_ADD = "media_add"
        const val MEDIA_DELETE = "media_delete"
        const val MEDIA_EDIT_COMMENT = "media_edit_comment"
        const val MEDIA_PREVIEW = "media_preview"
        const val MEDIA_VIEW = "media_view"
        const val MENU_BARCODE_SCANNING = "menu_barcode_scanning"
        const val MENU_BIOMETRIC_AUTHENTICATION = "menu_biometric_authentication"
        const val MENU_CHANGE_USERNAME = "menu_change_username"
        const val MENU_CHANGE_USERNAME_COMPLETE = "menu_change_username_complete"
        const val MENU_CUSTOM_CONTENT = "menu_custom_content"
        const val MENU_LIST_VIEW = "menu_list_view"
        const val MENU_LOG_OUT = "menu_log_out"
        const val MENU_NEW_PROPERTY = "menu_new_property"
        const val MENU_NEWS = "menu_news"
        const val MENU_RESET_PASSWORD = "menu_reset_password"
        const val MENU_RESET_PASSWORD_COMPLETE = "menu_reset_password_complete"
        const val MENU_SPECIAL_EFFECTS = "menu_special_effects"
        const val MENU_SUPPORT = "menu_support"
        const val MENU_SUPPORT_ERROR = "menu_support_error"
        const val MENU_THERMOMETERS = "menu_thermometers"
        const val MENU_UPDATE_AVATAR = "menu_update_avatar"
        const val MENU_UPGRADE = "menu_upgrade"
        const val MENU_UPLOAD_SIZE = "menu_upload_size"
        const val NETWORK_REFRESH_TOKEN = "network_refresh_token"
        const val NETWORK_REFRESH_TOKEN_COMPLETE = "network_refresh_token_complete"
        const val NETWORK_REQUEST = "network_request"
        const val NEW_INSPECTION_CREATE = "new_inspection_create"
        const val NEW_INSPECTION_SELECT_CHECKLIST = "new_inspection_select_checklist"
        const val NEW_INSPECTION_SELECT_CHECKLIST_COMPLETE = "new_inspection_select_checklist_complete"
        const val NEW_INSPECTION_SELECT_PROPERTY = "new_inspection_select_property"
        const val NEW_INSPECTION_SELECT_PROPERTY_COMPLETE = "new_inspection_select_property_complete"
        const val NEW_PROPERTY_GET_LOCATION = "new_property_get_location"
        const val NEW_PROPERTY_GET_LOCATION_COMPLETE = "new_property_get_location_complete"
        const val NEW_PROPERTY_SAVE = "new_property_save"
        const val NEW_PROPERTY_SAVE_COMPLETE = "new_property_save_complete"
        const val NOTES_EDIT_NOTE = "notes_edit_note"
        const val ONBOARDING_FINISH = "onboarding_finish"
        const val ONBOARDING_LOGIN = "onboarding_login"
        const val ONBOARDING_NEXT = "onboarding_next"
        const val ONBOARDING_PREV = "onboarding_previous"
        const val ONBOARDING_SKIP = "onboarding_skip"
        const val PASSWORD_CANCEL = "password_cancel"
        const val PASSWORD_CHANGE = "password_change"
        const val REFERENCE_OPEN_URL = "reference_open_url"
        const val QUESTION_BARCODE = "question_barcode"
        const val QUESTION_DROPDOWN = "question_dropdown"
        const val QUESTION_EDIT_ANSWER = "question_edit_answer"
        const val QUESTION_EXAMPLE_PHOTO = "question_example_photo"
        const val QUESTION_MEDIA = "question_media"
        const val QUESTION_NEXT = "question_next"
        const val QUESTION_NOTES = "question_notes"
        const val QUESTION_PREVIEW_EXAMPLE_PHOTO = "question_preview_example_photo"
        const val QUESTION_PREVIEW_MEDIA = "question_preview_media"
        const val QUESTION_PREVIOUS = "question_previous"
        const val QUESTION_REFERENCE = "question_reference"
        const val QUESTION_SELECT_OPTION = "question_select_option"
        const val QUESTION_THERMOMETER = "question_thermometer"
        const val SELECT_UPLOAD_SIZE_CANCEL = "select_upload_size_cancel"
        const val SIGN_OUT_CANCEL = "sign_out_cancel"
        const val SELECT_ITEM = "select_item"
        const val SIGNATURE_ADD = "signature_add"
        const val SIGNATURE_CLEAR = "signature_clear"
        const val SUPPORT_JWT_CREATE = "support_jwt_create"
        const val THERMOMETERS_ADD = "thermometers_add"
        const val THERMOMETERS_ADD_TO_DEVICE_LIST = "thermometers_add_to_device_list"
        const val THERMOMETERS_CONNECT_HUB = "thermometers_connect_hub"
        const val THERMOMETERS_CONNECT_THERMOMETER = "thermometers_connect_thermometer"
        const val THERMOMETERS_DISCOVER = "thermometers_discover"
        const val THERMOMETERS_REFRESH = "thermometers_refresh"
        const val THERMOMETERS_REMOVE_FROM_DEVICE_LIST = "thermometers_remove_from_device_list"
        const val THERMOMETERS_VALUE = "thermometers_value"
        const val TAKE_PHOTO = "take_photo"
        const val PICK_PHOTO = "pick_photo"
        const val UPGRADE_ALERT = "upgrade_alert"
        const val UPGRADE_ALERT_UPGRADE = "upgrade_alert_upgrade"
        const val UPGRADE_ALERT_WEBSITE = "upgrade_alert_website"
        const val UPGRADE_LOCATION_COUNT = "upgrade_location_count"
        const val UPGRADE_REQUEST_DEMO = "upgrade_request_demo"
        const val UPGRADE_SELECT_PLAN = "upgrade_select_plan"
        const val UPGRADE_SELECT_SUBSCRIPTION = "upgrade_select_subscription"
        const val UPGRADE_SUBMIT_PAYMENT = "upgrade_submit_payment"
        const val UPGRADE_SUBMIT_PAYMENT_COMPLETE = "upgrade_submit_payment_complete"
        const val UPGRADE_SUCCESS_EMAIL = "upgrade_success_email"
        const val UPGRADE_UPGRADE = "upgrade_upgrade"
        const val USERNAME_CANCEL = "username_cancel"
        const val USERNAME_CHANGE = "username_change"
        const val REPORT_AN_ISSUE = "report_an_issue"
        const val REPORT_SHARE = "report_share"
        const val SYNC_START = "sync_start"
        const val SYNC_STOP = "sync_stop"
        const val SYNC_UPLOAD_MEDIA = "sync_upload_media"
        const val SYNC_UPLOAD_START = "sync_upload_start"
        const val SYNC_UPLOAD_STOP = "sync_upload_stop"

        /**
         * This is a map key, not an event name. onError(String, String?) stores the caller's event
         * name under it, because that event is always created as ERROR.
         */
        const val NAME = "event_name"

        /**
         * Keys for per-event parameters. Some share a string with another constant:
         * Event.Param.ERROR and Event.ERROR are both "error".
         */
        object Param {
            const val APP_VERSION = "app_version"
            const val ACTION = "action"
            const val BIOMETRIC = "biometric"
            const val BUTTON = "button"
            const val CACHE_UDID = "cache_udid"
            const val CATEGORIES = "categories"
            const val CHECKLIST_ID = "checklistId"
            const val CHECKLIST_NAME = "checklistName"
            const val COMPLETION_TIME = "completion_time"
            const val CONNECTION = "connection"
            const val COUNT = "count"
            const val CRASH_LOG = "crash"
            const val DATE = "date"
            const val DIRECTION = "direction"
            const val DISCOVER = "discover"
            const val DURATION = "duration"
            const val ENABLE = "enable"
            const val ERROR = "error"
            const val FILE_UDID = "file_udid"
            const val FOR = "for"
            const val FROM = "from"
            const val GCMID = "gcmID"
            const val GROUP_INDEX = "group_index"
            const val ID = "id"
            const val INSPECTION_ID = "inspectionId"
            const val LOGS = "logs"
            const val MESSAGE = "message"
            const val MISSING_REQUIRED = "missing_required"
            const val MULTIPLE_CHOICE = "multiple_choice"
            const val NAME = "name"
            const val PAGE = "page"
            const val PLAN = "plan"
            const val PROPERTY_ID = "propertyId"
            const val PROPERTY_NAME = "propertyName"
            const val PROVIDER = "provider"
            const val REQUEST = "request"
            const val REQUEST_URL = "request_url"
            const val RESPONSE = "response"
            const val SELECT = "select"
            const val SERVICE = "service"
            const val SIZE = "size"
            const val SOURCE = "source"
            const val STATUS_CODE = "status_code"
            const val SUBSCRIPTION = "subscription"
            const val SUCCESS = "success"
            const val TAB = "tab"
            const val TIMESTAMP = "timestamp"
            const val TIMESTAMP_CREATED = "createdAt"
            /**
             * This has the same string as DURATION, so both constants write the same map key.
             * requestResult uses this one for the received-minus-created interval.
             */
            const val TIMESTAMP_DURATION = "duration"
            const val TIMESTAMP_RECEIVED = "receivedAt"
            const val TYPE = "type"
            const val URL = "url"
            const val UPLOADED = "uploaded"
        }

        /**
         * Keys that updateDeviceInfo fills in and hands to addDefaultParameters, rather than to a
         * single event.
         */
        object Default {
            const val BUILD_VERSION = "buildVersion"
            const val DEVICE = "device"
            const val OS = "os"
            const val PLATFORM = "platform"
            const val SCREEN = "screen"
        }
    }

    /**
     * Screen names that newScreen uses three ways: as the Firebase current screen, as the event
     * name, and as the Default.SCREEN value stored by updateDeviceInfo.
     */
    object Screen {

        const val CONDITIONAL_MESSAGE = "screen_conditional_message"
        const val QUESTION = "screen_question"
        const val THERMOMETER = "screen_thermometer"
        const val THERMOMETER_READINGS = "screen_thermometer_readings"
        const val REFERENCE = "screen_reference"
        const val INSPECTION = "screen_inspection"
        const val INSPECTION_SUMMARY = "screen_inspection_summary"
        const val INSPECTION_CRITERIA = "screen_inspection_criteria"
        const val MEDIA_PRESENT = "screen_media_present"
        const val MEDIA = "screen_media"
        const val MEDIA_LIBRARY = "screen_media_library"
        const val PDF = "screen_pdf"
        const val NEW_PROPERTY = "screen_new_property"
        const val CROP = "screen_crop_photo"
        const val SIGNATURE = "screen_signature"
        const val INSPECTION_REPORT = "screen_inspection_report"
        const val NEW_INSPECTION = "screen_new_inspection"
        const val FILTER = "screen_filter"
        const val NOTES = "screen_notes"
        const val SELECT_ITEM = "screen_select_item"
        const val BARCODE = "screen_barcode"
        const val THERMOMETERS = "screen_thermometers"
        const val THERMOMETERS_WIFI = "screen_thermometers_wifi"
        const val THERMOMETERS_WIFI_DETAILS = "screen_thermometers_wifi_details"
        const val THERMOMETER_WIFI = "screen_thermometer_wifi"
        const val UPLOAD_SIZE = "screen_upload_size"
        const val MENU = "screen_menu"
        const val AVATAR = "screen_avatar"
        const val USERNAME = "screen_username"
        const val PASSWORD = "screen_password"
        const val CHANGE_USERNAME = "screen_change_username"
        const val CHANGE_PASSWORD = "screen_change_password"
        const val UPGRADE = "screen_upgrade"
        const val UPGRADE_ALERT = "screen_upgrade_alert"
        const val UPGRADE_PAYMENT = "screen_upgrade_payment"
        const val UPGRADE_PAYMENT_SUCCESS = "screen_upgrade_payment_success"
        const val PROFILE = "screen_profile"
        const val WEB = "screen_web"
        const val ONBOARDING = "screen_onboarding"
        const val EMAIL = "screen_email"
        const val PHONE_VERIFY = "screen_phone_verify"
        const val PHONE = "screen_phone"
        const val RESET_PASSWORD = "screen_reset_password"
        const val NEWSFEED = "screen_newsfeed"
        const val SSO = "screen_sso_signup"
        const val MAIN = "screen_main"
        const val LOGIN = "screen_login"
        const val WELCOME = "screen_welcome"
        const val SPLASH = "screen_splash"
    }

    /**
     * This must run before the other helpers for device info to be attached. Crashlytics is
     * enabled only for a continuous-integration build that is not debug: isDebug=false with
     * isContinuousIntegration=true turns it on. Any debug build turns it off and turns Timber on
     * instead.
     */
    @JvmStatic
    fun initialize(application: Application, isDebug: Boolean, isContinuousIntegration: Boolean) {
        val enableCrashlytics = isContinuousIntegration && !isDebug

        analytics.initialize(application, Target.CRASHLYTICS, enableCrashlytics)
        analytics.initialize(application, Target.TIMBER, isDebug)

        val context: Context = application.applicationContext
        // This returns at once, because the identifiers are read on a separate thread. Events
        // created right after initialize may therefore be built before those defaults are added.
        setIdentifiers(context)

        // Assigning the field is what enables updateDeviceInfo in the other helpers. An
        // Application is itself a Context, so it is stored directly.
        this.context = application
    }

    /**
     * Logs a failure under the single ERROR event name. The caller's name goes under Event.NAME
     * and the message under Param.ERROR, and a null message becomes "no error message". Unlike the
     * other helpers, it neither refreshes device info nor adds a timestamp.
     */
    @JvmStatic
    fun onError(eventName: String, message: String?): AnalyticsEventBuilder {
        val eventData = HashMap<String, Any>()

        eventData[Event.NAME] = eventName
        eventData[Event.Param.ERROR] = message ?: "no error message"

        return NorreRexAnalytics.analytics
                .newEvent(Event.ERROR)
                .with(eventData)
    }

    /**
     * Reports a Throwable as an event named by withName rather than ERROR. The event carries a UTC
     * timestamp and the stack frames as text, and device info is refreshed first when context is
     * set.
     */
    @JvmStatic
    fun onError(withName: String, withError: Throwable): AnalyticsEventBuilder {

        val context = context
        if(context != null) {
            updateDeviceInfo(context, null)
        }

        val eventData = linkedMapOf<String, Any>()

        eventData[Event.Param.TIMESTAMP] = DateTime(DateTimeZone.UTC).millis

        // Only the frames are serialized, one per line. The exception's message and any cause are
        // not included by convertStackTraceToString.
        eventData[Event.Param.CRASH_LOG] = withError.convertStackTraceToString()

        return NorreRexAnalytics.analytics
                .newEvent(withName)
                .with(eventData)

    }

    /**
     * Tracks a screen view in three steps. It refreshes the defaults with the screen name so they
     * include Default.SCREEN, tells Firebase Analytics the current screen for this activity with a
     * null screen class, and returns an event named after the screen.
     */
    @JvmStatic
    fun newScreen(activity: Activity, name: String): AnalyticsEventBuilder {
        val context = context
        if(context != null) {
            updateDeviceInfo(context, name)
        }

        val eventData = linkedMapOf<String, Any?>()

        eventData[Event.Param.TIMESTAMP] = DateTime(DateTimeZone.UTC).millis

        Firebase.analytics.setCurrentScreen(activity, name, null)

        return NorreRexAnalytics.analytics
                .newEvent(name)
                .with(eventData)
    }

    /**
     * Records one HTTP result as API_REQUEST_RESULT. creationTime must be epoch milliseconds on
     * the System.currentTimeMillis clock, since the duration is computed against that clock. The
     * function returns nothing, so the builder is not handed back to the caller.
     */
    @JvmStatic
    fun requestResult(url: String, statusCode: Int, message: ByteArray?, creationTime: Long) {

        val receivedTime = System.currentTimeMillis()

        val eventData = linkedMapOf<String, Any>()

        eventData[Event.Param.REQUEST_URL] = url
        eventData[Event.Param.STATUS_CODE] = statusCode
        // SIZE starts at 0, so a null body still reports a size; a non-null body overwrites it
        // with its raw byte count below.
        eventData[Event.Param.SIZE] = 0
        eventData[Event.Param.TIMESTAMP_CREATED] = creationTime
        eventData[Event.Param.TIMESTAMP_RECEIVED] = receivedTime

        message?.let {
            eventData[Event.Param.SIZE] = it.size

            // Large bodies are truncated before being attached to the event
            if (message.size < 1000) {
                // Bodies under 1000 bytes are stored as the ByteArray itself. Larger ones are
                // stored as a decoded String.
                eventData[Event.Param.MESSAGE] = message
            } else {
                // The slice end is min(size - 1, 1000). A 1500-byte body keeps bytes 0 to 999
                // (1000 bytes), while a body of exactly 1000 bytes keeps 999. String(ByteArray)
                // decodes with the platform default charset, so a multi-byte character cut at the
                // end decodes as a replacement character.
                val endIndex = Math.min(message.size - 1, 1000)
                eventData[Event.Param.MESSAGE] = String(message.copyOfRange(0, endIndex))
            }
        }

        // Worked example: creationTime 1000 and receivedTime 1250 give a duration of 250 ms. Both
        // readings are wall-clock milliseconds, so a clock change between them can make the value
        // negative.
        eventData[Event.Param.TIMESTAMP_DURATION] = receivedTime - creationTime
        // TIMESTAMP comes from a separate Joda UTC reading, so it can differ slightly from
        // receivedTime.
        eventData[Event.Param.TIMESTAMP] = DateTime(DateTimeZone.UTC).millis

        NorreRexAnalytics.analytics.newEvent(Event.API_REQUEST_RESULT).with(eventData)
    }

    /**
     * General entry point. It refreshes default device info when context is set, stamps TIMESTAMP
     * with the current UTC millis and returns the builder. The caller's map is modified in place,
     * and any TIMESTAMP already in it is overwritten. The default argument is evaluated per call,
     * so each call without data gets a fresh empty map.
     */
    @JvmStatic
    fun newEvent(name: String, data: MutableMap<String, Any?> = LinkedHashMap()): AnalyticsEventBuilder {
        val context = context
        if(context != null) {
            updateDeviceInfo(context, null)
        }

        data[Event.Param.TIMESTAMP] = DateTime(DateTimeZone.UTC).millis

        return analytics
            .newEvent(name)
            .with(data)
    }

    /**
     * Rebuilds the default parameters from preferences and the device on every call, so changed
     * login or client settings are picked up at the next refresh. Client host and agentId are
     * added only when clientHost is non-null. The email comes from clientProfile, and
     * email_preferences comes from login.
     */
    private fun updateDeviceInfo(context: Context, screenName: String?) {
        val defaultParams = HashMap<String, Any?>()
        val preferenceHelper = PreferenceHelper.getInstance(context)

        if (preferenceHelper != null && preferenceHelper.clientHost != null)
        {
            val agentId = preferenceHelper.agentId
            val clientHost: String = preferenceHelper.clientHost!!

            defaultParams["client_preferences"] = clientHost
            defaultParams["agentId_preferences"] = preferenceHelper.agentId
        }
        if (preferenceHelper != null) {
            preferenceHelper.clientProfile?.let {
                if (it.email != null) {
                    defaultParams["email"] = it.email
                }
            }

            preferenceHelper.login?.let {
                defaultParams["email_preferences"] = it
            }
        }

        // The screen key is included only when a name is passed, which among the shown callers is
        // newScreen alone.
        if (screenName != null) {
            defaultParams[Event.Default.SCREEN] = screenName
        }


        defaultParams[Event.Default.PLATFORM] = "Android"
        val pm = context.packageManager

        // The build version is the complete_version string resource formatted with versionName and
        // versionCode. If getPackageInfo returns null, the key is left out.
        pm?.getPackageInfo(context.packageName, 0)?.let {
            val version = context.getString(R.string.complete_version, it.versionName, it.versionCode)
            defaultParams[Event.Default.BUILD_VERSION] = version
        }

        // The device string is manufacturer, model and device code joined by single spaces. OS is
        // the numeric API level, not the release name.
        val device = TextUtils.join(" ", arrayOf(Build.MANUFACTURER, Build.MODEL, Build.DEVICE))
        defaultParams[Event.Default.DEVICE] = device
        defaultParams[Event.Default.OS] = Build.VERSION.SDK_INT

        // The finished map goes to every target, cast to the HashMap<String, Any> type that
        // addDefaultParameters takes.
        NorreRexAnalytics.analytics.addDefaultParameters(Target.ALL, defaultParams as HashMap<String, Any>)
    }

    // Reads the device identifiers in the background and attaches them to every event
    private fun setIdentifiers(context: Context) {
        // The thread is neither kept nor joined, so nothing waits for it. A missing udid is stored
        // as an empty string, so both udid keys are always present.
        Thread {
            val eventData = LinkedHashMap<String, Any>()

            val cache_udid = SharedPrefUdid(context).loadId()
            eventData[Event.Param.CACHE_UDID] = cache_udid ?: ""

            val file_udid = FileUdid(context).loadId()
            eventData[Event.Param.FILE_UDID] = file_udid ?: ""

            val preferenceHelper = PreferenceHelper.getInstance(context)
            val gcmID = preferenceHelper.gcmRegistrationID
            // The registration id is stored exactly as PreferenceHelper returns it.
            eventData[Event.Param.GCMID] = gcmID

            analytics.addDefaultParameters(Target.ALL, eventData)
        }.start()
    }

    /**
     * Appends each StackTraceElement's toString followed by a newline, so a three-frame trace
     * gives three lines each ending in "\n". An empty stack trace gives "".
     */
    private fun Throwable.convertStackTraceToString(): String {
        val stringBuilder = StringBuilder()
        val stackArray = stackTrace

        for (s in stackArray) {
            stringBuilder.append("$s\n")
        }

        return stringBuilder.toString()
    }
}
