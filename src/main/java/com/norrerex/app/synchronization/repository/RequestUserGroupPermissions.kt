/*
 * Fetches the user groups from the API through retryIO, saves them through userGroupRepository,
 * and returns that same list.
 */
package com.norrerex.app.synchronization.repository

import com.norrerex.app.model.UserGroup
import com.norrerex.app.util.retryIO
import timber.log.Timber

internal suspend fun SynchronizationRepositoryImpl.fetchUserGroupPermissions(): List<UserGroup> {
    Timber.d("sync: requesting user group permissions...")
    val groups = retryIO(2) {
        api.getUserGroups()
    }
    // This runs only after retryIO returns, so only the fetched list is saved.
    userGroupRepository.save(groups)
    Timber.d("sync: requesting user group permissions... done")
    return groups
}
