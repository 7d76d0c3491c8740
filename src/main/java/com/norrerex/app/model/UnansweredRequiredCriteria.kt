/*
 * Couples a ChkCriterion with an Android ClickableSpan for tappable text.
 */
package com.norrerex.app.model

import android.text.style.ClickableSpan

import com.norrerex.app.core.presentation.Model

data class UnansweredRequiredCriteria(
    val criterion: ChkCriterion,
    val clickableSpan: ClickableSpan
) : Model
