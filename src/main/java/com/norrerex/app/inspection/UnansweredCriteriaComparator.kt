/*
 * Orders ChkCriterion values through ChkCriterion.compareCriteria; LoadUnansweredCriteria2 uses
 * INSTANCE for checklists that are not randomized.
 */
package com.norrerex.app.inspection

import com.norrerex.app.model.ChkCriterion

internal class UnansweredCriteriaComparator<T> : Comparator<ChkCriterion> {

    override fun compare(chkCriterion: ChkCriterion, otherChkCriterion: ChkCriterion): Int {
      return ChkCriterion.compareCriteria(chkCriterion, otherChkCriterion)
    }

    companion object {
      val INSTANCE = UnansweredCriteriaComparator<Any?>()
    }
  }
