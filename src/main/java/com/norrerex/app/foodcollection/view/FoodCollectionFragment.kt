/*
 * Shows the food collection screen: a toolbar whose close icon pops the back stack, and a
 * five-column grid of food emojis. setupRecyclerView attaches the adapter and grid, then starts a
 * coroutine that reads the set of shown emojis from preferences. It gets the supported food emojis
 * off the main thread and builds one EmojiModel per emoji, marked shown if it is in that set. It
 * puts a label item first and hands the list to the adapter.
 */
package com.norrerex.app.foodcollection.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import com.norrerex.app.BaseFragment
import com.norrerex.app.core.v2.CoEmoji
import com.norrerex.app.foodcollection.model.EmojiModel
import com.norrerex.app.util.PreferenceHelper
import com.norrerex.app.util.Utils
import com.norrerex.app.view.SpacesItemDecoration
import kotlinx.android.synthetic.main.fragment_food_collection.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.mewe.norrerex.R

class FoodCollectionFragment : BaseFragment() {

    /**
     * Both lazies call requireActivity, so they are only safe to touch after the fragment is
     * attached.
     */
    private val preferenceHelper: PreferenceHelper by lazy { PreferenceHelper.getInstance(requireActivity()) }

    private val adapter: FoodCollectionAdapter by lazy { FoodCollectionAdapter(requireActivity()) }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_food_collection, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()
        setupRecyclerView()
    }

    private fun setupToolbar() {
        setUpToolbar(getString(R.string.food_collection))
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp)
        toolbar.setNavigationOnClickListener {
            findNavController().popBackStack()
        }
    }

    private fun setupRecyclerView() {

        val spanCount = 5

        val layoutManager = GridLayoutManager(requireActivity(), spanCount)

        // the label item at position 0 spans the whole row
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // The 5 must equal spanCount for the label to fill exactly one row; with a label
                // and 10 emojis, row one holds the label and the next two rows hold five emojis
                // each.
                return if (position == 0) 5 else 1 }
        }

        with(rvFoodEmoji) {
            adapter = this@FoodCollectionFragment.adapter
            this.layoutManager = layoutManager
            addItemDecoration(SpacesItemDecoration(Utils.sizeInDp(requireActivity(), 8)))
        }

        lifecycleScope.launch {

            val items = mutableListOf<EmojiModel>()
            val shownFood = preferenceHelper.getShownFoodEmoji()
            val supportedEmojis = withContext(Dispatchers.Default) { CoEmoji.getSupportedFoodEmoji() }

            supportedEmojis.forEach { emoji ->
                val shown = shownFood?.contains(emoji) ?: false
                items.add(EmojiModel(emoji, shown))
            }

            // The label goes in at index 0 with shown true, matching the span lookup that widens
            // position 0.
            items.add(0, EmojiModel(getString(R.string.food_collection_label), true))

            adapter.set(items)
        }
    }
}
