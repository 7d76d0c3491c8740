/*
 * Holds a private helper that requests user groups through retryIO with times 2.
 */
package com.norrerex.app.synchronization.repository

import com.norrerex.app.util.retryIO

private suspend fun SynchronizationRepositoryImpl.requestUserGroupPermissions() = retryIO(2) {
    api.getUserGroups()
}
