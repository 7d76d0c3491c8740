package com.norrerex.app.core.v2

import androidx.lifecycle.LiveData

import com.norrerex.app.newinspection.view.NewInspectionChooserModel

/**
 * Base view model for chooser screens that load, list and select
 * [NewInspectionChooserModel] items, optionally filtered by a search query.
 */
abstract class ChooserViewModel : BaseViewModel() {

    /**
     * load returns nothing; results are observed through items().
     */
    abstract fun load(type: NewInspectionChooserModel.Type, query: String = "")

    abstract fun items(): LiveData<List<NewInspectionChooserModel>>

    abstract fun selectItem(item: NewInspectionChooserModel)

    /**
     * Drops the loaded items, so the next chooser does not open on the old list.
     */
    abstract fun clearChooserLiveItems()
}
