/*
 * Stores the user-group permission list through PreferenceHelper and answers queries over it, such
 * as which buildings and checklists are reachable and whether a shortcut's pair is allowed. Each
 * read takes the whole list from userGroupPermissions and flattens and de-duplicates IDs; each
 * write changes the list and assigns it back. preferenceHelper is field-injected, so it must be
 * set before any call.
 */
package com.norrerex.app.core.domain.usergroup

import com.norrerex.app.model.Building
import com.norrerex.app.model.InspectionShortcut
import com.norrerex.app.model.UserGroup
import com.norrerex.app.util.PreferenceHelper
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UserGroupRepositoryImpl @Inject constructor() : UserGroupRepository {

    @Inject
    internal lateinit var preferenceHelper: PreferenceHelper

    override suspend fun save(groups: List<UserGroup>) = withContext(Dispatchers.Default) {
        preferenceHelper.userGroupPermissions = groups
    }

    override suspend fun load(): List<UserGroup> = withContext(Dispatchers.Default) {
        preferenceHelper.userGroupPermissions
    }

    override suspend fun load(groupId: Int): UserGroup = withContext(Dispatchers.Default) {
        // Groups with a null id are skipped; first throws NoSuchElementException when no group
        // matches groupId.
        preferenceHelper.userGroupPermissions
            .filter { it.id != null }
            .first { it.id == groupId }
    }

    /**
     * Runs on the caller's dispatcher. Example: group A has buildings [1] and checklists [5, 6],
     * group B has buildings [1, 2] and checklists [6, 7]; building 1 yields [5, 6, 7].
     */
    override suspend fun loadChecklistIdsByBuildingId(buildingId: Long): List<Long> {
        return preferenceHelper.userGroupPermissions
            .filter { it.buildings.any { id -> id == buildingId } }
            .map { it.checklists }
            .flatten()
            .distinct()
    }

    override suspend fun loadChecklistIds(): List<Long> = withContext(Dispatchers.Default) {
        preferenceHelper.userGroupPermissions
            .map { it.checklists }
            .flatten()
            .distinct()
    }

    override suspend fun loadBuildingIds(): List<Long> = withContext(Dispatchers.Default) {
        preferenceHelper.userGroupPermissions
            .map { it.buildings }
            .flatten()
            .distinct()
    }

    override suspend fun loadBuildingIdsByChecklistId(checklistId: Long): List<Long> =
        withContext(Dispatchers.Default) {
            preferenceHelper.userGroupPermissions
                .filter { it.checklists.any { id -> id == checklistId } }.map { it.buildings }
                .flatten()
                .distinct()
        }

    override suspend fun save(group: UserGroup) = withContext(Dispatchers.Default) {
        // The group is added to the list that was read and then assigned back; an existing group
        // with the same id is not checked for.
        preferenceHelper.userGroupPermissions.apply {
            add(group)
        }.let {
            preferenceHelper.userGroupPermissions = it
        }
    }

    override suspend fun addBuilding(building: Building) = preferenceHelper.run {
        userGroupPermissions.apply {
            // Destructuring takes component2 as buildings, component3 as checklists and component4
            // as permission.
            for ((_, buildings, checklists, permission) in this) {
                // Only groups with a permission level of 14 or higher receive the new building
                if (permission.property >= 14) {
                    preferenceHelper.addUserGroupPermissions2(building.id, checklists)
                    buildings.add(building.id)
                }
            }
        }.let {
            preferenceHelper.userGroupPermissions = it
        }
    }

    override suspend fun checkShortcutValidity(shortcut: InspectionShortcut) = withContext(Dispatchers.Default) {
        // True only when one group holds both IDs; the building in one group and the checklist in
        // another is not enough.
        load().any {
            it.buildings.contains(shortcut.buildingId) && it.checklists.contains(shortcut.checklistId)
        }
    }

    /**
     * Checks defaultPermissions rather than the permission field that addBuilding reads, using the
     * same threshold of 14.
     */
    override fun hasCreatePermission() =
        preferenceHelper.userGroupPermissions.any { it.defaultPermissions.property >= 14 }

    override suspend fun isChecklistValid(checklistId: Long): Boolean =
        loadChecklistIds().contains(checklistId)
}
