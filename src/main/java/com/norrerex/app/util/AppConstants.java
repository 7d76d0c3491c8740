/*
 * Collects shared String and int constants: key, extra, event, map-key and request-code names,
 * grouped by prefix and by the nested classes Response, RequestUtils, IntentFilterActions and
 * Firebase. Every field is a static final primitive or String with a literal value, which makes it
 * a Java compile-time constant. Such constants are copied into every class that reads them, so a
 * changed value reaches those classes only when they are recompiled. Several constants here share
 * the same string value. When two of them are used as keys in the same store, they refer to the
 * same entry.
 */
package com.norrerex.app.util;

/**
 * Holds no state. An instance of this class would carry nothing, so all access goes through the
 * static fields.
 */
public class AppConstants {

    public static final String KEY_USERNAME = "username";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_NEW_PASSWORD = "newPassword";
    public static final String KEY_RETYPE = "retype";
    /**
     * KEY_OLD_PASSWORD and EXTRA_KEY_OLD_PASSWORD are both "old_password". Changing one does not
     * change the other.
     */
    public static final String KEY_OLD_PASSWORD = "old_password";
    /**
     * Has the same value as Firebase.BUNDLE_INSPECTION_ID. They are separate fields, so changing
     * one leaves the other unchanged.
     */
    public static final String KEY_INSPECTION_ID = "inspection_id";
    public static final String KEY_SESSION = "session";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_VERSION = "version";
    public static final String KEY_BUILD = "build";
    public static final String KEY_OS = "os";
    public static final String KEY_PLATFORM = "platform";
    public static final String KEY_DEVICE_ID = "deviceId";
    public static final String KEY_DEVICE_TYPE = "deviceType";
    public static final String KEY_PROVIDER = "provider";
    public static final String KEY_DEVICE_VERSION = "deviceVersion";
    public static final String KEY_EMAIL = "email";
    /**
     * "is_history" differs from EXTRA_IS_HISTORY's "isHistory". String keys must match exactly, so
     * a value written under one of these names is not found when read under the other.
     */
    public static final String KEY_IS_HISTORY = "is_history";
    public static final String KEY_BUILDING = "building";
    public static final String KEY_CHECKLIST_SELECTED_CRITERIA = "checklist_criteria";
    public static final String KEY_CHECKLIST_SELECTED_CRITERIA_ID = "checklist_criteria_id";
    public static final String KEY_CHECKLIST = "checklist";
    public static final String KEY_CHECKLIST_LITE = "checklist_lite";
    public static final String KEY_CHECKLIST_LIST = "checklist_list";
    public static final String KEY_BUILDING_LIST = "building_list";
    /**
     * The value "building_history_list" does not follow the constant's name. When tracing where
     * this key is read, search for the value, not the name.
     */
    public static final String KEY_HISTORY_LIST = "building_history_list";
    public static final String KEY_DEVICE = "device";
    public static final String KEY_FIREBASE_LOGIN_TOKEN = "firebase_login_token";
    public static final String LOGIN = "login";
    public static final String KEY_CRITERIA_IDS_ORDERING = "criteria_ids";
    public static final String KEY_AGENT_ID = "agentId";
    public static final String APP_ID = "appid";
    public static final String APP_ID_SYNC = "appid_sync";
    public static final String APP_VERSION = "appVersion";
    public static final String KEY_FROM_LOGIN = "fromLogin";
    public static final String KEY_FIREBASE_AUTH_UID = "firebaseAuthUid";
    public static final String PROVIDER_FIREBASE = "firebase";
    public static final String KEY_GO_BACK = "go_back";
    public static final String ANDROID = "android";
    /**
     * Same value as Firebase.BUNDLE_CLIENT.
     */
    public static final String CLIENT = "client";

    public static final String KEY_SYNC_INSPECTION = "sync_inspection";
    /**
     * Unlike the sync keys on either side, this value contains a dot and a capital I. Key lookups
     * are case sensitive, so the spelling must be reproduced exactly.
     */
    public static final String KEY_SYNC_INSPECTION_CRITERION = "sync_Inspection.InsCriterion";
    public static final String KEY_SYNC_INSPECTION_LITE = "sync_inspection_lite";


    public static final String ACCOUNT_STATUS = "account_status";
    public static final String EXTRA_NEW_PROPERTY  = " extra_new_property";
    public static final String EXTRA_KEY_NEW_PASSWORD = "new_password";
    public static final String EXTRA_KEY_CONFIRM_NEW_PASSWORD = "confirm_new_password";
    public static final String EXTRA_KEY_OLD_PASSWORD = "old_password";
    public static final String EXTRA_KEY_NEW_USERNAME = "new_username";
    public static final String EXTRA_KEY_CONFIRM_NEW_USERNAME = "confirm_new_username";
    public static final String EXTRA_KEY_INSPECTION_ENTITY_ID = "entityId";
    /**
     * These two values are phrases with spaces and capitals rather than identifier-style tokens.
     * Any comparison against them needs the exact text.
     */
    public static final String EXTRA_ACTIVITY_CHANGE_USERNAME = "Change Username";
    public static final String EXTRA_ACTIVITY_RESET_PASSWORD = "Reset Password";
    public static final String EXTRA_NEW_INSPECTION = "extra_new_inspection";
    public static final String EXTRA_REVIEW_INSPECTION = "review_inspection";
    public static final String EXTRA_INSPECTION_SHORTCUT = "extra_inspection_shortcut";
    public static final String EXTRA_UPGRADE = "extra_upgrade";
    public static final String EXTRA_FILTER = "filter";
    public static final String EXTRA_MEDIA_PHOTOS = "extra_media_photos";
    public static final String EXTRA_URLS = "urls";
    public static final String EXTRA_URL_INDEX = "url_index";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_IS_DONE = "isDone";
    public static final String EXTRA_REQUEST_DEMO = "extra_request_demo";
    public static final String EXTRA_IS_BACK = "isBack";
    public static final String EXTRA_CHECKLIST_FILTER = "checklist_filter";
    public static final String EXTRA_CONDITIONAL_MESSAGE_TO_BE_SHOWN = "conditional_message_to_be_shown";
    public static final String EXTRA_PROPERTY_CHECKLIST_ARCHIVED = "property_checklist_archived";
    public static final String EXTRA_CHOOSE_AVATAR = "choose_avatar";
    public static final String EXTRA_AVATAR_FILENAME = "fileName";
    public static final String EXTRA_TIME_FILTER = "time_filter";
    public static final String EXTRA_PROPERTY_FILTER = "property_filter";
    public static final String EXTRA_LAST_KNOWN_NETWORK_AVAILABILITY = "last_known_network_availability";
    public static final String EXTRA_IS_HISTORY = "isHistory";
    public static final String EXTRA_SHOW_WELCOME_MESSAGE = "show_welcome_message";
    public static final String TIME_OFFSET = "time_offset";
    public static final String EXTRA_TIME_TEXT = "time_text";
    public static final String EXTRA_FILTER_ITEM = "filter_item";

    /**
     * EVENT_SYNC_WITH_ERROR's value "sync_complete_with_error" begins with EVENT_SYNC_COMPLETE's
     * "sync_complete". A startsWith("sync_complete") check matches both events, while equals
     * matches only the one it names.
     */
    public static final String EVENT_GET_S3_CREDENTIALS = "get_s3_credentials";
    public static final String EVENT_GET_S3_CREDENTIALS_DONE = "get_s3_credentials_done";
    public static final String EVENT_THERMOMETER_AUTH = "thermometer_auth";
    public static final String EVENT_NEWSFEED = "newsfeed";
    public static final String EVENT_CRASH_LOG = "crash";
    public static final String EVENT_SYNC_COMPLETE = "sync_complete";
    public static final String EVENT_PHOTO_UPLOAD_ERROR = "photo_upload_error";
    public static final String EVENT_PHOTO_UPLOAD_SUCCESS = "photo_upload_success";
    public static final String EVENT_ON_MARKED_DONE = "on_marked_done";
    public static final String EVENT_UPDATE_USERNAME = "update_username";
    public static final String EVENT_UPDATE_PASSWORD = "update_password";
    public static final String EVENT_UPDATE_NAVIGATION_MENU = "update_menu";
    public static final String EVENT_SYNC_OTHERS_START = "sync_others_start";
    public static final String EVENT_SYNC_OTHERS_END = "sync_others_end";
    public static final String EVENT_SYNC_WITH_ERROR = "sync_complete_with_error";


    /**
     * Each value is the camel-case form of its name: APPLILCATION_CONTEXT maps to
     * "applicationContext", and IO_SCHEDULER maps to "ioScheduler". Code that refers to these by
     * literal string must use the value, not the constant name.
     */
    public static final String APPLILCATION_CONTEXT = "applicationContext";
    public static final String ACTIVITY_CONTEXT = "activityContext";
    public static final String MAIN_SCHEDULER = "mainScheduler";
    public static final String IO_SCHEDULER = "ioScheduler";

    public static final String KEY_ACTIVITY_NAME = "activity_name";
    /**
     * These values repeat KEY_USERNAME's "username" and KEY_PASSWORD's "password". They are
     * distinct fields, so editing one pair leaves the other pair unchanged.
     */
    public static final String ACTIVITY_NAME_USERNAME = "username";
    public static final String ACTIVITY_NAME_PASSWORD = "password";

    /**
     * The constants end in _CHECKED, but the values do not: the comment constant maps to "notes"
     * and the photo constant to "photos". Whatever is read or written under these keys uses the
     * values.
     */
    public static final String MAP_KEY_ANSWER_CHECKED = "answer_choice";
    public static final String MAP_KEY_FREE_RESPONSE_CHECKED = "free_response";
    public static final String MAP_KEY_COMMENT_CHECKED = "notes";
    public static final String MAP_KEY_PHOTO_CHECKED = "photos";

    public static final String INCOMPLETE_INSPECTION_DATA = "incomplete_inspection_data";

    public static final String BIOMETRIC_SECRET_KEY = "biometric_secret_key";

    public static final int TAB_SIZE_7 = 7;

    public static final int POST_DELAY_TIME = 1000;
    public static final int UPLOAD_SIZE_480 = 480;
    public static final int UPLOAD_SIZE_720 = 720;
    public static final int UPLOAD_SIZE_1080 = 1080;

    public static final String ILLEGAL_STATE_ERROR = "Not an ACTIVITY or FRAGMENT";
    /**
     * This is an int, whereas INCOMPLETE_INSPECTION_DATA above is a String. The two have different
     * types and cannot be used interchangeably.
     */
    public static final int INCOMPLETE_IMPROMPTU_DATA = 999;

    public static final int MEMORY_THRESHOLD = 2000;

    public static final int NOTIFICATION_ID = 3415;

    /**
     * The case differs between these constants: SUCCESS is "SUCCESS" but ERROR is "error". With
     * equals, "success" does not match SUCCESS, and "ERROR" does not match ERROR.
     */
    public static class Response {
        public static final String ERROR = "error";
        public static final String SUCCESS = "SUCCESS";
        /**
         * Unlike the short tokens around it, this holds a complete sentence, so it can be shown as
         * is.
         */
        public static final String UPLOAD_ERROR_MESSAGE = "A network interruption occurred while uploading inspections. Please try again later";
        public static final String EMPTY_LIST_ERROR = "list is empty";
        public static final String LIMIT_REACHED_ERROR = "limit reached";
    }

    /**
     * The five values 199, 201, 209, 299 and 301 are all different, so code that tells the
     * requests apart by value never confuses two of them. A new code should not reuse any of
     * these.
     */
    public static class RequestUtils {
        public static final int REQUEST_PERMISSION_LOCATIONS = 199;
        public static final int REQUEST_FILE_READ_WRITE = 201;
        public static final int REQUEST_FILES = 209;
        public static final int REQUEST_REPORT_BUG_SERVICE = 299;
        public static final int REQUEST_FORCE_CHANGE_PASSWORD = 301;
    }

    /**
     * An action string compared by exact text. Any filter or sender using it must carry the
     * identical value.
     */
    public static class IntentFilterActions {
        public static final String NEW_INSPECTION = "org.mewe.norrerex.action.NEW_INSPECTION";
    }

    /**
     * The event values do not always echo their names. EVENT_OPEN_PDF_SUCCESS is "open_pdf", and
     * EVENT_CREATE_SCHEDULE is "scheduled_inspection_created". Reports are keyed by the values.
     */
    public static class Firebase {
        public static final String EVENT_INSPECTION = "inspection_activity";
        public static final String EVENT_INSPECTION_DONE = "inspection_done";
        public static final String EVENT_INSPECTION_HISTORY = "inspection_history";
        public static final String EVENT_START_NEW_INSPECTION = "start_new_inspection";
        public static final String EVENT_CREATE_START_IMPROMPTU = "create_start_impromptu";
        public static final String EVENT_CREATE_SCHEDULE = "scheduled_inspection_created";
        public static final String EVENT_START_OPEN_INSPECTION = "start_open_inspection";
        public static final String EVENT_CREATE_PROPERTY = "create_property";
        public static final String EVENT_CREATE_PROPERTY_FAIL = "create_property_fail";
        public static final String EVENT_CHANGE_USERNAME = "change_username";
        public static final String EVENT_CHANGE_PASSWORD = "change_password";

        public static final String EVENT_OPEN_PDF_ERROR = "open_pdf_fail";
        public static final String EVENT_OPEN_PDF_SUCCESS = "open_pdf";
        public static final String EVENT_PDF_GET_LINK_FAIL = "get_pdf_link_fail";
        public static final String EVENT_PDF_GET_LINK_SUCCESS = "get_pdf_link_success";
        public static final String EVENT_DOWNLOAD_PDF_SUCCESS = "download_pdf_success";
        public static final String EVENT_RECREATE_INSPECTION_DATA = "recreating_inspection_data";
        public static final String EVENT_UNSUPPORTED_CRON = "unsupported_cron_format";

        public static final String STATUS = "status";

        /**
         * These bundle keys use snake case, "agent_id" and "app_version", while the outer
         * KEY_AGENT_ID and APP_VERSION use "agentId" and "appVersion". The same idea is therefore
         * spelled differently in the two places.
         */
        public static final String BUNDLE_AGENT_ID = "agent_id";
        public static final String BUNDLE_APP_VERSION = "app_version";
        public static final String BUNDLE_CHK_CRITERIA_COUNT = "chk_criteria_count";

        public static final String BUNDLE_IS_IMPROMPTU = "is_impromptu";
        public static final String BUNDLE_INSPECTION_ID = "inspection_id";
        public static final String BUNDLE_CHECKLIST_ID = "checklist_id";
        public static final String BUNDLE_PROPERTY_ID = "property_id";

        public static final String BUNDLE_HAS_RESULT = "has_result";
        public static final String BUNDLE_PDF_FILENAME = "pdf_filename";
        /**
         * BUNDLE_ERROR has the same value as Response.ERROR, "error". They are separate fields
         * that must be edited separately.
         */
        public static final String BUNDLE_ERROR = "error";
        public static final String BUNDLE_CLIENT = "client";
    }

}
