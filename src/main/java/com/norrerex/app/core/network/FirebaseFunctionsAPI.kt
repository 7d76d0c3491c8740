/*
 * Declares one Retrofit call that form-posts client, date, userId, displayName and reason to
 * sendEmailToDev, sending apiDomain as client and subject as date; it returns no body.
 */
package com.norrerex.app.core.network

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface FirebaseFunctionsAPI {
//region EXTRA **************************************************************************************
    @FormUrlEncoded
    @POST("sendEmailToDev")
    suspend fun sendEmailToDev(
        @Field("client") apiDomain: String,
        @Field("date") subject: String,
        @Field("userId") userId: Long,
        @Field("displayName") username: String,
        @Field("reason") reason: String
    )
//endregion

}
