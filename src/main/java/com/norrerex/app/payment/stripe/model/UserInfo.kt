/*
 * Gson models for a customer and their billing address. firstName, lastName and postalCode map to
 * snake_case keys, while countryIso keeps its field name. Every field is a var, so an instance
 * built by a no-arg constructor can be filled in one field at a time.
 */
package com.norrerex.app.payment.stripe.model

import com.norrerex.app.core.presentation.Model
import com.google.gson.annotations.SerializedName

data class UserInfo(
        var email: String,
        @SerializedName("first_name") var firstName:String,
        @SerializedName("last_name") var lastName :String,
        var address:Address
): Model
{


    // Starts with empty email and names, and an Address built by its own no-arg constructor.
    constructor() : this("","","",Address())
    data class Address(
            var country: String,
            var city: String,
            var state: String,
            @SerializedName("postal_code") var postalCode: String,
            var line1: String,
            var countryIso:String?=null
    ):Model
    {

        // postalCode starts as "-1", not empty, and countryIso keeps its null default.
        constructor() : this("","","","-1","",null)
    }
}
