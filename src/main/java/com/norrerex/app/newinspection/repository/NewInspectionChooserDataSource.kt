/*
 * Paging data source that gets chooser items of one type from the repository, optionally narrowed
 * by building id and query, and delivers them all in a single initial load.
 */
package com.norrerex.app.newinspection.repository

import androidx.paging.PositionalDataSource
import com.norrerex.app.newinspection.view.NewInspectionChooserModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NewInspectionChooserDataSource(
        private val repository: NewInspectionRepositoryImpl,
        private val type: NewInspectionChooserModel.Type,
        private val buildingId: Long? = null,
        private val query: String = ""
) : PositionalDataSource<NewInspectionChooserModel>() {
    override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<NewInspectionChooserModel>) {
        TODO("not implemented")
    }

    /**
     * Calls the repository on the IO dispatcher and reports the whole result as one page at
     * position 0, with the total count equal to its size. For example, 12 items give
     * onResult(list, 0, 12).
     */
    override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<NewInspectionChooserModel>) {
        CoroutineScope(Dispatchers.IO).launch {
            val list = repository.loadItems(type, buildingId, query)
            callback.onResult(list, 0, list.size)
        }
    }
}
