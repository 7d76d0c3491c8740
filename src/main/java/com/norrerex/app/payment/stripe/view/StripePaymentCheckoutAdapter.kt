/*
 * Supplies the checkout pager's three pages in a fixed order: the first step, the second step,
 * then the success page. Any position outside 0 to 2 throws IllegalArgumentException.
 */
package com.norrerex.app.payment.stripe.view

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class StripePaymentCheckoutAdapter(fm: FragmentManager, lifecycle: Lifecycle) : FragmentStateAdapter(fm, lifecycle) {

    override fun getItemCount(): Int {
        // This count must stay equal to the 3 indicator dots and the position checks in
        // StripePaymentCheckoutFragment.
        return 3
    }

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> StripeCheckoutStep1()
            1 -> StripeCheckoutStep2()
            2 -> StripePaymentSuccess()
            else -> throw IllegalArgumentException("Page not valid")
        }
    }
}
