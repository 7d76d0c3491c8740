/*
 * Wraps Firebase Remote Config to start fetching server values and to read feature flags by key.
 * startFetchingRemoteConfigurations installs bundled defaults and a one-hour minimum fetch
 * interval, then fetches and activates. Each getter reads the currently active value at once and
 * never waits for the fetch, so before activation finishes it returns the bundled default, or the
 * library fallback (false or 0) for a key with no default.
 */
package com.norrerex.app.core

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings

import org.mewe.norrerex.R

import timber.log.Timber

class RemoteConfiguration {

    /**
     * Keys must match the parameter names on the Remote Config server and in
     * remote_config_defaults; a misspelled key yields the fallback value with no error.
     */
    companion object {
        private const val FORCE_SYNC_BATCH_COUNT = "force_sync_batch_count"
        private const val FORCE_SYNC_ENABLED = "force_sync_enabled"
        private const val BIOMETRIC_SCANNING_ENABLED = "biometricScanningEnabled"
        private const val LISTVIEW_MODE_ENABLED = "listViewModeEnabled"
        private const val SPECIAL_EFFECTS_ENABLED = "specialEffectsEnabled"
        private const val BARCODE_SCANNING_ENABLED = "barcodeScanningEnabled"
        private const val LOGIN_SETTINGS_ENABLED = "login_settings_enabled"
        private const val ZENDESK_ENABLED = "zendesk_enabled"
        private const val FIREBASE_AUTHUI_SIGNUP = "firebase_authui_signup"
        private const val AUTHUI_ENABLED = "AuthUI_enabled"
        private const val AUTHUI_FACEBOOK_ENABLED = "AuthUI_facebook_enabled"
        private const val AUTHUI_GOOGLE_ENABLED = "AuthUI_google_enabled"
        private const val AUTHUI_TWITTER_ENABLED = "AuthUI_twitter_enabled"
        private const val AUTHUI_EMAIL_ENABLED = "AuthUI_email_enabled"
        private const val AUTHUI_PHONE_ENABLED = "AuthUI_phone_enabled"

    }

    /**
     * Lazy, so the Firebase instance is first obtained when a getter or the fetch first touches
     * it, not at construction.
     */
    private val remoteConfig: FirebaseRemoteConfig by lazy {
        FirebaseRemoteConfig.getInstance()
    }

    fun startFetchingRemoteConfigurations() {
        // Fetched values are reused for at least an hour before fetching again.
        val configSettings = remoteConfigSettings {
            minimumFetchIntervalInSeconds = 3600
        }
        // Defaults come from the bundled XML resource, so any key listed there has a value even
        // with no network.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        remoteConfig.setConfigSettingsAsync(configSettings)

        // Activation makes the fetched values visible to the getters; on failure only a log and
        // stack trace are written, and the values already active or the defaults stay in effect.
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    Timber.d("FirebaseRemoteConfig: fetch and activate success")
                } else {
                    Timber.e("FirebaseRemoteConfig: fetch and activate failed")
                    task.exception?.printStackTrace()
                }
            }
    }

    @Deprecated(message = "removing this in the near future.", replaceWith = ReplaceWith("isAuthUIEnabled"))
    fun isFirebaseAuthUIEnabled(): Boolean {
        // Compares a string flag rather than a boolean: only the exact text "enabled" counts, so
        // "Enabled" or "true" give false.
        return remoteConfig.getString(FIREBASE_AUTHUI_SIGNUP) == "enabled"
    }
    /**
     * getBoolean returns false when the key has no value in either fetched or default config.
     */
    fun isAuthUIEnabled(): Boolean {
        return remoteConfig.getBoolean(AUTHUI_ENABLED)
    }
    fun isAuthUIFacebookEnabled(): Boolean {
        return remoteConfig.getBoolean(AUTHUI_FACEBOOK_ENABLED)
    }
    fun isAuthUIGoogleEnabled(): Boolean {
        return remoteConfig.getBoolean(AUTHUI_GOOGLE_ENABLED)
    }
    fun isAuthUITwitterEnabled(): Boolean {
        return remoteConfig.getBoolean(AUTHUI_TWITTER_ENABLED)
    }
    fun isAuthUIEmailEnabled(): Boolean {
        return remoteConfig.getBoolean(AUTHUI_EMAIL_ENABLED)
    }
    fun isAuthUIPhoneEnabled(): Boolean {
        return remoteConfig.getBoolean(AUTHUI_PHONE_ENABLED)
    }

    fun isZendeskEnabled(): Boolean {
        return remoteConfig.getBoolean(ZENDESK_ENABLED)
    }

    fun isLoginSettingsEnabled(): Boolean {
        return remoteConfig.getBoolean(LOGIN_SETTINGS_ENABLED)
    }

    fun isListViewModeEnabled(): Boolean {
        return remoteConfig.getBoolean(LISTVIEW_MODE_ENABLED)
    }

    fun isBarcodeScanningEnabled(): Boolean {
        return remoteConfig.getBoolean(BARCODE_SCANNING_ENABLED)
    }

    fun isBiometricScanningEnabled(): Boolean {
        return remoteConfig.getBoolean(BIOMETRIC_SCANNING_ENABLED)
    }

    fun isSpecialEffectsEnabled(): Boolean {
        return remoteConfig.getBoolean(SPECIAL_EFFECTS_ENABLED)
    }

    fun isForceSyncEnabled(): Boolean {
        return remoteConfig.getBoolean(FORCE_SYNC_ENABLED)
    }

    /**
     * Returns 0 when the key is unset and has no default.
     */
    fun getForceSyncBatchCount(): Long {
        return remoteConfig.getLong(FORCE_SYNC_BATCH_COUNT)
    }
}
