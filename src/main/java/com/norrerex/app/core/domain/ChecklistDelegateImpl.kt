/*
 * Implements the checklist contract by forwarding every call to one ChecklistCacheService, with no
 * state of its own. Rx methods return the service's Flowables as they are or reshaped by map and
 * flatMap, while most suspend methods move the service call onto Dispatchers.IO.
 */
package com.norrerex.app.core.domain

import com.norrerex.app.core.data.ChecklistCacheService
import com.norrerex.app.model.Checklist
import com.norrerex.app.model.ChecklistBundle

import io.reactivex.Flowable

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChecklistDelegateImpl(
    val checklistCacheService: ChecklistCacheService,
) : ChecklistDelegate {

    override fun getChecklistCount(): Flowable<Int> {
        // Emits the size of each list that load() emits, so a list of three checklists becomes 3.
        return checklistCacheService.load().map { it.size }
    }

    override fun getAllChecklists(): Flowable<List<Checklist>> {
        return checklistCacheService.load()
    }

    override suspend fun getAllChecklistCo(): List<Checklist> {
        // Runs on the caller's coroutine context, with no switch to Dispatchers.IO.
        return checklistCacheService.loadCo()
    }

    override fun getChecklists(): Flowable<Checklist?> {
        // Flattens each emitted list into one emission per checklist, so an empty list emits
        // nothing.
        return checklistCacheService.load().flatMap { checklists -> Flowable.fromIterable<Checklist>(checklists) }
    }

    override fun getChecklist(withId: Long): Flowable<Checklist> {
        return checklistCacheService.load(withId)
    }

    override suspend fun loadChecklist(withId: Long): Checklist? {
        return withContext(Dispatchers.IO) {
            checklistCacheService.loadCo(withId)
        }
    }

    override suspend fun loadAndGenerateChecklistBundle(checklist: Checklist?): ChecklistBundle? {
        return withContext(Dispatchers.IO) {
            // A null checklist yields null without calling the service.
            checklist?.let { checklistCacheService.loadAndGenerateChecklistBundle(it) }
        }
    }

    override suspend fun loadChecklistBundle(checklistId: Long): ChecklistBundle? {
        return withContext(Dispatchers.IO) {
            checklistCacheService.loadChecklistBundleCo(checklistId)
        }
    }

    override fun store(checklist: Checklist): Flowable<Checklist> {
        return checklistCacheService.storeAsync(checklist)
    }

    override suspend fun storeCo(checklist: Checklist?): Checklist {
        // Requires a non-null checklist, because a null makes the !! throw NullPointerException
        // before the service is called.
        return checklistCacheService.storeCo(checklist!!)
    }

    override fun getChecklistUnsafe(withId: Long): Flowable<Checklist> {
        return checklistCacheService.loadUnsafe(withId)
    }
}
