/*
 * Status subtype reporting a completed credential change, carrying whether it started from login.
 */
package com.norrerex.app.credentials

import com.norrerex.app.core.v2.Status

open class ChangeCredentialsStatus : Status() {
    data class NavigateViewAfterSuccess(var fromLogin: Boolean) : ChangeCredentialsStatus()
}
