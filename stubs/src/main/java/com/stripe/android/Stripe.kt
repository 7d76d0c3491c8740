// Stand-in for the Stripe Android SDK (the served one needs play-services-wallet, which is not served) and
// no payment service here: card tokens are made locally after checking the card; nothing is ever charged.
package com.stripe.android

import android.content.Context
import com.stripe.android.model.Card
import com.stripe.android.model.Token
import java.util.Calendar
import java.util.UUID

class Stripe(context: Context, publishableKey: String) {

    /** Checks the number (Luhn), the expiry and the CVC; throws IllegalArgumentException for a card that fails. */
    fun createCardTokenSynchronous(card: Card): Token? {
        val digits = card.number.orEmpty().filter { it.isDigit() }
        require(digits.length in 12..19 && luhn(digits)) { "Your card number is incorrect." }
        val month = card.expMonth ?: 0
        val year = (card.expYear ?: 0).let { if (it < 100) it + 2000 else it }
        val now = Calendar.getInstance()
        require(month in 1..12 && year * 12 + month >= now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1) { "Your card's expiration date is invalid." }
        require(card.cvc.orEmpty().matches(Regex("\\d{3,4}"))) { "Your card's security code is invalid." }
        return Token("tok_" + UUID.randomUUID().toString().replace("-", "").take(24))
    }

    private fun luhn(digits: String) = digits.reversed().mapIndexed { i, c ->
        val d = (c - '0') * (if (i % 2 == 1) 2 else 1)
        if (d > 9) d - 9 else d
    }.sum() % 10 == 0
}

/** The publishable key, kept for the process once init has run. */
class PaymentConfiguration private constructor(val publishableKey: String) {
    companion object {
        private var instance: PaymentConfiguration? = null

        @JvmStatic
        fun init(context: Context, publishableKey: String) {
            instance = PaymentConfiguration(publishableKey)
        }

        @JvmStatic
        fun getInstance(context: Context): PaymentConfiguration =
            instance ?: throw IllegalStateException("PaymentConfiguration was not initialized. Call PaymentConfiguration.init().")
    }
}
