/*
 * Suspend API for reading the saved custom server list and for adding, selecting or removing an
 * entry.
 */
package com.norrerex.app.changeserver.repository

import com.norrerex.app.model.CustomServer

interface ChangeServerRepository {

    suspend fun getServers(): List<CustomServer>

    suspend fun addServer(server: CustomServer)

    suspend fun selectServer(server: CustomServer)

    suspend fun removeServer(server: CustomServer)
}
