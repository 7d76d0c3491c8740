/*
 * Declares the newsfeed data source, which mixes coroutine loads, an RxJava Flowable for a single
 * inspection and LiveData for chooser entries. Paged feed entries come from loadNewsfeed.
 */
package com.norrerex.app.newsfeed.repository

import androidx.lifecycle.LiveData

import com.norrerex.app.model.Inspection
import com.norrerex.app.model.InspectionShortcut
import com.norrerex.app.model.NewsFeedFilterModel
import com.norrerex.app.newinspection.view.NewInspectionChooserModel
import com.norrerex.app.newsfeed.model.NewsfeedRequest

import io.reactivex.Flowable

interface NewsFeedRepository {

    fun cancelVolleyRequest()

    suspend fun checkShortcutValidity(shortcut: InspectionShortcut) : Boolean

    fun getEmail() : String?

    fun getInspectionById(inspectionId: Long) : Flowable<Inspection>

    fun getLiveData() : LiveData<List<NewInspectionChooserModel>>

    fun clear()

    /**
     * Only type is required; buildingId and checklistId default to null and query defaults to an
     * empty string.
     */
    suspend fun load(
        type: NewInspectionChooserModel.Type,
        buildingId: Long? = null,
        checklistId: Long? = null,
        query: String = ""
    )

    suspend fun loadNewsfeed(request: NewsfeedRequest) : List<NewsFeedEntity>

    fun setFilterItem(entity: NewsFeedFilterModel)

}
