/*
 * Declares the checklist access contract in two styles: RxJava Flowable streams for reactive
 * callers and suspend functions for coroutine callers. Both styles cover reading checklists and
 * bundles and storing checklists.
 */
package com.norrerex.app.core.domain

import com.norrerex.app.model.Checklist
import com.norrerex.app.model.ChecklistBundle

import io.reactivex.Flowable

interface ChecklistDelegate {

    fun getAllChecklists(): Flowable<List<Checklist>>

    suspend fun getAllChecklistCo(): List<Checklist>

    fun getChecklists(): Flowable<Checklist?>

    fun getChecklist(withId: Long): Flowable<Checklist>

    suspend fun loadChecklist(withId: Long): Checklist?

    suspend fun loadAndGenerateChecklistBundle(checklist: Checklist?): ChecklistBundle?

    suspend fun loadChecklistBundle(checklistId: Long): ChecklistBundle?

    fun store(checklist: Checklist): Flowable<Checklist>

    suspend fun storeCo(checklist: Checklist?): Checklist?

    fun getChecklistUnsafe(withId: Long): Flowable<Checklist>

    fun getChecklistCount(): Flowable<Int>
}
