/*
 * Pairs icon and text resource ids with a question id and position.
 */
package com.norrerex.app.model

import com.norrerex.app.core.presentation.Model

data class TextIconModel(
    var iconResId: Int,
    var textResId: Int,
    var position: Int = 0,
    var questionId : Long,
    val enabled: Boolean = true
) : Model
