// Stand-in for the Stripe Android SDK's card entry view (see com.stripe.android.Stripe): three fields, the
// card number, the expiry as MM/YY and the CVC.
package com.stripe.android.view

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import com.stripe.android.model.Card

class CardInputWidget(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val number = field("Card number", 2f)
    private val expiry = field("MM/YY", 1f)
    private val cvc = field("CVC", 1f)

    /** The card entered, or null while a field is empty or the expiry is not MM/YY. */
    val card: Card?
        get() {
            val (month, year) = Regex("(\\d{1,2})\\s*/\\s*(\\d{2}|\\d{4})").matchEntire(expiry.text.trim())?.destructured ?: return null
            if (number.text.isBlank() || cvc.text.isBlank()) return null
            return Card(number.text.toString(), month.toInt(), year.toInt(), cvc.text.toString())
        }

    private fun field(hint: String, weight: Float) = EditText(context).also {
        it.hint = hint
        it.inputType = if (hint == "MM/YY") InputType.TYPE_CLASS_DATETIME else InputType.TYPE_CLASS_NUMBER
        addView(it, LayoutParams(0, LayoutParams.WRAP_CONTENT, weight))
    }
}
