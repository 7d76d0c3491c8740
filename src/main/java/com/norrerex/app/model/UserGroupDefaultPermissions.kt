/*
 * Holds default permission values per user group for checklists, properties and users, all
 * starting at zero.
 */
package com.norrerex.app.model

import com.norrerex.app.core.presentation.Model

import java.io.Serializable

data class UserGroupDefaultPermissions(
    var checklist: Int = 0,
    var property: Int = 0,
    var user: Int = 0
) : Serializable, Model {

    companion object {
        const val PROPERTY_CREATE_PERMISSION = 14
    }

}
