/*
 * Walks the upgrade flow on a free-plan account: the upgrade button opens checkout, the price
 * follows the number of locations, billing and card details are filled in, and paying shows the
 * billing service's refusal in a toast. Fields are filled by setting their text directly, and the
 * typed postal code is read back from the StripePaymentViewModel scoped to the home activity.
 */
package com.norrerex.app.payment.stripe.view

import android.view.ViewGroup
import android.widget.EditText
import android.widget.Spinner
import androidx.lifecycle.ViewModelProvider
import com.norrerex.app.payment.stripe.StripePaymentViewModel
import com.norrerex.app.newsfeed.SignedInHome
import com.norrerex.app.main.settle
import com.norrerex.app.main.views
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.mewe.norrerex.R
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class StripePaymentCheckoutFragmentTest {
    /**
     * The host picks the server account that is on the free plan.
     */
    @get:Rule
    val app = SignedInHome(host = "free.coinspectapp.test")

    /** On the free plan's server the menu offers the upgrade; the checkout walks its steps and shows the billing's unpaid answer. */
    @Test
    fun upgradeWalksTheCheckoutToTheUnpaidAnswer() {
        val home = app.open()
        app.tap(R.id.btnUpgrade)
        assertEquals(R.id.stripePaymentCheckoutFragment, app.destination())
        assertTrue(app.texts().containsAll(listOf("Standard plan", "29")))
        type(R.id.etNumOfLocations, "2")
        settle(1_000)
        // Two locations at 29 each give 58; the short wait lets the total update after the text
        // changes.
        assertTrue(app.texts().contains("58"))
        app.tap(R.id.btnUpgrade)

        // The second tap moves to the billing step, whose summary shows unit price times count and
        // the total.
        assertTrue(app.texts().containsAll(listOf("$29 x 2", "$58")))
        mapOf(R.id.etFirstName to "Maria", R.id.etLastName to "Santos", R.id.etEmailAddress to "maria.santos@example.com",
                R.id.etAddress to "12 Pier Road", R.id.etCity to "Portland", R.id.etState to "ME", R.id.etZip to "04101")
                .forEach { (id, text) -> type(id, text) }
        // the postal code is kept as typed, leading zero and all
        assertEquals("04101", ViewModelProvider(home)[StripePaymentViewModel::class.java].userInfo.value!!.address.postalCode)
        // Picks the first country entry whose label contains United States, searching the adapter
        // instead of relying on a fixed position.
        home.findViewById<Spinner>(R.id.spinCountry).let { s -> s.setSelection((0 until s.count).first { s.adapter.getItem(it).toString().contains("United States") }) }
        // Fills the card form's EditTexts in layout order with number, expiry and security code;
        // zip stops at the shorter list, so any extra fields stay empty.
        views(home.findViewById<ViewGroup>(R.id.cardPaymentInfo)).filterIsInstance<EditText>()
                .zip(listOf("4242424242424242", "12/34", "123")).forEach { (field, text) -> field.setText(text) }
        app.tap(R.id.btnPayNow)
        assertEquals("Not paid: this billing stand-in takes no payment", ShadowToast.getTextOfLatestToast())
        // The total still shows, so the refusal leaves the user on the checkout.
        assertTrue(app.texts().contains("$58"))
    }

    /**
     * Sets the text directly, which still fires the field's text watchers without a keyboard.
     */
    private fun type(id: Int, text: String) = app.home.findViewById<EditText>(id).setText(text)
}
