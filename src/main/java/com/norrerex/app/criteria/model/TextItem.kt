/*
 * Holds a question's text, enabled flag and position; each field has a default.
 */
package com.norrerex.app.criteria.model

import com.norrerex.app.core.presentation.Model

data class TextItem(var text: String? = null,
                    var isEnabled: Boolean = false,
                    var questionId: Long? = null,
                    var position: Int = 0) : Model
