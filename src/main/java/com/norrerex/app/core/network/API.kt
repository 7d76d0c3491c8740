/*
 * Declares the Retrofit endpoints the app calls on its main backend and on the thermometer
 * service, each as a suspend function awaited from a coroutine. Paths resolve against the Retrofit
 * instance's base URL, except methods taking @Url, which get a full address. Replies come wrapped
 * in OldBaseResponse, as the bare model, or as Response when the caller must read status and
 * headers. Form-encoded calls send @Field values as a form body.
 */
package com.norrerex.app.core.network

import com.norrerex.app.model.AmazonS3Credentials
import com.norrerex.app.model.Avatar
import com.norrerex.app.model.Building
import com.norrerex.app.model.BuildingCategory
import com.norrerex.app.model.Checklist
import com.norrerex.app.model.Inspection
import com.norrerex.app.model.InspectionShortcut
import com.norrerex.app.model.Profile
import com.norrerex.app.model.Setting
import com.norrerex.app.model.SuccessErrorMessage
import com.norrerex.app.model.UserGroup
import com.norrerex.app.model.gson.DevicesGson
import com.norrerex.app.model.gson.ReadingsGson
import com.norrerex.app.model.gson.ThermometerAuthTokenGson
import com.norrerex.app.newsfeed.repository.NewsFeedEntity
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface API {
//region BUILDING
    @GET("category/building")
    suspend fun getPropertyCategories(
    ): OldBaseResponse<List<BuildingCategory>>

    /**
     * Unlike getPropertyCategories, the body is parsed straight into the list with no
     * OldBaseResponse wrapper.
     */
    @GET("building/search")
    suspend fun getProperties(): List<Building>

    /**
     * Posts the given Building as the JSON body and parses the reply into a new Building.
     */
    @POST("building")
    suspend fun createNewProperty(@Body property : Building): Building
//endregion

//region CHECKLIST
    @GET("checklist/find/{id}?include=groupconfig")
    suspend fun getChecklist(@Path("id")id: Long): OldBaseResponse<Checklist>

    @GET("checklists")
    suspend fun getChecklists(): OldBaseResponse<List<Checklist>>
//endregion

//region INSPECTION
    @GET("inspection/latest?building=false&checklist=false")
    suspend fun getInspections(): OldBaseResponse<List<Inspection>>

    @GET("inspection/find/{id}")
    suspend fun getInspectionById(@Path("id")id: Long): Inspection

    /**
     * All given inspections go in one request; the reply is a wrapped list of Long values.
     */
    @POST("inspection/sync")
    suspend fun uploadInspections(@Body inspection: List<Inspection>): OldBaseResponse<List<Long>>

    /**
     * No return value; a non-2xx reply surfaces as an exception thrown from the suspend call.
     */
    @POST("inspection/destroy/{id}")
    suspend fun deleteInspection(@Path("id") id: Long)

    @GET("inspection/download/{id}")
    suspend fun getReportLink(@Path("id") id: Long): OldBaseResponse<String>

    @GET("inspection/trend")
    suspend fun getShortcuts(): List<InspectionShortcut>

    @GET("inspection/activities")
    suspend fun getActivities(
        @Query("propertyIds") propertyIds : Long?,
        @Query("checklistIds") checklistIds : Long?,
        @Query("start") startDate: String?,
        @Query("end") endDate: String?,
        @Query("offset") pageOffset: Int,
        @Query("limit") pageLimit: Int
        ): List<NewsFeedEntity>

    @GET("inspection/{id}/questions")
    suspend fun getInspectionQuestionsByStatus(
        @Path("id") inspectionId: Long,
        @Query("color") colorCode: Int,
    ): Inspection
//endregion

//region SETTINGS
    @GET("setting/find?slug=mobile:configuration:default")
    suspend fun getConfiguration(): Setting
//endregion

//region AWS
    @GET("media/s3-credential")
    suspend fun getS3Credential(): AmazonS3Credentials
//endregion

//region PROFILE AND ACCOUNT
    @GET("account/profile")
    suspend fun getAccountProfile(): Profile

    /**
     * Shares account/profile with updateAccountAvatar but sends the name fields; a null avatarURL
     * leaves the icon field out of the form.
     */
    @FormUrlEncoded
    @POST("account/profile")
    suspend fun updateAccountProfile(
        @Field("firstName") firstName: String,
        @Field("lastName") lastName: String,
        @Field("icon") avatarURL: String?
    )

    /**
     * The token is sent under the form field deviceId.
     */
    @FormUrlEncoded
    @POST("push-notification/register")
    suspend fun updatePushNotificationToken(
        @Field("deviceId") firebaseToken: String
    )

    /**
     * The retype and password field values are replaced with *** when ErrorInterceptor logs this
     * request.
     */
    @FormUrlEncoded
    @POST("account/username")
    suspend fun updateUsername(
        @Field("username") username: String,
        @Field("retype") confirmUsername: String,
        @Field("password") password: String
    ): SuccessErrorMessage

    /**
     * newPassword carries the new value and password the old one; ErrorInterceptor masks all
     * three.
     */
    @FormUrlEncoded
    @POST("account/password")
    suspend fun resetPassword(
        @Field("newPassword") password: String,
        @Field("retype") confirmPassword: String,
        @Field("password") oldPassword: String
    ): SuccessErrorMessage

    @FormUrlEncoded
    @POST("account/firebase/upsert")
    suspend fun updateFirebasePassword(
        @Field("email") email: String,
        @Field("password") password: String,
        @Field("id") userId: Long
    )
    /**
     * Sends only the id and icon fields to the same path as updateAccountProfile.
     */
    @FormUrlEncoded
    @POST("account/profile")
    suspend fun updateAccountAvatar(
        @Field("id") userId: Long,
        @Field("icon") avatarURL: String?
    )

    @GET("avatars/user")
    suspend fun getAvatars(): List<Avatar>
//endregion

//region TEMPALERT
    @GET("auth/token")
    suspend fun getThermometerAuthToken(@Query("clientName") clientName: String): ThermometerAuthTokenGson

    @GET
    suspend fun getTempAlertDevices(@Url url: String, @Header("Authorization") authToken: String): DevicesGson

    @GET
    suspend fun getTempAlertReadings(
        @Url url: String,
        @Header("Authorization") authToken: String,
        @Query("unitSystem") unit: String
    ): ReadingsGson

    /**
     * Returning Response lets an HTTP error status reach the caller as a value instead of an
     * exception, with headers still readable.
     */
    @GET
    suspend fun getTempAlertReadingsDate(
        @Url url: String,
        @Header("Authorization") authToken: String,
        @Query("readingStartDate") startDate: String,
        @Query("readingEndDate") endDate: String,
        @Query("unitSystem") unit: String
    ): Response<ReadingsGson>

    /**
     * Takes only a URL, so any query parameters must already be part of url.
     */
    @GET
    suspend fun getTempAlertReadingsPage(
        @Url url: String,
        @Header("Authorization") authToken: String
    ): Response<ReadingsGson>

//endregion

//region USERS
    //region USER AUTH
        @DELETE("session")
        suspend fun logout()
    //endregion
    //region USER GROUP
        @GET("usergroup/search?populate=permissions")
        suspend fun getUserGroups(): List<UserGroup>

        /**
         * Unlike getUserGroups, the reply is a map from String keys to lists of Long.
         */
        @GET("v2/usergroup/search?populate=permissions")
        suspend fun getUserGroups2(): Map<String, List<Long>>
    //endregion
//endregion


}
