/*
 * Carries login credentials plus device and app details, serialized by Gson with the username
 * under the key email, and passable through a Parcel. Defaults set deviceType to android and
 * deviceVersion to the running SDK level as text.
 */
package com.norrerex.app.model

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.norrerex.app.core.v2.Model2
import com.google.gson.annotations.SerializedName

data class LoginRequest(
    @SerializedName("email") val usernameOrEmail: String,
    val password: String,
    val deviceType: String = "android",
    val deviceId: String,
    val appVersion: String,
    val deviceVersion: String = Build.VERSION.SDK_INT.toString()
) : Model2 {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(usernameOrEmail)
        parcel.writeString(password)
        parcel.writeString(deviceType)
        parcel.writeString(deviceId)
        parcel.writeString(appVersion)
        parcel.writeString(deviceVersion)
    }

    companion object CREATOR : Parcelable.Creator<LoginRequest> {
        /**
         * Reads six strings in the order writeToParcel writes them; each !! throws a
         * NullPointerException if that string comes back null.
         */
        override fun createFromParcel(parcel: Parcel): LoginRequest = LoginRequest(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
        )

        override fun newArray(size: Int): Array<LoginRequest?> {
            return arrayOfNulls(size)
        }
    }
}
