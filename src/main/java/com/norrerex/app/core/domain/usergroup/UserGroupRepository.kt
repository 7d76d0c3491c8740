/*
 * Declares how user groups are saved and loaded, how building and checklist ids are looked up in
 * either direction, and how shortcuts and checklists are checked for validity.
 */
package com.norrerex.app.core.domain.usergroup

import com.norrerex.app.model.Building
import com.norrerex.app.model.InspectionShortcut
import com.norrerex.app.model.UserGroup

interface UserGroupRepository {

    suspend fun save(group: UserGroup)
    suspend fun save(groups: List<UserGroup>)
    suspend fun load(groupId: Int): UserGroup?
    suspend fun load(): List<UserGroup>
    /**
     * Unlike every other member, this is not suspending, so it can be called outside a coroutine.
     */
    fun hasCreatePermission(): Boolean
    suspend fun loadBuildingIds(): List<Long>
    suspend fun loadChecklistIds(): List<Long>
    suspend fun loadBuildingIdsByChecklistId(checklistId: Long): List<Long>
    suspend fun loadChecklistIdsByBuildingId(buildingId: Long): List<Long>
    suspend fun checkShortcutValidity(shortcut: InspectionShortcut): Boolean
    suspend fun addBuilding(building: Building)
    suspend fun isChecklistValid(checklistId: Long): Boolean
}
