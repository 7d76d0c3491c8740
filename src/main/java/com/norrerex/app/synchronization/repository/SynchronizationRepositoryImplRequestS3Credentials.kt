/*
 * Fetches S3 credentials through retryIO, passes them to amazonS3TransferUtil.setClient, then
 * returns the same object to the caller.
 */
package com.norrerex.app.synchronization.repository

import com.norrerex.app.model.AmazonS3Credentials
import com.norrerex.app.util.retryIO
import timber.log.Timber

internal suspend fun SynchronizationRepositoryImpl.fetchS3Credentials(): AmazonS3Credentials {
    Timber.d("sync: requesting s3 credentials...")

    val s3Credentials = retryIO(2) { api.getS3Credential() }
    amazonS3TransferUtil.setClient(s3Credentials)

    Timber.d("sync: requesting s3 credentials... done")

    return s3Credentials
}
