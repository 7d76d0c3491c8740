/*
 * Orders InsCriterion values through InsCriterion.compareRandomizedIndex, passing nullable
 * arguments straight to it; INSTANCE is one shared instance.
 */
package com.norrerex.app.inspection

import com.norrerex.app.model.InsCriterion

internal class OrderRandomizedCriteriaByIndex<T> : Comparator<InsCriterion?> {

    override fun compare(insCriterion1: InsCriterion?, insCriterion2: InsCriterion?): Int {
      return InsCriterion.compareRandomizedIndex(insCriterion1, insCriterion2)
    }

    companion object {
      val INSTANCE = OrderRandomizedCriteriaByIndex<Any?>()
    }
  }
