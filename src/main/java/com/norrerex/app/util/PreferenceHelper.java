/*
 * Stores the app's session, login, server, permission, biometric and UI settings as key-value
 * pairs in one private SharedPreferences file, reached through a lazily created shared instance.
 * Each setter writes through the same cached Editor and commits at once, and the getters read
 * straight from the preferences object with a fixed default. Compound values such as profiles,
 * server lists, id lists and checklist or inspection maps are turned into JSON strings with Gson.
 * Updates to them read the whole stored value, change it in memory and write the whole value back.
 * clearPreferences wipes the file but first takes a snapshot of selected values and writes them
 * back after the wipe.
 */
package com.norrerex.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.norrerex.app.model.Client;
import com.norrerex.app.model.CustomServer;
import com.norrerex.app.model.InspectionShortcut;
import com.norrerex.app.model.NewsFeedFilterModel;
import com.norrerex.app.model.Profile;
import com.norrerex.app.model.Setting;
import com.norrerex.app.model.UserCredentials;
import com.norrerex.app.model.UserGroup;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PreferenceHelper {
    /**
     * The key constants below are the entry names used in the preferences file. Changing a value
     * means data already stored under the old name is no longer read.
     */
    private static final String LOGIN_KEY = "login";
    private static final String TOKEN_KEY = "norrerex_session_token";
    /**
     * Key under which setSecretKey stores its value. getSecretKey returns null when it was never
     * set.
     */
    private static final String SECRET_KEY = "secretmy_norrerex_secret_key";
    private static final String PUBLIC_KEY = "my_norrerex_public_key";
    private static final String IS_LOGIN_KEY = "is_logged_in";
    private static final String CLIENT_KEY = "norrerex_key_client_profile";
    private static final String SERVER_KEY = "my_norrerex_client_server_host";
    private static final String CUSTOM_SERVER_KEY = "my_norrerex_new_domain";
    private static final String CUSTOM_SERVER_LIST = "my_norrerex_new_domain_list";
    private static final String AGENT_ID = "norrerex_mewe_agent_id";
    private static final String GCM_REGISTRATION_KEY = "norrerex_device_token";
    private static final String MAPBOX_LOAD_KEY = "load_map";
    private static final String IMAGE_SIZE = "image_size";
    private static final String CHANGE_EMAIL_FLAG_KEY = "allow_change_email";
    private static final String SYNC_MANAGER_TIME = "sync_manager_time";
    private static final String SETTINGS_KEY = "norrerex_settings_key";
    private static final String CREATE_PROPERTY_FLAG = "new_property_flag";
    private static final String BUILDING_HISTORY_FLAG = "building_history_flag";
    private static final String INSPECTION_SEARCH_FLAG = "inspection_search_flag";
    private static final String REVIEW_HISTORY_FLAG = "review_history_flag";

    private static final String REMEMBER_PASSWORD_KEY = "do_you._remember_me";
    /**
     * Used only as the entry name for the credentials JSON object written by setCredentials and
     * read by getCredential and saveCredential.
     */
    private static final String CREDENTIAL_KEY_HASH = "E%B76hJg7kh9^gTFXJYr";

    private static final String ENABLE_DARK_MODE = "enable_dark_mode";

    /**
     * The count kept under this key survives clearPreferences, which reads it before wiping and
     * writes it back afterward.
     */
    private static final String INSPECTION_COUNT = "inspection_counter_2";
    private static final String APP_REVIEW_SHOW = "dialog.app.review.show";
    private static final String ENJOY_NORREREX_SHOW = "dialog.enjoy.norrerex.show";
    private static final String FREE_CONGRATULATIONS_DIALOG_SHOW = "free.dialog.congratulations.show";
    private static final String FREE_PRO_DIALOG_SHOW = "free.dialog.pro.show";
    private static final String FREE_WELCOME_MESSAGE_SHOW = "free.dialog.welcome_message.show";
    private static final String LISTVIEW_MODE_ENABLED = "inspection.questions.listview.mode.enabled";
    private static final String BARCODE_SCANNING_ENABLED = "inspection.questions.text.barcode.enabled";
    private static final String ONBOARDING_FLAG = "onboarding_flag";
    private static final String APP_NEEDS_SYNC = "app_needs_sync";
    private static final String INSPECTION_SHORTCUT = "inspection_shortcut";
    private static final String KEY_CRASH_LOG = "crash_log";

    private static final String THERMOWORKS_CONNECTION_ID = "thermoWorksConnectionID";
    private static final String THERMOWORKS_CONNECTION_SHARED_SECRET = "thermoWorksConnectionSharedSecret";

    private static final String FINGERPRINT_SCANNING_ENABLED = "fingerprint_scanning";

    private static final String BIOMETRIC_ENCRYTIONIV = "encryption_iv";
    private static final String BIOMETRIC_ENCRYPTED_CREDENTIALS = "encrypted_password";
    private static final String USER_FINGERPRINT_ENABLED = "user_fingerprint";
    private static final String LAST_USER_LOGGED_IN = "last_user_logged_in";
    /**
     * Used as given, including its first character, by setBiometricDialogShown and
     * isBiometricDialogShown.
     */
    private static final String BIOMETRIC_DIALOG_SHOWN = " biometric_dialog_shown";
    private static final String DID_ACCESS_CAMERA = "did_access_camera";

    private static final String SHOW_BIOMETRIC_TOGGLE = "can_show_biometric";
    private static final String NEXT_APP_REVIEW_SHOW = "next_app_review_show";
    private static final String APP_REVIEW_SHOW_COUNT = "app_review_show_count";

    private static final String SPECIAL_EFFECTS_ENABLED = "special_effects_enabled";
    private static final String LAST_AUTH_OPTION_SELECTED = "last_auth_option_selected";

    private static final String FOOD_COLLECTION_SHOWN = "food_collection_shown";

    private static final String USERGROUP_KEY = "usergroup_permissions";
    /**
     * Evaluates to "usergroup_permissions_2". It holds the building-to-checklist id map, kept
     * apart from the UserGroup list stored under USERGROUP_KEY.
     */
    private static final String USERGROUP_KEY_2 = USERGROUP_KEY + "_2";
    private static final String MAP_CHECKLIST = "map_user_checklists";
    private static final String MAP_INSPECTIONS = "map_user_inspections";
    private static final String CHECKLIST_IDS = "checklist_ids";
    private static final String BUILDING_IDS = "building_ids";
    private static final String INSPECTION_IDS = "inspection_ids";

    /**
     * Shared instance created on the first getInstance call. Every later caller gets this same
     * object.
     */
    private static PreferenceHelper ourInstance;
    private SharedPreferences preferences;
    /**
     * One Editor, created in the constructor and reused by every write. Each setter puts a value
     * and commits straight away, so no write is left pending.
     */
    private SharedPreferences.Editor editor;
    /**
     * Stays 0 when the package lookup in the constructor fails.
     */
    private int versionCode;

    /**
     * The context is used only here, to open the private preferences file and read the package
     * version. It is not stored.
     */
    private PreferenceHelper(Context context) {
        preferences = context.getSharedPreferences("my_norrerex_mewe_org", Context.MODE_PRIVATE);
        if (null != preferences) {
            editor = preferences.edit();
        }

        try {
            // The NameNotFoundException is caught and printed, so a failed lookup leaves
            // versionCode at its default of 0 and construction still completes.
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the context passed on the very first call is used. Contexts passed on later calls are
     * ignored because the instance already exists.
     */
    public static PreferenceHelper getInstance(Context context) {
        if (null == ourInstance) {
            ourInstance = new PreferenceHelper(context);
        }
        return ourInstance;
    }

    /**
     * commit writes synchronously and its result is ignored. When editor is null the value is
     * dropped without notice. On Android, putString with a null value removes the key.
     */
    public void setString(String key, String value) {
        if (null != editor) {
            editor.putString(key, value);
            editor.commit();
        }

    }

    /**
     * Returns defaultValue when the key is absent. SharedPreferences throws ClassCastException
     * when the key holds a value of another type.
     */
    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    /**
     * Same pattern as setString: write a boolean and commit at once, or do nothing when there is
     * no editor.
     */
    public void setBoolean(String key, boolean value) {
        if (null != editor) {
            editor.putBoolean(key, value);
            editor.commit();
        }

    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * Same pattern as setString, for int values.
     */
    public void setInt(String key, int value) {
        if (null != editor) {
            editor.putInt(key, value);
            editor.commit();
        }

    }

    /**
     * Returns defaultValue when the key is absent. Like the other typed getters, it throws
     * ClassCastException when the stored value has a different type.
     */
    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    /**
     * Clears all data but keeps saved credentials, server domains and a few user settings.
     */
    public void clearPreferences() {
        // Every kept value must be read before editor.clear runs, because the clear wipes all
        // keys, including these.
        String host = getClientHost();
        long agentId = getAgentId();
        String credentials = getCredentials();
        boolean rememberForceLoggingIn = isRememberPasswordEnabled();
        String newServerDomain = getNewServerDomain();
        List<CustomServer> newServerDomainList = getNewServerDomainList();
        boolean enableDarkMode = isDarkModeEnabled();
        boolean enableBiometricScanning = getBiometricScanningEnabled();
        UserCredentials userBiometricEntity = getUserBiometricEntity();
        String biometricCredentials = getEncryptedUsernamePassword();
        String biometricEncryptionIV = getEncryptionIV();
        String biometricLastUserLoggedIn = getLastRegisteredUserFingerprint();
        boolean isOnBoardingFlag = isOnBoardingFlag();
        int userInspectionDoneCount = getUserInspectionsDoneCount();
        // Editor.clear removes all keys at commit time, including entries written earlier by other
        // instances.
        if (null != editor) {
            editor.clear();
            editor.commit();
        }
        // Each setter below commits on its own, so the kept values are written back one at a time.
        // A null string restores as a removed key. setUserBiometricEntity ignores null, so an
        // absent entity stays absent.
        setEncryptedUsernamePassword(biometricCredentials);
        setRememberPasswordEnabled(rememberForceLoggingIn);
        setCredentials(credentials);
        setNewServerDomain(newServerDomain);
        setNewServerDomainList(newServerDomainList);
        setDarkModeEnabled(enableDarkMode);
        setOnboardingFlag(isOnBoardingFlag);
        setUserInspectionsDoneCount(userInspectionDoneCount);
        setBiometricScanningEnabled(enableBiometricScanning);
        setUserBiometricEntity(userBiometricEntity);
        setEncryptionIV(biometricEncryptionIV);
        setLastRegisteredUserFingerprint(biometricLastUserLoggedIn);
    }

    /**
     * Unlike clearPreferences, nothing is kept: credentials, server domains, biometric data and
     * counters are all wiped.
     */
    public void clearAllPreferences() {
        if (null != editor) {
            editor.clear();
            editor.commit();
        }
    }

    /**
     * Checklists are stored in {@link #MAP_CHECKLIST}, keyed as "host::agentId::checklists".
     */
    public void loadAgentData() {
        // Builds the lookup key from the host and agent id. For example, host "abc" and agent 7
        // give "abc::7::checklists". With no host stored the text starts with "null", and with no
        // agent id the id part is -1.
        String key = getClientHost() + "::" + getAgentId() + "::checklists";
        // Copies the matching checklist JSON to "checklist_list". When the map has no entry for
        // the key the value is null, which removes "checklist_list".
        setString("checklist_list", this.getChecklistFromMap(key));
    }

    /**
     * Returns an empty string, not null, when no token is stored.
     */
    public String getToken() {
        return preferences.getString(TOKEN_KEY, "");
    }

    public void setToken(String value) {
        if (null != editor) {
            editor.putString(TOKEN_KEY, value);
            editor.commit();
        }
    }

    public void setPublicKey(String value) {
        if (null != editor) {
            editor.putString(PUBLIC_KEY, value);
            editor.commit();
        }

    }

    /**
     * Returns null when no public key has been saved.
     */
    public String getPublicKey() {
        return preferences.getString(PUBLIC_KEY, null);
    }

    public void setSecretKey(String value) {
        if (null != editor) {
            editor.putString(SECRET_KEY, value);
            editor.commit();
        }
    }

    public String getSecretKey() {
        return preferences.getString(SECRET_KEY, null);
    }

    /**
     * Gson serializes the whole Profile to JSON. A null profile becomes the text "null", which
     * getClientProfile reads back as null.
     */
    public void setClientProfile(Profile value) {
        if (null != editor) {
            Gson gson = new Gson();
            String jsonObject = gson.toJson(value);
            editor.putString(CLIENT_KEY, jsonObject);
            editor.commit();
        }
    }

    /**
     * Gson returns null for a null input string, so this returns null when no profile was ever
     * saved. getTimezoneId relies on that check.
     */
    public Profile getClientProfile() {
        Profile profile;
        Gson gson = new Gson();
        String json = preferences.getString(CLIENT_KEY, null);
        profile = gson.fromJson(json, Profile.class);
        return profile;
    }

    public void setLoggedIn(boolean value) {
        if (null != editor) {
            editor.putBoolean(IS_LOGIN_KEY, value);
            editor.commit();
        }
    }

    public boolean isLoggedIn() {
        return preferences.getBoolean(IS_LOGIN_KEY, false);
    }

    public void setClientHost(String value) {
        if (null != editor) {
            editor.putString(SERVER_KEY, value);
            editor.commit();
        }
    }

    /**
     * Null-safe: returns null both when the preferences object is missing and when no host has
     * been saved.
     */
    public String getClientHost() {
        return null != preferences ? preferences.getString(SERVER_KEY, null) : null;
    }

    public void setNewServerDomain(String value) {
        if (null != editor) {
            editor.putString(CUSTOM_SERVER_KEY, value);
            editor.commit();
        }
    }

    public String getNewServerDomain() {
        return null != preferences ? preferences.getString(CUSTOM_SERVER_KEY, null) : null;
    }

    /**
     * Stores the whole list as a JSON array through setString, replacing any previous list.
     */
    public void setNewServerDomainList(final List<CustomServer> domains) {
        final Gson gson = new Gson();
        final String json = gson.toJson(domains);
        this.setString(CUSTOM_SERVER_LIST, json);
    }

    /**
     * The "[]" default makes an unset key yield an empty list. Gson builds a modifiable list, so
     * addNewServerDomain can append to the result.
     */
    public List<CustomServer> getNewServerDomainList() {
        final Gson gson = new Gson();
        final String list = this.getString(CUSTOM_SERVER_LIST, "[]");
        final List<CustomServer> servers = gson.fromJson(
            list, new TypeToken<List<CustomServer>>() {}.getType()
        );

        return servers;
    }

    /**
     * Read, append, write: the new server goes at the end of the stored list. Duplicates are not
     * checked.
     */
    public void addNewServerDomain(final CustomServer server) {
        final List<CustomServer> servers = getNewServerDomainList();

        servers.add(server);
        this.setNewServerDomainList(servers);
    }

    /**
     * Stored as a long. getAgentId also accepts an int already stored under the same key.
     */
    public void setAgentId(long value) {
        if (null != editor) {
            editor.putLong(AGENT_ID, value);
            editor.commit();
        }
    }

    /**
     * getLong throws ClassCastException when the key holds an int. The catch then reads it as an
     * int, which widens to long. The result is -1 when nothing is stored or the preferences are
     * missing.
     */
    public long getAgentId() {
        if (null != preferences) {
            try {
                return preferences.getLong(AGENT_ID, -1);
            } catch (ClassCastException ex) {
                ex.printStackTrace();
                return preferences.getInt(AGENT_ID, -1);
            }
        } else {
            return -1;
        }
    }

    /**
     * Returns an empty string when the preferences are missing or no token is registered.
     */
    public String getGCMRegistrationID() {
        String regId = "";
        if (null != preferences) {
            regId = preferences.getString(GCM_REGISTRATION_KEY, "");
        }
        return regId;
    }

    public void setGCMRegistrationID(String value) {
        if (null != editor) {
            editor.putString(GCM_REGISTRATION_KEY, value);
            editor.commit();
        }
    }

    public void setMapLoadable(boolean value) {
        if (null != editor) {
            editor.putBoolean(MAPBOX_LOAD_KEY, value);
            editor.commit();
        }
    }

    /**
     * Returns false both when the preferences object is missing and when the flag was never set.
     */
    public boolean isMapLoadable() {
        if (preferences != null) {
            return preferences.getBoolean(MAPBOX_LOAD_KEY, false);
        }
        return false;
    }

    public void setImageSize(int value) {
        if (null != editor) {
            editor.putInt(IMAGE_SIZE, value);
            editor.commit();
        }
    }

    /**
     * Falls back to 480 when the preferences are missing or the size was never set.
     */
    public int getImageSize() {
        if (preferences != null) {
            return preferences.getInt(IMAGE_SIZE, 480);
        }
        return 480;
    }

    /**
     * The value is a time in milliseconds, going by the parameter name.
     */
    public void setSyncManagerTime(long dateToSyncInMillis) {
        if (editor != null) {
            editor.putLong(SYNC_MANAGER_TIME, dateToSyncInMillis);
            editor.commit();
        }
    }

    /**
     * Returns 0 when no sync time is stored, so callers can treat 0 as never scheduled.
     */
    public long getSyncManagerTime() {
        if (preferences != null) {
            return preferences.getLong(SYNC_MANAGER_TIME, 0);
        }

        return 0;
    }

    /**
     * Stores the Setting as JSON under SETTINGS_KEY, replacing any earlier value.
     */
    public void setSettings(Setting value) {
        Gson gson = new Gson();
        if (editor != null) {
            editor.putString(SETTINGS_KEY, gson.toJson(value));
            editor.commit();
        }
    }

    /**
     * Returns null when no Setting JSON has been stored.
     */
    private Setting getSettings() {
        return new Gson().fromJson(preferences.getString(SETTINGS_KEY, null), Setting.class);
    }

    public void setCreatePropertyEnabled(boolean value) {
        if (null != editor) {
            editor.putBoolean(CREATE_PROPERTY_FLAG, value);
            editor.commit();
        }
    }

    /**
     * The feature flags here and below default to false when the preferences are missing or the
     * flag was never set.
     */
    public boolean isCreatePropertyEnabled() {
        return null != preferences ? preferences.getBoolean(CREATE_PROPERTY_FLAG, false) : false;
    }

    public void setBuildingHistoryEnabled(boolean value) {
        if (null != editor) {
            editor.putBoolean(BUILDING_HISTORY_FLAG, value);
            editor.commit();
        }
    }

    public boolean isBuildingHistoryEnabled() {
        return null != preferences ? preferences.getBoolean(BUILDING_HISTORY_FLAG, false) : false;
    }

    public void setInspectionSearchEnabled(boolean value) {
        if (null != editor) {
            editor.putBoolean(INSPECTION_SEARCH_FLAG, value);
            editor.commit();
        }
    }

    public boolean isInspectionSearchEnabled() {
        return null != preferences ? preferences.getBoolean(INSPECTION_SEARCH_FLAG, false) : false;
    }

    public void setReviewHistoryEnabled(boolean value) {
        if (null != editor) {
            editor.putBoolean(REVIEW_HISTORY_FLAG, value);
            editor.commit();
        }
    }

    public boolean isReviewHistoryEnabled() {
        return null != preferences ? preferences.getBoolean(REVIEW_HISTORY_FLAG, false) : false;
    }

    public void saveLogin(String value) {
        if (null != editor) {
            editor.putString(LOGIN_KEY, value);
            editor.commit();
        }
    }

    public String getLogin() {
        return null != preferences ? preferences.getString(LOGIN_KEY, null) : null;
    }

    /**
     * Credentials are kept as one JSON object that maps each key to a value, for example
     * {"alice":"x"}. Saving "bob" adds a second pair. Reusing a key overwrites its value.
     */
    public void saveCredential(String key, String value) {
        JSONObject credentialsJS = new JSONObject();
        try {
            if (null != this.getCredentials()) {
                // Parses the stored text again from getCredentials. When the text is not valid
                // JSON, the catch leaves credentialsJS as the empty object it was created as.
                credentialsJS = new JSONObject(this.getCredentials());
            }
            credentialsJS.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Always writes the object back, so a failed parse stores "{}".
        this.setCredentials(credentialsJS.toString());
    }

    public void setCredentials(String value) {
        if (null != editor) {
            editor.putString(CREDENTIAL_KEY_HASH, value);
            editor.commit();
        }
    }

    /**
     * Returns an empty string when nothing is stored, when the key is missing, or when the stored
     * text is not valid JSON.
     */
    public String getCredential(String key) {
        try {
            if (null != this.getCredentials()) {
                JSONObject credentialsJS = new JSONObject(this.getCredentials());
                // JSONObject.getString throws JSONException for a missing key. The catch below
                // turns that into an empty string.
                return credentialsJS.getString(key);
            }
            return "";
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getCredentials() {
        return null != preferences ? preferences.getString(CREDENTIAL_KEY_HASH, null) : null;
    }

    /**
     * Removes the entry whose key equals username from the credentials object. A missing key
     * changes nothing, but the object is still written back.
     */
    public void removeCredentials(String username) {
        JSONObject credentialsJS = new JSONObject();
        try {
            if (null != getCredentials()) {
                credentialsJS = new JSONObject(getCredentials());
            }
            credentialsJS.remove(username);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setCredentials(credentialsJS.toString());
    }

    public void setRememberPasswordEnabled(boolean value) {
        if (null != editor) {
            editor.putBoolean(REMEMBER_PASSWORD_KEY, value);
            editor.commit();
        }
    }

    /**
     * Kept across clearPreferences together with the credentials object.
     */
    public boolean isRememberPasswordEnabled() {
        return null != preferences ? preferences.getBoolean(REMEMBER_PASSWORD_KEY, false) : false;
    }

    public void setAllowChangeEmail(boolean value) {
        if (null != editor) {
            editor.putBoolean(CHANGE_EMAIL_FLAG_KEY, value);
            editor.commit();
        }
    }

    public boolean isChangeEmailAllowed() {
        return null != preferences ? preferences.getBoolean(CHANGE_EMAIL_FLAG_KEY, false) : false;
    }

    /**
     * Stores the UserGroup list as a JSON array under USERGROUP_KEY. getUserGroupPermissions reads
     * it back.
     */
    public void setUserGroupPermissions(List<UserGroup> usergroupPermissions) {
        Gson gson = new Gson();
        if (null != editor) {
            editor.putString(USERGROUP_KEY, gson.toJson(usergroupPermissions));
            editor.commit();
        }
    }

    /**
     * Gson returns null for the empty default string, so an unset key yields a new, modifiable
     * empty LinkedHashMap.
     */
    public Map<Long, List<Long>> getUserGroupPermissions2() {
        Map<Long, List<Long>> result = new Gson().fromJson(
                preferences.getString(USERGROUP_KEY_2, ""),
                new TypeToken<Map<Long, List<Long>>>() {}.getType()
        );

        if (null != result) {
            return result;
        }
        return new LinkedHashMap<>();
    }

    /**
     * Turns string keys into long keys before storing. For example, {"12":[3,4], "15":null} is
     * stored as {12:[3,4]}, because entries with a null list are skipped.
     */
    public void setUserGroupPermissions2(final Map<String, List<Long>> usergroupPermissions) {
        final Gson gson = new Gson();
        final Map<Long, List<Long>> extractedLongMap = new LinkedHashMap<>();
        List<Long> potentialPermissions;

        for (final String stringKey: usergroupPermissions.keySet()) {
            potentialPermissions = usergroupPermissions.get(stringKey);

            if (null != potentialPermissions) {
                // Integer.parseInt throws NumberFormatException for a key that is not a number or
                // does not fit in an int. That exception stops the whole call before anything is
                // written.
                extractedLongMap.put((long) Integer.parseInt(stringKey), potentialPermissions);
            }
        }
        if (null != editor) {
            editor.putString(USERGROUP_KEY_2, gson.toJson(extractedLongMap));
            editor.commit();
        }
    }

    /**
     * Read, modify, write on the USERGROUP_KEY_2 map. An existing entry for the same building id
     * is replaced with the new checklist list, not merged.
     */
    public void addUserGroupPermissions2(
        final Long buildingId,
        final List<Long> checklistIds
    ) {
        final Gson gson = new Gson();
        final Map<Long, List<Long>> existingMap = this.getUserGroupPermissions2();

        existingMap.put(buildingId, checklistIds);
        if (null != editor) {
            editor.putString(USERGROUP_KEY_2, gson.toJson(existingMap));
            editor.commit();
        }
    }

    /**
     * When nothing is stored it returns Collections.emptyList(), which cannot be changed. Callers
     * must copy it before adding items.
     */
    public List<UserGroup> getUserGroupPermissions() {
        List<UserGroup> result = new Gson().fromJson(preferences.getString(USERGROUP_KEY, ""),
            new TypeToken<ArrayList<UserGroup>>() {}.getType());
        if (null != result) {
            return result;
        }
        return Collections.emptyList();
    }

    /**
     * Writes the whole checklist map as one JSON object, replacing the previous value.
     */
    private void setChecklistMap(LinkedHashMap<String, String> map) {
        Gson gson = new Gson();
        if (null != editor) {
            editor.putString(MAP_CHECKLIST, gson.toJson(map));
            editor.commit();
        }
    }

    /**
     * Returns an empty string when the preferences are missing. Gson turns that into null, which
     * getChecklistsMap replaces with an empty map.
     */
    private String getRawChecklistsMap() {
        return (null != preferences) ? preferences.getString(MAP_CHECKLIST, "") : "";
    }

    /**
     * Deserializing into LinkedHashMap keeps the order in which keys were stored.
     */
    private LinkedHashMap<String, String> getChecklistsMap() {
        LinkedHashMap<String, String> json = new Gson().fromJson(this.getRawChecklistsMap(),
            new TypeToken<LinkedHashMap<String, String>>() {}.getType());
        if (null != json) {
            return json;
        }
        return new LinkedHashMap<>();
    }

    /**
     * Read, put, write. Putting an existing key replaces its value but keeps its place in the
     * order. The returned map is a copy, so later changes to it are not saved.
     */
    public LinkedHashMap<String, String> addChecklistToMap(String key, String json) {
        LinkedHashMap<String, String> map = getChecklistsMap();
        map.put(key, json);
        setChecklistMap(map);
        return map;
    }

    /**
     * Returns null when no checklist JSON is stored under the key.
     */
    public String getChecklistFromMap(String key) {
        LinkedHashMap<String, String> map = getChecklistsMap();
        return map.get(key);
    }

    /**
     * Same layout as the checklist map, kept under MAP_INSPECTIONS.
     */
    private void setInspectionsMap(LinkedHashMap<String, String> map) {
        Gson gson = new Gson();
        if (null != editor) {
            editor.putString(MAP_INSPECTIONS, gson.toJson(map));
            editor.commit();
        }
    }

    private String getRawInspectionsMap() {
        return (preferences.getString(MAP_INSPECTIONS, ""));
    }

    /**
     * Returns an empty, modifiable map when nothing is stored.
     */
    private LinkedHashMap<String, String> getInspectionsMap() {
        LinkedHashMap<String, String> json = new Gson().fromJson(
                this.getRawInspectionsMap(),
            new TypeToken<LinkedHashMap<String, String>>() {}.getType()
        );

        if (null != json) {
            return json;
        }
        return new LinkedHashMap<>();
    }

    /**
     * Read, put, write on the inspections map. The returned copy is not saved again if the caller
     * changes it.
     */
    public LinkedHashMap<String, String> addInspectionsToMap(
            String key, String value
    ) {
        LinkedHashMap<String, String> map = getInspectionsMap();
        map.put(key, value);
        setInspectionsMap(map);

        return map;
    }

    /**
     * Returns null when the key has no entry.
     */
    public String getInspectionFromMap(String key) {
        LinkedHashMap<String, String> map = getInspectionsMap();
        return map.get(key);
    }

    /**
     * Walks profile, then client, then timezone id. It returns 24 when any of these is null.
     */
    public Integer getTimezoneId() {
        final Profile profile = this.getClientProfile();

        if (null != profile) {
            final Client client = profile.getClient();

            if (null != client) {
                final Integer clientTimezoneId = client.getTimezoneId();

                if (null != clientTimezoneId) {
                    return clientTimezoneId;
                }
            }
        }

        return 24;
    }

    public void useMetricSystem(boolean value) {
        if (null != editor) {
            editor.putBoolean("use_metric_system", value);
            editor.commit();
        }
    }

    /**
     * Three possible results: null when the user never chose, otherwise the stored boolean.
     * contains() tells "never set" apart from a stored false.
     */
    public Boolean isUsingMetricSystem() {
        if (null != preferences && preferences.contains("use_metric_system")) {
            return preferences.getBoolean("use_metric_system", false);
        }
        return null;
    }

    /**
     * Goes through setBoolean, so it commits at once.
     */
    public void setAppNeedsSync(final boolean isAppNeedsSyncing) {
        setBoolean(APP_NEEDS_SYNC,isAppNeedsSyncing);
    }

    public boolean getAppNeedsSync() {
        return getBoolean(APP_NEEDS_SYNC,false);
    }

    /**
     * The version code read once in the constructor, or 0 when that lookup failed.
     */
    public int getAppVersionCode() {
        return versionCode;
    }

    public void setShortcuts(final List<InspectionShortcut> shortcuts) {
        final String json = new Gson().toJson(shortcuts);

        this.setString(
            INSPECTION_SHORTCUT, 
            json
        );
    }

    /**
     * Returns null, not an empty list, when no shortcuts have been stored.
     */
    public List<InspectionShortcut> getShortcuts() {
        return new Gson().fromJson(this.getString(
            INSPECTION_SHORTCUT,
            null
        ), new TypeToken<ArrayList<InspectionShortcut>>() {}.getType());
    }

    public void setOnboardingFlag(final boolean flag) {
        this.setBoolean(
            ONBOARDING_FLAG,
            flag
        );
    }

    /**
     * Kept across clearPreferences.
     */
    public boolean isOnBoardingFlag() {
        return this.getBoolean(
            ONBOARDING_FLAG,
            false
        );
    }

    /**
     * Stored as plain text. A null value removes the key.
     */
    public void setCrashLog(final String logs) {
        this.setString(
            KEY_CRASH_LOG,
            logs
        );
    }

    public String getCrashLog() {
        return this.getString(KEY_CRASH_LOG, null);
    }

    /**
     * Returns commit's result: true when the removal was written to storage.
     */
    public boolean remove(final String key) {
       return this.editor.remove(key).commit();
    }

    /**
     * Stores the whole id list as a JSON array under CHECKLIST_IDS.
     */
    private void setChecklistIds(final List<Long> checklistIds) {
        this.setString(
            this.CHECKLIST_IDS, 
            new Gson().toJson(checklistIds)
        );
    }

    /**
     * Falls back to a new empty list when the key is unset, so callers can always add to the
     * result.
     */
    public List<Long> getChecklistIds() {
        final List<Long> ids = new Gson().fromJson(
            this.getString(this.CHECKLIST_IDS, null), 
            new TypeToken<List<Long>>() {}.getType()
        );

        return ids == null ? new ArrayList<Long>() : ids;
    }

    /**
     * indexOf compares with equals, so adding 5 to [3, 5] leaves [3, 5] and adding 7 gives [3, 5,
     * 7]. The list is written back in both cases.
     */
    public void addChecklistId(final Long checklistId) {
        final List<Long> ids = this.getChecklistIds();

        if (ids.indexOf(checklistId) == -1) {
            ids.add(checklistId);
        }

        this.setChecklistIds(ids);
    }

    /**
     * Stores "[]". getChecklistIds then returns an empty list.
     */
    public void clearChecklistIds() {
        this.setChecklistIds(new ArrayList<Long>());
    }

    private void setBuildingIds(final List<Long> checklistIds) {
        this.setString(
            this.BUILDING_IDS,
            new Gson().toJson(checklistIds)
        );
    }

    /**
     * Returns a new empty list when nothing is stored or the stored JSON is "null".
     */
    public List<Long> getBuildingIds() {
        final List<Long> ids = new Gson().fromJson(
            this.getString(this.BUILDING_IDS, null),
            new TypeToken<List<Long>>() {}.getType()
        );

        return ids == null ? new ArrayList<Long>() : ids;
    }

    /**
     * Same duplicate check as addChecklistId, applied to building ids. The parameter name is kept
     * as it stands.
     */
    public void addBuildingId(final Long checklistId) {
        final List<Long> ids = this.getBuildingIds();

        if (ids.indexOf(checklistId) == -1) {
            ids.add(checklistId);
        }

        this.setBuildingIds(ids);
    }

    /**
     * Gson writes a null list as the text "null". getBuildingIds reads that as null and returns an
     * empty list.
     */
    public void clearBuildingIds() {
        this.setBuildingIds(null);
    }

    /**
     * Stores the local inspection id strings as a JSON array under INSPECTION_IDS.
     */
    private void setInspectionIds(final List<String> localInspectionIds) {
        this.setString(
            this.INSPECTION_IDS, 
            new Gson().toJson(localInspectionIds)
        );
    }

    /**
     * Returns a new empty list when nothing is stored.
     */
    public List<String> getInspectionIds() {
        final List<String> ids = new Gson().fromJson(
           this.getString(this.INSPECTION_IDS, null), 
           new TypeToken<List<String>>() {}.getType()
        );

        return ids == null ? new ArrayList<String>() : ids;
    }

    /**
     * List.removeAll removes every occurrence of each given id. Ids that are not stored are
     * ignored. The list is always written back.
     */
    public void removeAllInspectionIds(final List<String> removeIds) {
        final List<String> ids = this.getInspectionIds();
        
        ids.removeAll(removeIds);
        this.setInspectionIds(ids);
    }

    /**
     * Adds the id only when it is not already listed, then writes the list back.
     */
    public void addInspectionId(final String localInspectionId) {
        final List<String> ids = this.getInspectionIds();

        if (ids.indexOf(localInspectionId) == -1) {
            ids.add(localInspectionId);
        }
        this.setInspectionIds(ids);
    }

    /**
     * Removes only the first matching occurrence. The list is written back only when something was
     * removed, and the return value reports that.
     */
    public boolean removeInspectionId(final String localInspectionId) {
        final List<String> ids = this.getInspectionIds();
        final boolean removeResult = ids.remove(localInspectionId);

        if (removeResult) {
            this.setInspectionIds(ids);
            return true;
        }
        return false;
    }

    public void setUserInspectionsDoneCount(final int count) {
        this.setInt(
            INSPECTION_COUNT, 
            count
        );
    }

    /**
     * Defaults to 0. The count is kept across clearPreferences.
     */
    public int getUserInspectionsDoneCount() {
        return this.getInt(INSPECTION_COUNT, 0);
    }

    public void setDidAppReviewShow(final boolean show) {
        this.setBoolean(
            APP_REVIEW_SHOW, 
            show
        );
    }

    /**
     * The dialog flags here and below default to false until the matching setter stores true.
     */
    public boolean didAppReviewShow() {
        return this.getBoolean(
            APP_REVIEW_SHOW, 
            false
        );
    }

    public void setDidEnjoyNorreRexShow(final boolean show) {
        this.setBoolean(
            ENJOY_NORREREX_SHOW,
            show
        );
    }

    public boolean didEnjoyNorreRexShow() {
        return this.getBoolean(
            ENJOY_NORREREX_SHOW,
            false
        );
    }

    public void setDidShowCongratulationsDialog(final boolean show) {
        this.setBoolean(
            FREE_CONGRATULATIONS_DIALOG_SHOW,
            show
        );
    }

    public boolean didShowCongratulationsDialog() {
        return this.getBoolean(
            FREE_CONGRATULATIONS_DIALOG_SHOW,
            false
        );
    }

    public void setDidShowProDialog(final boolean show) {
        this.setBoolean(
            FREE_PRO_DIALOG_SHOW,
            show
        );
    }

    public boolean didShowProDialog() {
        return this.getBoolean(
            FREE_PRO_DIALOG_SHOW,
            false
        );
    }

    public void setDidShowWelcomeMessage(final boolean show) {
        this.setBoolean(
            FREE_WELCOME_MESSAGE_SHOW,
            show
        );
    }

    public boolean didShowWelcomeMessage() {
        return this.getBoolean(
            FREE_WELCOME_MESSAGE_SHOW,
            false
        );
    }

    /**
     * Kept across clearPreferences.
     */
    public void setDarkModeEnabled(boolean isDarkModeEnabled) {
        this.setBoolean(ENABLE_DARK_MODE, isDarkModeEnabled);
    }

    public boolean isDarkModeEnabled() {
        return this.getBoolean(ENABLE_DARK_MODE, false);
    }

    public void setListViewModeEnabled(final boolean enabled) {
        this.setBoolean(
            LISTVIEW_MODE_ENABLED,
            enabled
        );
    }

    public boolean getListViewModeEnabled() {
        return this.getBoolean(
            LISTVIEW_MODE_ENABLED,
            false
        );
    }

    public void setBarcodeScanningEnabled(final boolean enabled) {
        this.setBoolean(
            BARCODE_SCANNING_ENABLED,
            enabled
        );
    }

    public boolean getBarcodeScanningEnabled() {
        return this.getBoolean(
            BARCODE_SCANNING_ENABLED,
            false
        );
    }

    /**
     * A null filter is ignored, so the filter stored before stays in place.
     */
    public void setFilterItem(final NewsFeedFilterModel entity) { 
        final Gson gson = new Gson();
        
        if (null != entity) {
            this.setString("newsfeed_filter", gson.toJson(entity));
        }
    }

    /**
     * Returns null when no filter has been stored.
     */
    public NewsFeedFilterModel getFilterItem() {
        return new Gson().fromJson(
                preferences.getString("newsfeed_filter", null),
                NewsFeedFilterModel.class
        );
    }

    public void setThermoworksConnectionId(final String connectionId) {
        this.setString(
            THERMOWORKS_CONNECTION_ID,
            connectionId
        );
    }

    /**
     * Returns null when no connection id is stored.
     */
    public String getThermoworksConnectionId() {
        return this.getString(
            THERMOWORKS_CONNECTION_ID,
            null
        );
    }

    public void setThermoworksConnectionSharedSecret(final String sharedSecret) {
        this.setString(
            THERMOWORKS_CONNECTION_SHARED_SECRET,
            sharedSecret
        );
    }

    /**
     * Returns null when no shared secret is stored.
     */
    public String getThermoworksConnectionSharedSecret() {
        return this.getString(
            THERMOWORKS_CONNECTION_SHARED_SECRET,
            null
        );
    }

    public void setBiometricScanningEnabled(boolean isEnabled) {
        setBoolean(
            FINGERPRINT_SCANNING_ENABLED,
            isEnabled
        );
    }

    /**
     * Defaults to false. The value is kept across clearPreferences.
     */
    public boolean getBiometricScanningEnabled() {
        return this.getBoolean(
                FINGERPRINT_SCANNING_ENABLED,
                false
        );
    }

    public void setEncryptionIV(String encryptionIV) {
        this.setString(
                BIOMETRIC_ENCRYTIONIV,
                encryptionIV
        );
    }

    /**
     * Defaults to an empty string, not null. The value is kept across clearPreferences.
     */
    public String getEncryptionIV() {
        return this.getString(
                BIOMETRIC_ENCRYTIONIV,
                ""
        );
    }

    public void setEncryptedUsernamePassword(String credentials) {
        this.setString(BIOMETRIC_ENCRYPTED_CREDENTIALS, credentials);
    }

    /**
     * Defaults to an empty string. The value is kept across clearPreferences.
     */
    public String getEncryptedUsernamePassword() {
        return this.getString(BIOMETRIC_ENCRYPTED_CREDENTIALS, "");
    }

    /**
     * A null entity is ignored, so the entity stored before stays in place.
     */
    public void setUserBiometricEntity(UserCredentials entity) {
        final Gson gson = new Gson();

        if (null != entity) {
            this.setString(USER_FINGERPRINT_ENABLED, gson.toJson(entity));
        }
    }

    /**
     * Returns null when no entity is stored. The value is deserialized from JSON into
     * UserCredentials.
     */
    public UserCredentials getUserBiometricEntity() {
        return new Gson().fromJson(
                this.getString(USER_FINGERPRINT_ENABLED, null),
                new TypeToken<UserCredentials>() {}.getType()
        );
    }

    public void setLastRegisteredUserFingerprint(String url) {
        this.setString(
                LAST_USER_LOGGED_IN,
                url
        );
    }

    /**
     * Defaults to an empty string. The value is kept across clearPreferences.
     */
    public String getLastRegisteredUserFingerprint() {
        return this.getString(
                LAST_USER_LOGGED_IN,
                ""
        );
    }

    public void setBiometricDialogShown(boolean isShown) {
        this.setBoolean(BIOMETRIC_DIALOG_SHOWN, isShown);
    }

    /**
     * The stored boolean is boxed into Boolean. The result is never null because getBoolean falls
     * back to false.
     */
    public Boolean isBiometricDialogShown() {
        return this.getBoolean(BIOMETRIC_DIALOG_SHOWN, false);
    }

    public void setDidAccessCamera(final boolean flag) {
        this.setBoolean(DID_ACCESS_CAMERA, flag);
    }

    public boolean getDidAccessCamera() {
        return this.getBoolean(DID_ACCESS_CAMERA, false);
    }

    public void setShowBiometricToggle(boolean show) {
        this.setBoolean(SHOW_BIOMETRIC_TOGGLE, show);
    }

    public boolean getShowBiometricToggle() {
        return this.getBoolean(SHOW_BIOMETRIC_TOGGLE, false);
    }

    public void setNextAppReviewShow(int nextDoneCount) {
        this.setInt(NEXT_APP_REVIEW_SHOW, nextDoneCount);
    }

    /**
     * Defaults to 10 until a value is stored.
     */
    public int getNextAppReviewShow() {
        return this.getInt(NEXT_APP_REVIEW_SHOW, 10);
    }

    public void setAppReviewShowCount(int count) {
        this.setInt(APP_REVIEW_SHOW_COUNT, count);
    }

    /**
     * Defaults to 0 until setAppReviewShowCount stores a count.
     */
    public int getAppReviewShowCount() {
        return this.getInt(APP_REVIEW_SHOW_COUNT, 0);
    }

    public void setSpecialEffectsEnabled(final boolean flag) {
        this.setBoolean(SPECIAL_EFFECTS_ENABLED, flag);
    }

    /**
     * Unlike most flags here, this defaults to true, so effects are on until turned off.
     */
    public boolean getSpecialEffectsEnabled() {
        return this.getBoolean(SPECIAL_EFFECTS_ENABLED, true);
    }

    public void setLastAuthOptionSelected(final String option) {
        this.setString(LAST_AUTH_OPTION_SELECTED, option);
    }

    /**
     * Returns null when no option was ever stored.
     */
    public String getLastAuthOptionSelected() {
        return this.getString(LAST_AUTH_OPTION_SELECTED, null);
    }

   /**
    * getShownFoodEmoji returns null when nothing is stored, so a new list is used instead. The
    * emoji is added only when it is not already present. The list is then written back as its
    * toString text.
    */
   public void addFoodEmojiToCollection(final String emoji) {
        final List<String> shownFoodEmoji = getShownFoodEmoji();
        final List<String> tempFoodEmoji = shownFoodEmoji == null ? new ArrayList<String>() : shownFoodEmoji;

        if (!tempFoodEmoji.contains(emoji)) {
            tempFoodEmoji.add(emoji);
        }
        setString(
            FOOD_COLLECTION_SHOWN,
            tempFoodEmoji.toString()
        );
    }

    /**
     * Returns null when nothing is stored. addFoodEmojiToCollection checks for that case.
     */
    public List<String> getShownFoodEmoji() {
        return new Gson().fromJson(
            getString(
                FOOD_COLLECTION_SHOWN,
                null
            ),
            new TypeToken<List<String>>() {}.getType()
        );
    }
}
