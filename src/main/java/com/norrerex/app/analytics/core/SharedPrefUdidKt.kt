/*
 * Holds the name that SharedPrefUdid uses for its preferences file and for the stored key.
 */
package com.norrerex.app.analytics.core

const val UUID_SHARED_DESCRIPTION = "SharedPreference_UDID"
