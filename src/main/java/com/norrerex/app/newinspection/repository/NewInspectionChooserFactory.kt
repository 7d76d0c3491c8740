/*
 * Paging factory that makes a new NewInspectionChooserDataSource, with the same repository, type,
 * building id and query, each time the paging library asks for a source. For example, it does this
 * again after the current source is invalidated.
 */
package com.norrerex.app.newinspection.repository

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import com.norrerex.app.newinspection.view.NewInspectionChooserModel

class NewInspectionChooserFactory(
        private val repository: NewInspectionRepositoryImpl,
        private val type: NewInspectionChooserModel.Type,
        private val buildingId: Long? = null,
        private val query: String = ""
) : DataSource.Factory<Int, NewInspectionChooserModel>() {

    /**
     * Holds the most recently created source and is reassigned on every create call.
     */
    private lateinit var dataSource: NewInspectionChooserDataSource
    private val liveDataSource = MutableLiveData<NewInspectionChooserDataSource>()
    override fun create(): DataSource<Int, NewInspectionChooserModel> {
        dataSource = NewInspectionChooserDataSource(repository, type, buildingId, query)
        // postValue is used instead of setValue so that create can run off the main thread.
        // Observers get the latest source on the main thread.
        liveDataSource.postValue(dataSource)
        return dataSource
    }
}
