/*
 * Saves one checklist in two places: it puts the checklist into the repository's in-memory map,
 * then writes it to the database. If a stored row exists and the incoming copy is newer, that row
 * is updated right away. In every other case a full store runs in a background coroutine, and the
 * id is returned without waiting for that store to finish.
 */
package com.norrerex.app.core.domain.checklist

import com.norrerex.app.core.database.storeChecklist
import com.norrerex.app.core.entities.checklist.ChecklistEntity
import com.norrerex.app.model.Checklist
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.newFixedThreadPoolContext
import timber.log.Timber

class StoreChecklistBlock(
    private val repository: ChecklistRepositoryImpl,
    private val checklist: Checklist
) {

    /**
     * Caches the checklist, updates the local entity when the given checklist is newer,
     * otherwise stores it to the database in the background.
     * @return the id of the checklist.
     */
    suspend operator fun invoke(): Long{
        // init() runs before checklistMap is used, and the ?. call skips caching when the map is
        // null.
        repository.init()
        repository.checklistMap?.put(checklist.id , checklist)
        // The row keeps only whether categories exist, taken from categories.isNotEmpty(), and not
        // the categories themselves.
        val checklistDbox = ChecklistEntity(
            checklist.id, checklist.type, checklist.name, checklist.description, checklist.createdAt,
            checklist.updatedAt, checklist.icon,
            checklist.archived, checklist.questionLimit, checklist.categories.isNotEmpty(),
            checklist.status
        )
        val existingChecklist = repository.checklistDao.loadChecklist(checklist.id)
        // The update path is taken only when both timestamps are non-null and the incoming one is
        // strictly later. Equal timestamps, a null on either side, or no stored row all go to the
        // background store.
        if (existingChecklist != null && existingChecklist.updatedAt != null
            &&  checklist.updatedAt != null
            && checklist.updatedAt!!.compareTo(existingChecklist.updatedAt!!) > 0
        ) {
            Timber.d("store checklist with id: ${checklist.id} found locally no need update")
            repository.checklistDao.updateChecklist(checklistDbox)
        } else {
            Timber.d(
                "store checklist with id: ${checklist.id} not found locally"
            )
            // Each call creates its own two-thread context. Closing it in invokeOnCompletion
            // releases those threads after the coroutine ends.
            val context = newFixedThreadPoolContext(2, "checklist${checklist.id}Context")
            CoroutineScope(context).launch {
                Timber.d("store checklist with id: ${checklist.id} storing to db start")
                // The id stays in storingChecklistIds while storeChecklist runs, which marks it as
                // still being written.
                repository.storingChecklistIds?.add(checklist.id)
                repository.checklistDb.storeChecklist(checklist)
                repository.storingChecklistIds?.remove(checklist.id)
                Timber.d("store checklist with id: ${checklist.id} storing to db complete")
            }.invokeOnCompletion { context.close() }
        }
        return checklist.id

    }
}
