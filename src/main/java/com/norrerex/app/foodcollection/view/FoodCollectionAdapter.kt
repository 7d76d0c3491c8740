/*
 * Feeds EmojiModel items into a grid of FoodCollectionItemViewHolder cells. There is only one view
 * type, 0, so every position, including the leading label item, is inflated from
 * item_food_collection.
 */
package com.norrerex.app.foodcollection.view

import android.content.Context
import android.view.ViewGroup
import com.norrerex.app.core.v2.BaseRecyclerViewAdapter
import com.norrerex.app.foodcollection.model.EmojiModel
import com.norrerex.app.util.inflate
import org.mewe.norrerex.R

class FoodCollectionAdapter(private val context: Context):
    BaseRecyclerViewAdapter<EmojiModel, FoodCollectionItemViewHolder>() {

    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FoodCollectionItemViewHolder {
        return FoodCollectionItemViewHolder(context.inflate(R.layout.item_food_collection))
    }
}
