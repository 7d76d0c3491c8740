/*
 * Holds a question's photo list, enabled flag and position; each field has a default.
 */
package com.norrerex.app.criteria.model

import com.norrerex.app.model.Photo

data class PhotoItem(var photos: List<Photo>? = null,
                     var isEnabled: Boolean = false,
                     var questionId: Long? = null,
                     var position: Int = 0)
