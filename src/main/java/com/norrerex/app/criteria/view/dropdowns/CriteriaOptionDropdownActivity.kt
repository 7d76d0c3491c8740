/*
 * Shows a searchable list of criteria options taken from the launching intent, lets the user pick
 * one or several, and returns the edited list as the activity result. onCreate picks single or
 * multiple choice from the option type. It builds the adapter around the same list instance, then
 * seeds a map of selected items from each item's insAnswer.selected flag. Taps, select-all and
 * unselect-all keep the flags and that map in step, and the select-all flag controls which menu
 * item is visible. System back, toolbar home and a single-choice tap all end in onBackPressed,
 * which packs the result.
 */
package com.norrerex.app.criteria.view.dropdowns

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norrerex.app.BaseActivity
import com.norrerex.app.analytics.NorreRexAnalytics
import com.norrerex.app.criteria.model.OptionItem
import org.mewe.norrerex.R

class CriteriaOptionDropdownActivity : BaseActivity() {

    private val enabled: Boolean by lazy {
        intent.extras?.getBoolean("extra_is_enabled", true) ?: true
    }

    private var isMultiSelect: Boolean = true
    private lateinit var adapter: DropdownOptionAdapter
    /**
     * A missing extras bundle or a missing key both fall back to 19, which onCreate treats as
     * single choice.
     */
    private val optionType: Int by lazy {
        intent.extras?.getInt(EXTRA_OPTION_TYPE, 19)
            ?: 19
    }
    /**
     * The adapter receives this same list instance and onBackPressed puts it in the result, so
     * flag changes made here are what goes back.
     */
    private val optionItems: MutableList<OptionItem> by lazy {
        intent.extras?.getParcelableArrayList<OptionItem>(EXTRA_OPTION_ITEMS) ?: ArrayList()
    }

    /**
     * This is null only when the intent has no extras; with extras but no key it is 0. It is
     * echoed back unchanged.
     */
    private val itemPosition: Int? by lazy {
        intent.extras?.getInt(EXTRA_ITEM_POSITION, 0)
    }

    private var isAllItemsSelected = false
    /**
     * Keyed by option id, so items sharing an id count once. Its size is compared with the list
     * size to decide whether everything is selected.
     */
    private val optionItemsSelected: MutableMap<Long, OptionItem> = mutableMapOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_criteria_option_dropdown)
        setupToolbar(getString(R.string.hint_select_answer))
        NorreRexAnalytics.newScreen(this, "screen_select_item").sendLog()

        // Option type 19 allows only a single choice
        if (optionType == 19) {
            isMultiSelect = false
        }
        load()
    }

    /**
     * The result is set here before the activity finishes, whichever exit path called it.
     */
    override fun onBackPressed() {
        val resultIntent = Intent().apply {
            putExtras(
                bundleOf(
                    EXTRA_OPTION_ITEMS to optionItems,
                    EXTRA_ITEM_POSITION to itemPosition,
                    EXTRA_OPTION_TYPE to optionType,
                    EXTRA_IS_SELECT_ALL to isAllItemsSelected
                )
            )
        }
        // RESULT_OK is sent even when nothing changed; the selection travels in each item's
        // insAnswer.selected.
        setResult(Activity.RESULT_OK, resultIntent)
        super.onBackPressed()
    }

    private fun load() {
        setUpRecyclerView()
        setSelectedItems(optionItems)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.option_select_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            // The map is cleared, saveAnswer marks every flag true, and updateAllItems refills the
            // map with every id. invalidateOptionsMenu then swaps the menu to unselect-all.
            R.id.tvSelectAll -> {
                isAllItemsSelected = true
                optionItemsSelected.clear()
                saveAnswer(null, true, true)
                updateAllItems(true)
                invalidateOptionsMenu()
                return true
            }
            // This mirrors select-all: the map ends empty and every flag is false.
            R.id.tvUnselectAll -> {
                isAllItemsSelected = false
                optionItemsSelected.clear()
                saveAnswer(null, false, true)
                updateAllItems(false)
                invalidateOptionsMenu()
                return true
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * This runs after each invalidateOptionsMenu call. In multiple-choice mode exactly one of the
     * two items shows, and in single-choice mode neither does.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        val tvSelectAll = menu?.findItem(R.id.tvSelectAll)
        val tvUnselectAll = menu?.findItem(R.id.tvUnselectAll)

        if (isMultiSelect) {
            if (isAllItemsSelected) {
                tvUnselectAll?.isVisible = true
                tvSelectAll?.isVisible = false
            } else {
                tvUnselectAll?.isVisible = false
                tvSelectAll?.isVisible = true
            }
        } else {
            tvSelectAll?.isVisible = false
            tvUnselectAll?.isVisible = false
        }

        return true
    }

    /**
     * The list is sorted in place by option.index, so the returned list is in that order. Example:
     * a 3-item list with 3 flags set turns on select-all. An empty list also does, since 0 equals
     * 0.
     */
    private fun setSelectedItems(itemList: MutableList<OptionItem>) {
        if(itemList.size > 1){
            itemList.sortBy { it.option.index }
        }
        itemList.forEach {
            if (it.insAnswer.selected) {
                optionItemsSelected[it.option.id] = it
            }
        }

        // Are all items selected?
        if (optionItemsSelected.size == itemList.size) {
            isAllItemsSelected = true
            invalidateOptionsMenu()
        }
    }

    /**
     * The tap listener is assigned before any bind because the adapter dereferences it with !!.
     */
    private fun setUpRecyclerView() {
        adapter = DropdownOptionAdapter(this, optionItems, isMultiSelect)
        val rvOptionSelect = findViewById<RecyclerView>(R.id.rvOptionSelect)
        rvOptionSelect.adapter = adapter
        rvOptionSelect.layoutManager = GridLayoutManager(this, 1)
        rvOptionSelect.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        adapter.itemPressed = object : DropdownOptionAdapter.ItemPressed {

            override fun onItemPressed(item: OptionItem) {
                // In multiple-choice mode, presses and removals on items with a null label are
                // ignored.
                if (isMultiSelect) {
                    item.option.label?.let {
                        optionItemsSelected[item.option.id] = item
                        adapter.notifyItemChanged(optionItems.indexOf(item))
                        saveAnswer(item, true, false)

                        // Example: with 4 options, pressing the fourth distinct id makes the map
                        // size 4 and shows unselect-all.
                        if (optionItemsSelected.size == optionItems.size) {
                            isAllItemsSelected = true
                            invalidateOptionsMenu()
                        }
                    }
                } else {
                    // saveAnswer clears every other flag first, so only this option comes back
                    // selected once onBackPressed returns the result.
                    optionItemsSelected[item.option.id] = item
                    saveAnswer(item, true, false)
                    onBackPressed()
                }
            }

            override fun onItemRemoved(item: OptionItem) {
                if (isMultiSelect) {
                    item.option.label?.let {
                        optionItemsSelected.remove(item.option.id)
                        adapter.notifyItemChanged(optionItems.indexOf(item))
                        saveAnswer(item, false, false)

                        // Any removal drops the select-all state.
                        isAllItemsSelected = false
                        invalidateOptionsMenu()
                    }
                } else {
                    optionItemsSelected.remove(item.option.id)
                    adapter.notifyItemChanged(optionItems.indexOf(item))
                    saveAnswer(item, false, false)
                    onBackPressed()
                }
            }
        }
        searchTextListener()
    }

    /**
     * Every flag is set, the map is brought in line with the flags, and the whole range is
     * redrawn, all under a lock on the list itself.
     */
    private fun updateAllItems(shouldSelect: Boolean) {
        synchronized(optionItems) {
            optionItems.forEach {
                it.insAnswer.selected = shouldSelect
                if (shouldSelect) {
                    optionItemsSelected[it.option.id] = it
                } else {
                    optionItemsSelected.remove(it.option.id)
                }
            }
            adapter.notifyItemRangeChanged(0, optionItems.size)
        }
    }


    /**
     * With shouldUpdateAll, every flag becomes allAnswers and item is ignored. Otherwise only
     * item's flag is set; in single-choice mode every other flag is cleared first. Example: with A
     * selected, pressing B first sets A false and B true, then B false and B true again, ending A
     * false and B true.
     */
    private fun saveAnswer(item: OptionItem?, allAnswers: Boolean, shouldUpdateAll: Boolean) {
        optionItems.forEach {
            if (shouldUpdateAll) {
                it.insAnswer.selected = allAnswers
            } else {
                if (!isMultiSelect) {
                    it.insAnswer.selected = false
                }
                item?.insAnswer?.selected = allAnswers
            }
        }
    }

    /**
     * Every edit, including clearing the field, refilters the adapter using the full current text.
     */
    private fun searchTextListener() {
        val etSearch = findViewById<EditText>(R.id.etSearch)
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                adapter.filter(s.toString())
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
                // Nothing needed
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                // Nothing needed
            }
        })
    }

    companion object {
        const val REQUEST_OPTION_DROPDOWNS = 2541

        /**
         * These keys are read from the launching intent and written into the result bundle, except
         * EXTRA_IS_SELECT_ALL, which is only written.
         */
        const val EXTRA_OPTION_ITEMS = "extra_option_items"
        const val EXTRA_ITEM_POSITION = "extra_item_position"
        const val EXTRA_OPTION_TYPE = "extra_option_type"
        const val EXTRA_IS_SELECT_ALL = "extra_is_select_all"
    }
}
