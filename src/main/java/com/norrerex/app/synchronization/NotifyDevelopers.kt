/*
 * Passes client, timestamp and reason to the repository's developer email call, then logs the
 * send.
 */
package com.norrerex.app.synchronization

import timber.log.Timber

/**
 * Send message notification to developers.
 */
suspend fun SyncViewModel.notifyDevelopers(client: String, now: String, reason: String) {
    repository.sendEmailToDev(
        client,
        now,
        reason
    )

    Timber.d("status: fail sync message has been sent to developers")
}
