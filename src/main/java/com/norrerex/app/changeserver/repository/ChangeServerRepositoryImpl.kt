/*
 * Keeps the custom server list and the chosen server domain in PreferenceHelper, running each read
 * and write on Dispatchers.Default. selectServer and removeServer read the full list through
 * getServers, change it, then write the whole list back. The selected domain and the entries'
 * selected flags are stored separately.
 */
package com.norrerex.app.changeserver.repository

import com.norrerex.app.model.CustomServer
import com.norrerex.app.util.PreferenceHelper
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

class ChangeServerRepositoryImpl @Inject constructor() : ChangeServerRepository {

    /**
     * Set by Dagger after construction; any method called before that throws on the lateinit
     * access.
     */
    @Inject
    internal lateinit var preferenceHelper: PreferenceHelper

    override suspend fun getServers(): List<CustomServer> {
        return withContext(Dispatchers.Default) {
            preferenceHelper.newServerDomainList
        }
    }

    override suspend fun addServer(server: CustomServer) {
        withContext(Dispatchers.Default) {
            preferenceHelper.addNewServerDomain(server)
        }
    }

    override suspend fun selectServer(server: CustomServer) {
        withContext(Dispatchers.Default) {
            var exist = false
            val updatedList = arrayListOf<CustomServer>()
            getServers().forEach {
                it.selected = false
                // Entries match by created, not by equality; every other entry is cleared.
                if (it.created == server.created) {
                    it.selected = true
                    exist = true
                }
                updatedList.add(it)
            }
            // With no match, the selected domain is cleared instead of pointing at an unlisted
            // server.
            preferenceHelper.newServerDomain =
                if (exist) server.server
                else null
            preferenceHelper.newServerDomainList = updatedList
        }
    }

    override suspend fun removeServer(server: CustomServer) {
        withContext(Dispatchers.Default) {
            if (server.selected) {
                preferenceHelper.newServerDomain = null
            }
            val updatedList = getServers().toMutableList()
            // Removes only the first equal entry; the list is saved again even when nothing
            // matched.
            val result = updatedList.remove(server)
            if (result) {
                Timber.d("removeServer: success")
            } else {
                Timber.d("removeServer: failed")
            }
            preferenceHelper.newServerDomainList = updatedList
        }
    }
}
