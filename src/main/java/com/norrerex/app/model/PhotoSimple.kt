/*
 * Holds a photo path, an optional comment and an enabled flag, and can be stored with Java
 * serialization.
 */
package com.norrerex.app.model

import com.norrerex.app.core.presentation.Model
import java.io.Serializable

data class PhotoSimple(
    var path: String? = null,
    var comment: String? = null,
    var isEnabled: Boolean = false
) : Serializable, Model
