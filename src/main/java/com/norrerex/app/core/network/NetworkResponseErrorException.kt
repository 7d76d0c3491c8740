/*
 * Maps a failed call's Throwable to a coarse error state from the HTTP status and JSON error body
 * of a Retrofit HttpException; any other throwable is UNSUPPORTED.
 */
package com.norrerex.app.core.network

import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException

class NetworkResponseErrorException(private val error: Throwable) {
    fun getState(): NetworkResponseErrorState {
        return if (error is HttpException) {
            val code = error.code()
            val obj: JSONObject = try {
                JSONObject(this.error.response()?.errorBody()?.string())
            } catch (ex: JSONException) {
                JSONObject()
            } catch (exception: NullPointerException) {
                JSONObject()
            }
            // Only a 401 with a session flag is told apart: true gives BAD_REQUEST and false gives
            // INVALID_SESSION; other codes, a missing flag or an unreadable or absent body (parsed
            // as an empty object) give UNSUPPORTED.
            if (code == 401 && obj.has("session") && obj.getBoolean("session")) {
                NetworkResponseErrorState.BAD_REQUEST
            } else if (code == 401 && obj.has("session") && !obj.getBoolean("session")) {
                NetworkResponseErrorState.INVALID_SESSION
            } else {
                NetworkResponseErrorState.UNSUPPORTED
            }
        } else {
            NetworkResponseErrorState.UNSUPPORTED

        }
    }

    enum class NetworkResponseErrorState {
        INVALID_SESSION,
        BAD_REQUEST,
        UNSUPPORTED;
    }
}
