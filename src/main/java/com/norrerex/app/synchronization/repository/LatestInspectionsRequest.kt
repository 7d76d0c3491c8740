/*
 * Calls the API's getInspections once, without retryIO, and returns its response field.
 */
package com.norrerex.app.synchronization.repository

internal class LatestInspectionsRequest(
    private val repository: SynchronizationRepositoryImpl
) {

    suspend operator fun invoke() = repository.api.getInspections().response

}
