/*
 * Binds one DefaultItemModel to a row through its binding object. The icon tint and header text
 * color are forced to white once, when the holder is created.
 */
package com.norrerex.app.payment.stripe.view

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.norrerex.app.core.v2.BaseRecyclerViewHolder
import com.norrerex.app.model.DefaultItemModel
import org.mewe.norrerex.R
import org.mewe.norrerex.databinding.ItemDefault1LineWithIconBindingImpl

class StripePaymentViewHolder(
    private val binding: ItemDefault1LineWithIconBindingImpl
) : BaseRecyclerViewHolder<DefaultItemModel>(binding.root) {
    /**
     * This runs once per holder rather than per bind, so the white styling stays across reuse.
     */
    init {
        itemView.findViewById<ImageView>(R.id.ivIcon).setColorFilter(Color.WHITE)
        itemView.findViewById<TextView>(R.id.tvHeader).setTextColor(Color.WHITE)
    }

    override fun bind(data: DefaultItemModel) {
        binding.item = data
    }

    override fun recycle() {
        // Only the header text is cleared, while the icon and the binding's item are left as they
        // were.
        itemView.findViewById<TextView>(R.id.tvHeader).text = ""
    }
}
