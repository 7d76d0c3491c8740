/*
 * Serializable group of building and checklist ids with default permissions, built directly or
 * through a companion factory.
 */
package com.norrerex.app.model

import com.norrerex.app.core.presentation.Model

import java.io.Serializable

data class UserGroup(
    var id: Int? = null,
    var buildings: MutableList<Long> = mutableListOf(),
    var checklists: MutableList<Long> = mutableListOf(),
    var defaultPermissions : UserGroupDefaultPermissions = UserGroupDefaultPermissions()
) : Serializable, Model {

    companion object {
        /**
         * Both lists start as [-1], and permissions keep the default instance.
         */
        fun create(userGroupId: Int?): UserGroup = UserGroup(
            id = userGroupId,
            mutableListOf<Long>().apply { add(-1) },
            mutableListOf<Long>().apply { add(-1) },
        )
    }
}
