/*
 * Links a user id to a role type id, with timestamps kept as raw strings; every field may be null.
 */
package com.norrerex.app.model

import com.norrerex.app.core.presentation.Model

import java.io.Serializable

data class UserRole(
    var userId: Int? = null,
    var roleTypeId: Int? = null,
    var id: Int? = null,
    var createdAt: String? = null,
    var updatedAt: String? = null
) : Serializable, Model
