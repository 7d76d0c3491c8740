/*
 * Holds the key pair, agent id, result status, server, profile and version values, with Gson
 * mapping the two keys from snake_case JSON names. A companion factory builds a partly filled
 * sample.
 */
package com.norrerex.app.model

import com.norrerex.app.core.presentation.Model
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Session(
    @SerializedName("secret_key")
    var secretKey: String? = null,
    @SerializedName("public_key")
    var publicKey: String? = null,
    var agentId: Long? = null,
    var resultType: String? = null,
    var isStatus: Boolean? = null,
    var errorMessage: String? = null,
    var server: String? = null,
    var profile: Profile? = null,
    var version: String? = null,
    var versionCode: Int = 0
) : Serializable, Model {
    companion object {
        /**
         * Sets only agentId, server and profile; every other field keeps its null or zero default.
         */
        fun createTemp(): Session {
            val session = Session()
            session.agentId = 1
            session.server = "server"
            session.profile = Profile.createTemp("firstName", "lastName", "email@mail.com")
            return session
        }
    }
}
