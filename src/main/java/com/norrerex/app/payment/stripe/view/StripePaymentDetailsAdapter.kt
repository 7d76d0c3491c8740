/*
 * Provides a RecyclerView adapter in which every row uses the same single-line icon layout. Each
 * row is inflated from the adapter's own context, bound with data binding, and passed to
 * StripePaymentViewHolder, which binds each item.
 */
package com.norrerex.app.payment.stripe.view

import android.content.Context
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.norrerex.app.core.v2.BaseRecyclerViewAdapter
import com.norrerex.app.model.DefaultItemModel
import com.norrerex.app.util.inflate
import org.mewe.norrerex.R
import org.mewe.norrerex.databinding.ItemDefault1LineWithIconBinding
import org.mewe.norrerex.databinding.ItemDefault1LineWithIconBindingImpl

class StripePaymentDetailsAdapter(private val context: Context) :
    BaseRecyclerViewAdapter<DefaultItemModel, StripePaymentViewHolder>() {

    /**
     * Every position reports view type 0, so onCreateViewHolder ignores viewType.
     */
    override fun getItemViewType(position: Int): Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StripePaymentViewHolder {
        // The row is inflated through the adapter's context, and parent is not used.
        val inflated = context.inflate(R.layout.item_default_1_line_with_icon)
        val binding: ItemDefault1LineWithIconBinding? = DataBindingUtil.bind(inflated)

        // This cast throws if bind returns null or a binding of another class.
        return StripePaymentViewHolder(binding as ItemDefault1LineWithIconBindingImpl)
    }
}
