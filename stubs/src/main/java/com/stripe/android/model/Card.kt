// Stand-in for the Stripe Android SDK's card and token (see com.stripe.android.Stripe).
package com.stripe.android.model

data class Card(
    val number: String?,
    val expMonth: Int?,
    val expYear: Int?,
    val cvc: String?,
    val name: String? = null,
    val addressLine1: String? = null,
    val addressCity: String? = null,
    val addressState: String? = null,
    val addressZip: String? = null,
    val addressCountry: String? = null
)

class Token(val id: String)
