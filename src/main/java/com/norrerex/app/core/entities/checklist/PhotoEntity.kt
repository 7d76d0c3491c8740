/*
 * Mutable data class for one photo record; every property has a default, so an instance can be
 * built without arguments and filled in later.
 */
package com.norrerex.app.core.entities.checklist

import com.norrerex.app.core.presentation.Model
import java.io.Serializable

/**
 * Being Serializable, every property type must serialize too; here all are strings, numbers or
 * booleans.
 */
data class PhotoEntity(
        var url: String? = null,
        var comment: String? = null,
        var type: String? = null,
        var extension: String? = null,
        var clientId: Int? = null,
        var userId: String? = null,
        var buildingId: String? = null,
        var chkcriteria: Long = 0,
        var inscriteria: Long = 0,
        var id: Long = 0,
        var createdAt: String? = null,
        var updatedAt: String? = null,
        var image: String? = null,
        var uploaded: Boolean = false,
        var deletedAt: String? = null,
        var index: Int = 0
) : Serializable, Model
