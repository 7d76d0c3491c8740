/*
 * Gson request body for a subscription: planId and userInfo serialize as plan_id and user_info,
 * while token and quantity keep their field names.
 */
package com.norrerex.app.payment.stripe.model

import com.google.gson.annotations.SerializedName

data class SubscriptionRequest(
        @SerializedName("plan_id") val planId:String,
        val token:String,
        val quantity:Int,
        @SerializedName("user_info") val userInfo: UserInfo
)
