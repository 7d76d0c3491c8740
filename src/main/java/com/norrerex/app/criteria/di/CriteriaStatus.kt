/*
 * Sealed set of states the criteria screen can be put into, extending the shared Status type so a
 * consumer can match them exhaustively with when.
 */
package com.norrerex.app.criteria.di

import com.norrerex.app.core.v2.Status
import com.norrerex.app.criteria.model.CriteriaItem
import com.norrerex.app.model.ChkCriterion

sealed class CriteriaStatus : Status() {
  /**
   * Each inner list is one page of criteria; startOnPage is the page index to open on, 0 by
   * default.
   */
  data class CriteriaPages(
    val pages: List<List<CriteriaItem>>,
    val update: Boolean = false,
    val startOnPage: Int = 0
  ) : CriteriaStatus()

  object HideTime : CriteriaStatus()

  data class SetChecklistName(val name: String) : CriteriaStatus()

  data class GetFormattedDuration(val time: String) : CriteriaStatus()

  data class ShowConditionalMessages(val messages: List<String>) : CriteriaStatus()

  object ShowDraftNotice : CriteriaStatus()

  object ShowDoneDialog : CriteriaStatus()

  object ReviewQuestions : CriteriaStatus()

  data class SelectPage(val page: Int = 0) : CriteriaStatus()

  /**
   * Values needed to open an inspection; criterion and inspectionId may be null, but entityId is
   * always required.
   */
  data class InspectionScreenRequirements(
    val selectedChkCriterion: ChkCriterion?,
    val isHistory: Boolean,
    val isReview: Boolean,
    val inspectionId: Long?,
    val entityId: Long
  ) : CriteriaStatus()
}
