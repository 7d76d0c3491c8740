/*
 * Fetches user group permissions as a map from string keys to lists of longs through retryIO. It
 * stores the map in preferenceHelper and returns it.
 */
package com.norrerex.app.synchronization.repository

import com.norrerex.app.util.retryIO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

internal suspend fun SynchronizationRepositoryImpl.fetchUserGroupPermissionsV2(): Map<String, List<Long>> {
    Timber.d("sync: requesting user group permissions 2...")
    val groups = retryIO(2) {
        api.getUserGroups2()
    }
    // The preference write runs on Dispatchers.Default, and withContext suspends until it
    // finishes, so the map is returned only after it is stored.
    withContext(Dispatchers.Default) {
        preferenceHelper.setUserGroupPermissions2(groups)
    }
    Timber.d("sync: requesting user group permissions 2... done")
    return groups
}
