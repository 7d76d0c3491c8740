/*
 * Retrofit endpoints for login and account status. Both logins post to /session and differ only in
 * body type; the leading slashes resolve each path from the host root.
 */
package com.norrerex.app.core.network.api

import com.norrerex.app.model.AccountStatus
import com.norrerex.app.model.LoginRequest
import com.norrerex.app.model.LoginSocialRequest
import com.norrerex.app.model.Session
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface AuthenticationNetworkService {
    @POST("/session")
    suspend fun login(@Body request: LoginRequest): Session

    @POST("/session")
    suspend fun loginSocial(@Body request: LoginSocialRequest): Session

    @GET("/account/status")
    suspend fun accountStatus(): List<AccountStatus>
}
