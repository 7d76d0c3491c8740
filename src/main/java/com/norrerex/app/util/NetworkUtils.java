/*
 * Builds the request URLs the app uses and checks device connectivity. Most builders in API read
 * the stored client host through PreferenceHelper for the given Context and append a fixed path,
 * so the endpoints follow whichever host is currently saved. When that host contains "localhost",
 * getClientHost swaps it for the scheme and host of the stored server domain, keeping the client
 * host's port. The connectivity helpers ask ConnectivityManager for the active network and report
 * whether it is connected or connecting.
 */
package com.norrerex.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import timber.log.Timber;

public class NetworkUtils {

    public static String getClientHost(final PreferenceHelper preferenceHelper) {
        return getClientHostInternal(preferenceHelper);
    }

    private static String getClientHostInternal(PreferenceHelper preferenceHelper) {
        return useLocalHost(preferenceHelper, preferenceHelper.getClientHost());
    }

    /**
     * Splitting the server domain on ":" gives the scheme and the "//host" part, which are joined
     * back with ":". The third ":"-separated piece of the client host is its port, together with
     * anything after it, such as a trailing slash. This needs at least one ":" in the server
     * domain and at least two in the client host. Hosts without "localhost", and null hosts, are
     * returned unchanged.
     */
    private static String useLocalHost(final PreferenceHelper preferenceHelper, final String clientHost) {
        String newHost = clientHost;
        if ((clientHost != null) && clientHost.contains("localhost")) {
            // http://localhost:80/
            // keeps scheme and host of the server domain, takes the port of the client host
            String domain[] = preferenceHelper.getNewServerDomain().split(":");

            newHost = domain[0] + ":" + domain[1];
            newHost = newHost + ":" + clientHost.split(":")[2];

            Timber.d("using Client host: " + newHost);
        }
        return newHost;
    }

    /**
     * Both overloads return false when there is no active network. The Context version first
     * fetches the ConnectivityManager system service.
     */
    public static boolean hasNetworkConnection(Context c) {
        ConnectivityManager connectivityManager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public static boolean hasNetworkConnection(final ConnectivityManager connectivityManager) {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Returns the active network's info, which is null when no network is active.
     */
    public static NetworkInfo getNetworkInfo(Context c){
        ConnectivityManager connectivityManager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo();
    }


    /**
     * The paths below are relative and are appended to the client host after a "/". Those ending
     * in "/", "?" or "id=" expect the caller, or the builder itself, to append an id or query
     * text.
     */
    public static class API {
        /**
         * BASE_URL and GET_SESSION are absolute and fixed, unlike the host-relative paths, and are
         * not used by the builders in this class.
         */
        public static final String BASE_URL = "https://auth.service-host.example/";
        public static final String GET_SESSION = BASE_URL + "session";
        private static final String GET_CHECKLISTS = "checklists";
        private static final String MEDIA_UPLOAD = "media/mobile";
        private static final String BUILDING_SEARCH = "building/search";
        private static final String BUILDING_CATEGORIES = "category/building/";
        private static final String BUILDINGS = "building/";
        private static final String INSPECTION_LATEST = "inspection/latest";
        private static final String INSPECTION_SYNC = "inspection/sync";
        private static final String INSPECTION_DOWNLOAD = "inspection/download/";
        private static final String CHECKLIST_SEARCH = "checklist/find/";
        /**
         * Ends with "?" so that query parameters can be appended directly.
         */
        private static final String SYNC_MANAGER = "inspection/search?";
        private static final String INSPECTION_FIND = "v2/inspection/find/";
        private static final String S3CREDENTIALS = "media/s3-credential";
        private static final String SETTINGS = "setting/find";
        private static final String ACCOUNT_STATUS = "account/status";
        private static final String USERGROUP_SEARCH = "usergroup/search";
        private static final String USERGROUP_SEARCH_V2 = "v2/usergroup/search";
        /**
         * The builder appends the id straight after "id=", making it the query value. A null id
         * appears as the text "null".
         */
        private static final String INSPECTION_DELETE = "inspection/destroy?id=";
        private static final String UPDATE_PROFILE_PHOTO = "account/profile";
        private static final String GET_USER_AVATAR = "avatars/user";
        private static final String UPDATE_REGISTRATION_TOKEN = "push-notification/register";

        /**
         * Uses the server URL the caller passes in instead of the stored client host.
         */
        public static String getNewSessionURL(String newServerURl) {
            return newServerURl + "/session";
        }

        /**
         * Same session path as above, but built on the stored client host.
         */
        public static String getNewSessionURL(Context context) {
            return NetworkUtils.getClientHost(PreferenceHelper.getInstance(context)) + "/session";
        }

        public static String makeChecklistListAPI(Context context) {
            return NetworkUtils.getClientHost(PreferenceHelper.getInstance(context)) + "/" + GET_CHECKLISTS;
        }

        public static String makeChecklistSearchAPI(Context context, long id) {
            return NetworkUtils.getClientHost(PreferenceHelper.getInstance(context)) + "/" + CHECKLIST_SEARCH + id;
        }

        public static String makeBuildingListAPI(Context context) {
            return NetworkUtils.getClientHost(PreferenceHelper.getInstance(context)) + "/building/list";
        }

        public static String makeBuildingSearchAPI(Context context) {
            return NetworkUtils.getClientHost(PreferenceHelper.getInstance(context)) + "/" + BUILDING_SEARCH;
        }

        public static String makeBuildingCategoriesAPI(Context context) {
            return NetworkUtils.getClientHost(PreferenceHelper.getInstance(context)) + "/" + BUILDING_CATEGORIES;
        }

        public static String makeBuildingsAPI(Context context) {
            return NetworkUtils.getClientHost(PreferenceHelper.getInstance(context)) + "/" + BUILDINGS;
        }

        public static String makeInspectionLatestAPI(Context context) {
            return NetworkUtils.getClientHost(PreferenceHelper.getInstance(context)) + "/" + INSPECTION_LATEST;
        }

        public static String makeInspectionSyncAPI(Context context) {
            return NetworkUtils.getClientHost(PreferenceHelper.getInstance(context)) + "/" + INSPECTION_SYNC;
        }

        public static String getUploadAPI(Context context) {
            return NetworkUtils.getClientHost(PreferenceHelper.getInstance(context)) + "/" + MEDIA_UPLOAD;
        }

        public static String makeDownloadInspectionAPI(Context context) {
            return NetworkUtils.getClientHost(PreferenceHelper.getInstance(context)) + "/" + INSPECTION_DOWNLOAD;
        }

        /**
         * Unlike SYNC_MANAGER, this appends "/search?" directly after the host, without the
         * "inspection" segment.
         */
        public static String makeInspectionSearchAPI(Context context) {
            return NetworkUtils.getClientHost(PreferenceHelper.getInstance(context)) + "/search?";
        }

        public static String makeSyncManagerAPI(Context context) {
            return NetworkUtils.getClientHost(PreferenceHelper.getInstance(context)) + "/" + SYNC_MANAGER;
        }

        /**
         * The id is added by string concatenation, so a null id yields "null" in the path.
         */
        public static String makeInspectionFindAPI(Context context, Long id) {
            return NetworkUtils.getClientHost(PreferenceHelper.getInstance(context)) +
                    "/" + INSPECTION_FIND + id;
        }

        /**
         * The building id goes in the middle of the path, between "/building/" and "/history".
         */
        public static String makeBuildingHistoryAPI(Context context, Integer buildingID) {
            return NetworkUtils.getClientHost(PreferenceHelper.getInstance(context)) +
                    "/building/" + buildingID + "/history";
        }

        public static String makeS3CredentialsAPI(Context context) {
            return NetworkUtils.getClientHost(PreferenceHelper.getInstance(context)) +
                    "/" + S3CREDENTIALS;
        }

        public static String makeSettingsAPI(Context context) {
            return NetworkUtils.getClientHost(PreferenceHelper.getInstance(context)) +
                    "/" + SETTINGS;
        }

        public static String makeGetAccountStatusAPI(Context context) {
            return NetworkUtils.getClientHost(PreferenceHelper.getInstance(context)) +
                    "/" + ACCOUNT_STATUS;
        }

        /**
         * Uses the unversioned usergroup search path. The variant below uses the "v2" path.
         */
        public static String makeGetUsergroupPermissions(Context context) {
            return NetworkUtils.getClientHost(PreferenceHelper.getInstance(context)) +
                    "/" + USERGROUP_SEARCH;
        }

        public static String makeGetUsergroupPermissions2(Context context) {
            return NetworkUtils.getClientHost(PreferenceHelper.getInstance(context)) +
                    "/" + USERGROUP_SEARCH_V2;
        }

        public static String makeInspectionDeleteApi(Context context, Long id) {
            return NetworkUtils.getClientHost(PreferenceHelper.getInstance(context)) +
                    "/" + INSPECTION_DELETE + id;
        }

        public static String makeUpdateProfilePhotoApi(Context context) {
            return NetworkUtils.getClientHost(PreferenceHelper.getInstance(context)) +
                    "/" + UPDATE_PROFILE_PHOTO;
        }

        public static String makeGetUserAvatarApi(Context c) {
            return NetworkUtils.getClientHost(PreferenceHelper.getInstance(c)) +
                    "/" + GET_USER_AVATAR;
        }

        /**
         * Uses the same stored host as every other builder, so a "localhost" host is rewritten
         * here too.
         */
        public static String makeUpdateRegistrationTokenURL(Context c) {
            return NetworkUtils.getClientHost(PreferenceHelper.getInstance(c)) +
                    "/" + UPDATE_REGISTRATION_TOKEN;
        }
    }
}
